/*
 * Runs the main mobile screen: a drawer layout holding left and right menu fragments, a menu bar,
 * a popup frame, a bottom audio player and a container where feature fragments are replaced,
 * pushed and popped. onCreate builds these pieces in a fixed order and opens the home feature,
 * while the retained State object moves through start-up steps from onResume and onActivityResult
 * until onAllStateProcessed runs. currentFragmentRef and the ignoreBackStackChange flag decide
 * which GOFragment is told it is active or inactive as drawers open, fragments are pushed and the
 * back stack pops. The activity also keeps an ordering basket mirrored as JSON in secure
 * preferences, and reacts to OTA, audio-status and popup broadcasts.
 */
package com.allevan.android.goevent.root.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.Config_Android;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.GCFragmentActivity;
import com.allevan.android.goevent.gcframework.drawable.AutoColorDrawableAutoPressed;
import com.allevan.android.goevent.gcframework.util.GCBundleUtils;
import com.allevan.android.goevent.gcframework.util.GCDecorViewHack;
import com.allevan.android.goevent.gcframework.util.GCToastUtils;
import com.allevan.android.goevent.gcframework.widget.GCPopupDisplayHelper;
import com.allevan.android.goevent.goframework.GOBaseActivity;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.GOAudioUtils;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.firebase.messaging.MessagingRegistrationHelper;
import com.allevan.android.goevent.goframework.manager.GOAlertManager;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOBeaconManager;
import com.allevan.android.goevent.goframework.manager.GOColocatorManager;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOMobileHomeScreenManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.Partner;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.metrics.provider.MetricsProvider;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.Build;
import com.allevan.android.goevent.goframework.util.GOApps;
import com.allevan.android.goevent.goframework.util.GOIntentHelper;
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.util.PermissionHelper;
import com.allevan.android.goevent.modules.base.audio.AudioServiceConnectionListener;
import com.allevan.android.goevent.modules.base.audio.AudioUtils;
import com.allevan.android.goevent.modules.base.audio.DeezerAppDialogBuilder;
import com.allevan.android.goevent.modules.base.audio.player.bottom.AudioPlayerBottomFragment;
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerFullFragment;
import com.allevan.android.goevent.modules.base.onboarding.DialogOnboardingListener;
import com.allevan.android.goevent.modules.base.onboarding.OnboardingActivity;
import com.allevan.android.goevent.modules.base.onboarding.config.OnboardingConfig;
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.FacebookOnboardingStepFragment;
import com.allevan.android.goevent.modules.base.whatson.WhatsOnFragment;
import com.allevan.android.goevent.modules.base.whatson.WhatsOnPopup;
import com.allevan.android.goevent.modules.journey.FanJourneyManager;
import com.allevan.android.goevent.modules.musicquiz.QuizAudioFragment;
import com.allevan.android.goevent.modules.ordering.OrderingCartFragment;
import com.allevan.android.goevent.modules.ordering.OrderingVendorFragment;
import com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment;
import com.allevan.android.goevent.modules.ordering.model.Order;
import com.allevan.android.goevent.modules.ordering.model.OrderItem;
import com.allevan.android.goevent.modules.ordering.model.Vendor;
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderAnalysisFragment;
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderResultsFragment;
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderWelcomeFragment;
import com.allevan.android.goevent.modules.store.RootState;
import com.allevan.android.goevent.modules.store.SetAgeRange;
import com.allevan.android.goevent.modules.store.SetGender;
import com.allevan.android.goevent.modules.store.StoreManager;
import com.allevan.android.goevent.modules.store.UpdateBluetoothPermission;
import com.allevan.android.goevent.modules.store.UpdateCameraPermission;
import com.allevan.android.goevent.modules.store.UpdateLocationPermission;
import com.allevan.android.goevent.modules.store.UpdateNotificationPermission;
import com.allevan.android.goevent.modules.store.substate.Bluetooth;
import com.allevan.android.goevent.modules.store.substate.Camera;
import com.allevan.android.goevent.modules.store.substate.Location;
import com.allevan.android.goevent.root.GOHomeActivity;
import com.allevan.android.goevent.root.GoeventApplication;
import com.allevan.android.goevent.root.mobile.menubar.MenuBar;
import com.allevan.android.goevent.root.mobile.menubar.MenuBarOwner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.rekotlin.Store;

/**
 * One instance serves as listener for left menu width and feature callbacks, back-stack changes,
 * drawer events, map changes, onboarding dialogs and user favorites. onCreate registers it with
 * the fragment manager, the map manager and the favorite manager, and onDestroy removes it from
 * the map and favorite managers.
 */
public class MainMobileActivity extends GCFragmentActivity implements 
    GOHomeActivity,
    LeftMenuFragment.OnLeftMenuWidthComputedListener,
    GOBaseActivity,
    FragmentManager.OnBackStackChangedListener,
    MenuBarOwner, 
    LeftMenuFragment.OnLeftMenuFeatureSelected,
    DrawerLayout.DrawerListener,
    GOMapManager.OnMapChangeListener,
    DialogOnboardingListener,
    GOFavoriteManager.UserFavoriteListener
{
	/**
	 * Boolean extra put into the arguments of fragments opened from the home screen or the left
	 * menu. onLeftMenuFeatureSelected adds it before calling isFragmentShowing, so the bundle
	 * comparison there matches fragments that were opened the same way and carry the same flag.
	 */
	public static final String EXTRA_OPEN_FROM_LEFTMENU = "com.allevan.android.goevent.OPEN_FROM_LEFTMENU";
	/**
	 * When onNewIntent sees this extra set to true, it reopens the home feature for the current
	 * date, rebuilds both side menus, recreates the WhatsOn fragment if one exists and invalidates
	 * the options menu.
	 */
	public static final String EXTRA_LANGUAGE_CHANGED = "com.allevan.android.goevent.LANGUAGE_CHANGED";
	/**
	 * Action of the local broadcast that deezerBroadcastReceiver is registered for in onCreate and
	 * unregistered from in onDestroy.
	 */
	public static final String DEEZER_BROADCAST = "deezer_broadcast";
	
	private static final String TAG = MainMobileActivity.class.getSimpleName();
	
	/**
	 * Fragments that must not show the bottom audio player. refreshPlayerState,
	 * updatePlayerVisibility and deezerBroadcastReceiver compare with ==, so only these exact
	 * classes match, and a subclass of one of them does not.
	 */
	private static final Class<?>[] PLAYER_HIDDEN_FRAGMENTS = new Class<?>[] {
		QuizAudioFragment.class,
		MusicRecommenderResultsFragment.class,
		MusicRecommenderAnalysisFragment.class,
		MusicRecommenderWelcomeFragment.class
	};
	
	// ====================================================
    // Ordering Module Properties
	//=====================================================
	private GOAudioTrackItem lastAudioTrack;
	/**
	 * Basket of the ordering module, or null when empty. Every change ends in updateCurrentOrder,
	 * which writes it to secure preferences as JSON. onCreate reads it back on the next start.
	 */
	private Order currentOrder;
	/**
	 * Ordering screens register themselves here through the setters. updateCurrentOrder refreshes
	 * each one that is non-null, so a screen that never registers is not refreshed when the basket
	 * changes.
	 */
	private OrderingVendorFragment currentVendorFragment;
	private OrderingCartFragment currentCartFragment;
	private OrderingVendorItemsFragment currentVendorItemFragment;
	/**
	 * Vendor map handed in and read back by ordering code through setVendorList and getVendorList.
	 */
	private HashMap<String, Vendor> vendorList;
	//=====================================================
	private ViewGroup fragmentContainer;
	/**
	 * Pixel height read from the bottom_player_height dimension. It is used both as the bottom
	 * player's height and as the fragment container's bottom margin, so visible content ends above
	 * the player; the margin is set to 0 whenever the player is hidden.
	 */
	private int bottomPlayerHeight;
	private SharedPreferences preferences;
	/**
	 * Start-up step machine. It survives configuration changes through
	 * onRetainCustomNonConfigurationInstance and is saved to and restored from the instance
	 * bundle. Its activity field must point at the live activity while it runs steps.
	 */
	private State state;
	private View splashscreenView;
	private View interstitialAdView;
	/**
	 * Left image button of the menu bar. onKeyUp clicks it when the hardware menu key is released.
	 * It stays null when the layout has no toolbar, because setupMenuBar returns early.
	 */
	private ImageView menuKeyButton;
	private MenuBar menuBar;
	private DrawerLayout drawerLayout;
	private FrameLayout leftDrawer;
	/**
	 * Built in setupMenuBar. With an empty back stack it toggles the left drawer; otherwise it
	 * pops one fragment and hides any visible popup.
	 */
	public View.OnClickListener mLeftMenuOnClickListener;
	private LeftMenuFragment leftMenuFragment;
	private FrameLayout rightDrawer;
	private RightMenuFragment rightMenuFragment;
	/**
	 * Stub replaced once by the streaming popup layout in setupStreamingPopup. After that,
	 * streamingPopupView is shown with VISIBLE and hidden with INVISIBLE from several places,
	 * including menu clicks and feature selection.
	 */
	private ViewStub streamingPopupStub;
	private View streamingPopupView;
	/**
	 * Stays null until the festival period is active, or until a language change or
	 * updateWhatsOnButton creates one. It is linked both ways with the WhatsOn popup registered in
	 * popupHelper.
	 */
	private WhatsOnFragment whatsOnFragment;
	/**
	 * Shows at most the popups it holds inside popup_frame, keyed by view ids such as
	 * popup_whatson and popup_audio_player. It must exist before setupMenuBar and
	 * createWhatsOnFragment, which both pass it on or add popups to it.
	 */
	private GCPopupDisplayHelper popupHelper;
	private GOAudioManager audioManager;
	/**
	 * Weak link to the GOFragment treated as visible. It stays null until the first fragment is
	 * shown, and its target can be collected, so every reader checks both the link and get().
	 */
	private WeakReference<GOFragment> currentFragmentRef;
	private View bottomPlayerView;
	private AudioPlayerBottomFragment bottomPlayerFragment;
    /**
     * Created during field initialisation with the no-argument constructor, so it posts to the
     * looper of the thread that builds the activity.
     */
    private Handler handler = new Handler();
    /**
     * Starts from the favorite mode in config. onCreate may turn it off when the left menu
     * background is at least as wide as the full-width threshold.
     */
    private boolean favoriteEnabled = Config_Android.Features.Favorite.MODE != Constants.FavoriteMode.Disabled;
	
	/**
	 * While true, onBackStackChanged skips re-activating the current fragment. pushFragment and
	 * showFragmentFromIntent set it. The menubar back click and the back key clear it, just before popping.
	 */
	private boolean ignoreBackStackChange = false;
	// OTA receiver - listens for OTA results
	private android.content.BroadcastReceiver otaReceiver = new android.content.BroadcastReceiver()
    {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing type extra gives -1, which matches no case, so only the finished flag
			// below is acted on.
			int otaType = intent.getIntExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", -1);
			boolean otaFinished = intent.getBooleanExtra("com.allevan.android.goevent.gcframework.extra.EXTRA_OTA_FINISHED", false);
			switch (otaType)
			{
			// Type 0 resets the analytics provider and then falls through into the full refresh of
			// type 1: side menus, menu bar, fragments, WhatsOn button, crash reporting setup and
			// fan journey monitoring.
			case 0:
			    resetAnalyticsProvider();
			    // falls through
			case 1:
				setupSideMenus();
				menuBar.refreshMenuBar();
				refreshFragmentsAfterOta();
				updateWhatsOnButton();
				setupCrashlytics();
				updateFanJourney(true);
				break;
			}
			
			// The colocator start or stop decision is re-evaluated only when the broadcast marks
			// the OTA as finished, whatever the type.
			if(otaFinished)
			{
				GOColocatorManager.from(getApplication()).startStopIfNeeded(MainMobileActivity.this);
			}
		}
	};
	
	/**
	 * Walks the back stack from the top entry down and looks up each entry name as a fragment tag.
	 * This works because pushFragment uses the class name as both the back-stack name and the tag.
	 * Fragments that are not GOFragment are skipped. The fragment in currentFragmentRef is then
	 * refreshed as well.
	 */
	private void refreshFragmentsAfterOta()
	{
		// Refresh all fragments in backstack
		for(int i=getSupportFragmentManager().getBackStackEntryCount() - 1 ; i>=0 ; i--)
		{
			String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(i).getName();
			Fragment f = getSupportFragmentManager().findFragmentByTag(fragmentTag);
			if(f instanceof GOFragment)
			((GOFragment)f).refreshAfterOTA();
		}
		
		// Refresh current fragment
		if (currentFragmentRef != null) {
			GOFragment gof = currentFragmentRef.get();
			if(gof != null) {
				gof.refreshAfterOTA();
			}
		}
	}

	/**
	 * Called only for OTA type 0, before the common refresh. It resets a single metrics provider,
	 * chosen by its enum value.
	 */
	private void resetAnalyticsProvider()
    {
        GOAnalyticsManager.Companion.from(this).resetProvider(MetricsProvider.MetricProviders.SEGMENT);
    }

    /**
     * Three cases. During the festival period, when the button is missing or not visible, the
     * WhatsOn fragment is created if needed and the button shown. Outside the period, when the
     * button is visible, any open WhatsOn popup and the streaming popup are hidden and the button
     * is made invisible. Otherwise, when the WhatsOn popup is open, its list is refreshed in
     * place.
     */
    private void updateWhatsOnButton()
	{
		if(isDuringFestival() && (menuBar.getWhatsonButton() == null || menuBar.getWhatsonButton().getVisibility() != View.VISIBLE))
		{
			if (whatsOnFragment == null)
				whatsOnFragment = createWhatsOnFragment();
			menuBar.getWhatsonButton().setVisibility(View.VISIBLE);
		}
		else if(!isDuringFestival() && (menuBar.getWhatsonButton() != null && menuBar.getWhatsonButton().getVisibility() == View.VISIBLE))
		{
			if(popupHelper.isPopupVisible(R.id.popup_whatson))
		    {
				popupHelper.hideVisiblePopup();
				streamingPopupView.setVisibility(View.INVISIBLE);
		    }
			menuBar.getWhatsonButton().setVisibility(View.INVISIBLE);
		}
		else if (whatsOnFragment != null && popupHelper.isPopupVisible(R.id.popup_whatson))
		{
			whatsOnFragment.refreshWhatsOn();
		}
	}

	/**
     * Setup crashlytics.
     */
    private void setupCrashlytics()
    {
        Application app = getApplication();
        if (app instanceof GoeventApplication)
            ((GoeventApplication) app).setupCrashlytics();
    }
	
	/**
	 * Each call creates new left and right menu fragments and replaces whatever the drawers held,
	 * so onCreate, OTA updates and language changes all get menus built from current config and
	 * text. commitAllowingStateLoss lets a broadcast run this after the state has been saved. The
	 * scrim is black with alpha 100 out of 255.
	 */
	private void setupSideMenus()
	{
		drawerLayout.setScrimColor(Color.argb(100, 0, 0, 0));
		leftMenuFragment = new LeftMenuFragment();
		leftMenuFragment.setOnWidthComputedListener(this);
        leftMenuFragment.setOnFeatureClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, leftMenuFragment).commitAllowingStateLoss();
		Bundle args = new Bundle();
		args.putBoolean("com.allevan.android.goevent.extras.EXTRA_IS_RIGHT_MENU", true);

        // The right menu receives two flags: it is the right menu, and it is in show mode only
        // when the favorite mode is exactly Show.
        if(Config_Android.Features.Favorite.MODE == Constants.FavoriteMode.Show)
        {
            args.putBoolean("com.allevan.android.goevent.extras.EXTRA_IS_SHOW_MODE", true);
        }
        else
        {
            args.putBoolean("com.allevan.android.goevent.extras.EXTRA_IS_SHOW_MODE", false);
        }

		rightMenuFragment = new RightMenuFragment();
		rightMenuFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.right_drawer, rightMenuFragment).commitAllowingStateLoss();
	}
	
	/**
	 * Refresh player state
	 */
	private void refreshPlayerState()
	{
		boolean show = true;
		if (currentFragmentRef != null)
        {
			GOFragment gof = currentFragmentRef.get();
			if(gof != null)
			{
				Class<?> fc = gof.getClass();
				for (Class<?> c : PLAYER_HIDDEN_FRAGMENTS)
					if (fc == c)
						show = false;
			}
		}
		if (show)
		{
			bottomPlayerView.setVisibility(View.VISIBLE);
			((FrameLayout.LayoutParams)fragmentContainer.getLayoutParams()).bottomMargin = bottomPlayerHeight;
			if(audioManager.getCurrentTrack() != null)
			{
				if(lastAudioTrack != audioManager.getCurrentTrack())
				{
					bottomPlayerFragment.setUserVisibleHint(false);
					lastAudioTrack = audioManager.getCurrentTrack();
				}
			}

			GOFacebook facebook = GOFacebook.from(getApplicationContext());
		    if(facebook.isConnected() && facebook.isTokenExpired())
		    {
		    	facebook.disconnect(getApplicationContext());
		    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    	new FacebookOnboardingStepFragment().show(ft, FacebookOnboardingStepFragment.Companion.getTAG());
		    }
		}
	}
	
	// ====================================================
    // Ordering Module methods
    //=====================================================
	public void addToOrder(String vendorId, OrderItem item)
    {
    	if(currentOrder == null)
    	{
    		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
    		items.add(item);

    		// A new order starts with the current time, a total of 0f and a freshly generated
    		// order id.
    		currentOrder = new Order(vendorId, items, null, System.currentTimeMillis(), 0f, Order.generateOrderId(), null);
    		updateCurrentOrder();
    	}
    	else
    	{
    		if(currentOrder.getVendorId().equals(vendorId))
    		{
    			boolean alreadyExist = false;
    			for(OrderItem existingItem : currentOrder.getItemsList())
    			{
    				// Matching uses isEqual, not equals. Each existing item that matches has the
    				// new quantity added to it.
    				if(item.isEqual(existingItem))
    				{
    					existingItem.setQuantity(existingItem.getQuantity() + item.getQuantity());
    					alreadyExist = true;
    				}
    			}

    			if(!alreadyExist)
    			{
    				currentOrder.getItemsList().add(item);
    			}

    			updateCurrentOrder();
    		}
    		else
    		{
    			ArrayList<OrderItem> items = new ArrayList<OrderItem>();
        		items.add(item);

        		currentOrder = new Order(vendorId, items, null, System.currentTimeMillis(), 0f, Order.generateOrderId(), null);
        		updateCurrentOrder();
    		}
    	}
		// The metric label is vendor id and item id joined by a slash, for example "A/x".
		GOMetricsManager.from(this).sendEvent("ordering", "item_detail_add_cart_click", String.format("%s/%s", currentOrder.getVendorId(), item.getVendorItemId()), null);
    	updateCurrentOrder();
    }

    /**
     * Reads the history list from secure preferences, empties the basket, appends the order and
     * writes the list back. currentVendorFragment is used without a null check, so a vendor screen
     * must have registered before this is called.
     */
    public void addToOrderHistory(Order order)
    {
    	SecureSharedPreferences sp = new SecureSharedPreferences("goevent", this);

    	// A missing history key gives a null string, which Gson turns into null, so the list is
    	// created below.
    	ArrayList<Order> previousList = new Gson().fromJson(sp.getString(GOUtils.getOrderingHistory(), null), new TypeToken<ArrayList<Order>>(){}.getType());

    	if(previousList == null)
    	{
    		previousList = new ArrayList<Order>();
    	}

    	// The basket is cleared in memory and in storage, so a restart does not bring it back.
    	currentOrder = null;
    	sp.putString(GOUtils.getOrderingCurrentBasket(), new Gson().toJson(currentOrder));
    	currentVendorFragment.displayCheckoutButtonIfNeeded();

    	previousList.add(order);
    	sp.putString(GOUtils.getOrderingHistory(), new Gson().toJson(previousList));
    }

    /**
     * Removes the item with List.remove, which uses equals. When the last item goes, the basket
     * becomes null, and updateCurrentOrder stores it as JSON "null". currentOrder must be non-null
     * when this is called.
     */
    public void deleteOrderItem(OrderItem item)
    {
    	currentOrder.getItemsList().remove(item);
    	if(currentOrder.getItemsList().size() == 0)
    	{
    		currentOrder = null;
    	}
    	updateCurrentOrder();
    }
	
	/**
	 * Check if the activity need to handle the dispatch
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
    	int keyCode = event.getKeyCode();
    	boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
    	switch(keyCode)
        {
	    	// Forward the menu key to onKeyDown/onKeyUp in order to handle the fragment menu
	    	case KeyEvent.KEYCODE_MENU:
	    		return isDown ? onKeyDown(keyCode, event) : onKeyUp(keyCode, event);
        }

		return super.dispatchKeyEvent(event);
	}

	public Order getCurrentOrder()
    {
    	return currentOrder;
    }

    public OrderingVendorFragment getCurrentVendorFragment()
    {
    	return currentVendorFragment;
    }

    public OrderingVendorItemsFragment getCurrentVendorItemFragment()
    {
    	return currentVendorItemFragment;
    }
	
	/**
	 * Dialog onboarding gets the application context here, while getDialogOnboardingActivity
	 * returns this activity.
	 */
	@Override
	public Context getDialogOnboardingContext()
	{
		return getApplicationContext();
	}
	
	@Override
	public View getInterstitialAdView()
	{
		return interstitialAdView;
	}
	
	@Override
	public MenuBar getMenuBar()
	{
		return menuBar;
	}
	
	@Override
	public String getMetricsViewName()
	{
		return "NO_ANALYTICS";
	}

	@Override
	public View getSplashscreenView()
	{
		return splashscreenView;
	}

	public HashMap<String, Vendor> getVendorList()
    {
    	return vendorList;
    }

	/**
	 * Height in pixels from the default display's size, used to bound the measured height of the
	 * popup shown by showDeezerPopup.
	 */
	public int getWindowHeight()
	{
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		return size.y;
	}

	public void hidePlayerButton()
    {
    	menuBar.hidePlayerButton();
    	hidePlayerPopup();
    }
    
    /**
     * Hide the player popup if needed
     */
    public void hidePlayerPopup()
    {
    	if (popupHelper.isPopupVisible(R.id.popup_audio_player))
	    	popupHelper.hideVisiblePopup();
    }

	/**
	 * Inflate and return the interstitial ad view
	 * @return - The layout View interstitial ad.
	 */
	@Override
	public View inflateInterstitialAdView()
	{
		interstitialAdView = getLayoutInflater().inflate(R.layout.interstitial_ad, getRootView(), false);
		interstitialAdView.setPadding(0, GCDecorViewHack.getStatusBarHeight(this), 0, 0);
		getRootView().addView(interstitialAdView);
		return interstitialAdView;
	}

	/**
	 * Inflate and return the splashscreen view
	 * @return - The layout View splashscreen.
	 */
	@Override
	public View inflateSplashscreenView()
	{
		splashscreenView = getLayoutInflater().inflate(R.layout.go_splashscreen, getRootView(), false);
		splashscreenView.setPadding(0, GCDecorViewHack.getStatusBarHeight(this), 0, 0);
		getRootView().addView(splashscreenView);
		return splashscreenView;
	}

	/**
	 * Returns false when the device has no Bluetooth adapter.
	 */
	public boolean isBluetoothEnable()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        
        GOFacebook.from(this).onActivityResult(requestCode, resultCode, data);

		// Notifications
		if (requestCode == 7767)
		{
			state.processNextState();
		}
		else
		{
			Fragment fragment = getCurrentFragment();
			if (fragment != null)
				fragment.onActivityResult(requestCode, resultCode, data);
		}

		// Bluetooth
		if(requestCode == GOBeaconManager.REQUEST_ENABLE_BLUETOOTH) {
            if(resultCode == Activity.RESULT_OK)
            {
            	GOBeaconManager.from(this).startMonitoring();
            }
        }

		// Onboarding
		if(requestCode == 8002)
		{
			if(resultCode != Activity.RESULT_OK)
			{
				onboardingIsFinished();
			}
		}
	}
	
	@Override
	public void onAllStateProcessed()
	{
		// Show left menu
		if (GOConfigManager.from(this).getBoolean("left_menu_open"))
		{
			drawerLayout.openDrawer(GravityCompat.START);
			leftMenuFragment.activateFragmentIfInactive();
		}
		else
		{
			if (currentFragmentRef != null)
			{
				GOFragment gof = currentFragmentRef.get();
				if(gof != null)
				{
					gof.onFragmentActive();
				}
			}
		}

		GOBeaconManager.from(this).checkPermissionToStartMonitoring(this);
		syncPermissionStates();
	}
	
	@Override
	public void onBackPressed()
	{
		// The cast assumes the container only ever holds GOFragment instances; an empty container
		// gives null, and the default back handling runs.
		GOFragment gof = (GOFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

		if(gof == null || !gof.onBackPressed())
		{
			// The leaving screen is deactivated, and the pop re-activates the screen it returns to,
			// as with the menubar back.
			if (gof != null && getSupportFragmentManager().getBackStackEntryCount() > 0) gof.onFragmentInactive();
			ignoreBackStackChange = false;
			super.onBackPressed();
		}
	}

	@Override
	public void onBackStackChanged()
	{
		// If a fragment is poped from the backstack, call onFragmentActive
		if (!ignoreBackStackChange)
		{
			GOFragment gof = getCurrentFragment();
			currentFragmentRef = new WeakReference<GOFragment>(gof);
			gof.onFragmentActive();
			
			// Refresh player visibility
			updatePlayerVisibility(gof.getClass());
		}

		menuBar.refreshLeftButton();
	}
	
	/**
	 * Setup runs in a fixed order: the theme before super.onCreate so it applies to the window;
	 * the content view before any findViewById; the bottom player height before setupBottomPlayer;
	 * side menus once the drawer layout exists; popupHelper before setupMenuBar; and the menu bar
	 * before the WhatsOn fragment, which uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        setTheme(R.style.GoeventTheme);
		// ====================================================
        // Setup base variables
		//=====================================================
		super.onCreate(savedInstanceState);
		preferences = new SecureSharedPreferences("goevent", getApplicationContext());
		
		// ====================================================
        // Setup receivers
		//=====================================================
		LocalBroadcastManager.getInstance(this).registerReceiver(deezerBroadcastReceiver,
				new IntentFilter(DEEZER_BROADCAST));
		// The OTA receiver is registered here and removed in onDestroy, so OTA broadcasts reach it
		// even while the activity is stopped.
		LocalBroadcastManager.getInstance(this).registerReceiver(otaReceiver, new IntentFilter("com.allevan.android.goevent.gcframework.action.OTA"));

        // ====================================================
        // Update analytics manager
        //=====================================================
        GOMetricsManager.from(this).setDefaultUncaughtExceptionHandlerToCurrentThread();

        // ====================================================
        // Check fan journey manager
        //=====================================================
	    updateFanJourney(false);
		
		// ====================================================
    	// Check if there is an ordering order saved in database
    	//=====================================================
    	SharedPreferences pref = new SecureSharedPreferences("goevent", this);
    	try
    	{
    		Gson gson = new Gson();
    		// Any parse failure is caught and leaves currentOrder null. A stored JSON "null" also
    		// yields null.
    		currentOrder = gson.fromJson(pref.getString(GOUtils.getOrderingCurrentBasket(), "[]"), Order.class);
    	}
    	catch (Exception e) { }
		
		// ====================================================
        // Retain state on configuration change
		//=====================================================
		Object lastConfig = getLastNonConfigurationInstance();
		// The state comes from the framework's retained instance or the custom retained one;
		// otherwise a new one is created. It is then pointed at this activity and restored from
		// the bundle, so it can run steps again.
		state = lastConfig instanceof State ? (State)lastConfig : (State)getLastCustomNonConfigurationInstance();

		if (state == null)
        {
			state = new State();
		}
		
		state.activity = this;
		state.restoreState(savedInstanceState);
		
		// Screengrab mode skips every start-up step by marking the state done and follows the OS
		// language.
		if (Build.isScreengrabMode())
		{
			state.currentState = State.STATE_DONE;
            GOLocaleManager.Companion.from(this).setPreferredLanguageToOSLocale();
		}
		
		// Are we starting the app for the first time?
    	state.firstStart = state.currentState != State.STATE_DONE;
		
		// Allow favorite feedback only if the left menu background is narrower than the full width threshold
		Drawable leftMenuBackground = GOImageManager.from(this).getDesignDrawable("leftmenu_background");
		// Example: a background 300 px wide with a 400 px threshold keeps favorite feedback on if
		// the favorite mode is not Disabled; a 500 px background turns it off. Without a
		// background drawable, the field keeps its initial value.
		if (leftMenuBackground != null)
			favoriteEnabled = leftMenuBackground.getIntrinsicWidth() < getResources().getDimensionPixelSize(R.dimen.left_menu_full_width_threshold) &&
			                  Config_Android.Features.Favorite.MODE != Constants.FavoriteMode.Disabled;

		// ====================================================
        // Setup drawer layout
		//=====================================================
		setContentView(R.layout.main_activity_layout);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawerLayout != null) drawerLayout.addDrawerListener(this);

		leftDrawer = (FrameLayout)findViewById(R.id.left_drawer);
		rightDrawer = (FrameLayout)findViewById(R.id.right_drawer);

		// ====================================================
		// Setup Streaming Popup
		//=====================================================
		setupStreamingPopup();
		
		// ====================================================
		// Setup bottom player
		//=====================================================
		bottomPlayerHeight = getResources().getDimensionPixelSize(R.dimen.bottom_player_height);
		fragmentContainer = (ViewGroup)findViewById(R.id.fragment);
		setupBottomPlayer();
		
		// ====================================================
		// Setup side menu
		//=====================================================
		setupSideMenus();
		
		// ====================================================
		// Setup popups
		//=====================================================
		popupHelper = new GCPopupDisplayHelper((ViewGroup) findViewById(R.id.popup_frame));
		
		// ====================================================
		// Setup menu bar
		//=====================================================
		setupMenuBar();

		// ====================================================
		// Setup WhatsOn menu
		//=====================================================
		if(isDuringFestival())
		{
			whatsOnFragment = createWhatsOnFragment();
		}

		// The audio manager is fetched by service name and used by onStart, onResume and the
		// player refresh methods.
		audioManager = (GOAudioManager) getGoeventService("audio");

		new AutoColorDrawableAutoPressed(this, "menubar_button_audioplayer_playing", "menubar_global");
		new AutoColorDrawableAutoPressed(this, "menubar_button_audioplayer_idle", "menubar_global");

		// ====================================================
		// Launch last opened fragment or default home screen
		//=====================================================
		if(savedInstanceState != null) // It may have been killed - refresh menubar
		{
			menuBar.refreshLeftButton();
		}
		else // Otherwise get first fragment and display it
		{
			String homeFeature = GOMobileHomeScreenManager.from(this).getCurrentHomeFeature(new Date());
			
			try
			{
				FeatureHelper.FragmentIntent fragmentIntent = FeatureHelper.getFragmentIntentForFeature(getApplicationContext(), homeFeature);
				if (fragmentIntent == null)
				{
					// When the feature has no fragment mapping, a value of the form url/<value> is
					// split on "/" and the second part is opened as a URL fragment.
					String[] query = homeFeature.split("/");
					if ("url".equalsIgnoreCase(query[0]))
						fragmentIntent = GOIntentHelper.getUrlFragmentIntent(getApplicationContext(), query[1], true);
				}
				if(fragmentIntent != null)
				{
			        Class<?> fragmentClass = fragmentIntent.getFragmentClass();
                    Constructor<?> fragmentConstructor = fragmentClass.getConstructor();
                    Bundle fragmentArgs = fragmentIntent.args;
                    if(fragmentArgs == null)
                    {
                    	fragmentArgs = new Bundle();
                    }

					fragmentArgs.putBoolean(EXTRA_OPEN_FROM_LEFTMENU, true);
					
                    // The class needs a public no-argument constructor. Any exception in this
                    // block is caught and leaves the container empty.
                    GOFragment newFragment = (GOFragment) fragmentConstructor.newInstance();
                    newFragment.setHasOptionsMenu(true);
                    newFragment.setArguments(fragmentArgs);
                    
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    
                    // Update weak references
                    currentFragmentRef = new WeakReference<GOFragment>(newFragment);
                    
                    // This first fragment is not put on the back stack, and its tag is the class's
                    // full name.
                    ft.replace(R.id.fragment, newFragment, newFragment.getClass().getName());
                    ft.commitAllowingStateLoss();
                    
                    // Check player visibility
                    updatePlayerVisibility(fragmentClass);
                    
                    // Update weak references
                    currentFragmentRef = new WeakReference<GOFragment>(newFragment);
				}
			}
			catch (Exception e) { }
		}
		
		// ====================================================
		// Listen to backstack changed
		//=====================================================
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		
		// ====================================================
        // Listen to map changes
		//=====================================================
		GOMapManager.from(this).addOnMapChangeListener(this);
		
		// ====================================================
        // Listen to user adding/toggling a favorite
		//=====================================================
		GOFavoriteManager.from(this).addUserFavoriteListener(this);
	}
	
	/**
	 * state.activity is cleared so the retained state does not keep this instance. The two local
	 * receivers registered in onCreate and the map and favorite listeners are removed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		state.activity = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(deezerBroadcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otaReceiver);
		GOMapManager.from(this).removeOnMapChangeListener(this);
		GOFavoriteManager.from(this).removeUserFavoriteListener(this);
	}
	
	@Override
	public void onDrawerClosed(View drawerView)
	{
		if (drawerView == leftDrawer)
			leftMenuFragment.onClosed();
		else if (drawerView == rightDrawer)
			rightMenuFragment.onClosed();
		
		if (currentFragmentRef != null)
		{
			GOFragment gof = currentFragmentRef.get();
			if(gof != null)
			{
				gof.onFragmentActive();
			}
		}
	}
	
	@Override
	public void onDrawerOpened(View drawerView)
	{
		if (drawerView == leftDrawer)
			leftMenuFragment.onOpen();
		else if (drawerView == rightDrawer)
			rightMenuFragment.onOpen();
		
		if(currentFragmentRef == null) return;
		
		GOFragment gof = getCurrentFragment();
		if(gof != null)
		{
			gof.onFragmentInactive();
		}
	}

    @Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
		
	}
    
    @Override
	public void onDrawerStateChanged(int newState)
	{
		
	}

	/**
	 * After 1564 ms the right menu opens on its first segment and plays the first-favorite
	 * feedback. The null check runs when the Runnable fires, not when it is posted.
	 */
	public void onFirstFavoriteAdded()
	{
		handler.postDelayed(new Runnable() 
		{
			public void run()
			{
				if(rightMenuFragment != null)
				{
					showRightMenu();
					rightMenuFragment.setActiveFragment(0);
					rightMenuFragment.onFirstComplexFavoriteAdded();
				}
			}
		}, 1564);
		
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		// Only the release of the menu key is handled; it simulates a click on menuKeyButton, the
		// menu bar's left button.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			menuKeyButton.performClick();
			return true;
		}

        return super.onKeyUp(keyCode, event);
    }
	
	@Override
	public void onLeftMenuFeatureSelected(String feature, int index)
	{
		try
		{
			FeatureHelper.FragmentIntent fragmentIntent = FeatureHelper.getFragmentIntentForFeature(getApplicationContext(), feature);
			
			if(fragmentIntent == null)
			{
				Intent intent = FeatureHelper.getIntentForFeature(this, feature);
				if (intent == null)
				{
					return;
				}

				if(intent.hasExtra("com.allevan.android.goevent.extra.REQUEST_CODE"))
				{
					startActivityForResult(intent, intent.getIntExtra("com.allevan.android.goevent.extra.REQUEST_CODE", 0));
				}
				else
				{
					startActivity(intent);
				}
				return;
			}
			
			
			if(fragmentIntent.args == null)
			{
				fragmentIntent.args = new Bundle();
			}
			
			// Added before isFragmentShowing, so the argument comparison matches fragments that
			// were opened from the menu or home screen and carry the same flag.
			fragmentIntent.args.putBoolean(EXTRA_OPEN_FROM_LEFTMENU, true);
			
			// Close menu if the clicked feature is already shown
			if (isFragmentShowing(fragmentIntent))
			{
				drawerLayout.closeDrawer(GravityCompat.START);
				return;
			}
			
			showFragmentFromIntent(fragmentIntent);
			drawerLayout.closeDrawer(GravityCompat.START);

			// Hide player popup if needed
       		popupHelper.hideVisiblePopup();
       		streamingPopupView.setVisibility(View.INVISIBLE);
       		
       		GOAnalyticsManager.Companion.from(this).sendMetrics(GOMetrics.Menu.menuItemSelected(feature, index));
			
			
    	}
		catch(Exception e) { }
	}
	
	@Override
	public void onLeftMenuWidthComputed(int width)
	{
        if (width < getResources().getDimensionPixelSize(R.dimen.left_menu_full_width_threshold))
        {
        	ViewGroup.LayoutParams params = leftDrawer.getLayoutParams();
        	params.width = width;
        	leftDrawer.setLayoutParams(params);
        }
	}
	
	@Override
	public void onMapUpdated()
	{
		setupCrashlytics();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		setIntent(intent);
		
		super.onNewIntent(intent);
		
		if (getIntent().hasExtra("com.allevan.android.goevent.goframework.manager.GONotificationManager.EXTRA_NOTIFICATION_SENT"))
		{
			getIntent().removeExtra("com.allevan.android.goevent.goframework.manager.GONotificationManager.EXTRA_NOTIFICATION_SENT");
			if(rightMenuFragment != null)
			{
				rightMenuFragment.setActiveFragment(1);
				showRightMenu();
			}
		}

		if(intent.getBooleanExtra(EXTRA_LANGUAGE_CHANGED, false))
		{
			String homeFeature = GOMobileHomeScreenManager.from(this).getCurrentHomeFeature(new Date());
			
			// A feature with no fragment mapping gives null, which showFragmentFromIntent ignores.
			showFragmentFromIntent(FeatureHelper.getFragmentIntentForFeature(getApplicationContext(), homeFeature));
			
			setupSideMenus();
			
			if(whatsOnFragment != null)
			{
				whatsOnFragment = createWhatsOnFragment();
			}
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	@Override
	protected void onResume()
	{
		// ====================================================
        // Handle received intent
		//=====================================================
		super.onResume();
		state.handleIntent(getIntent());
		state.processNextState();
		updateWhatsOnButton();
		invalidateOptionsMenu();

		if (audioManager.getCurrentTrack() != null)
			refreshPlayerState();
		
		Boolean isFinished = preferences.getBoolean(GOUtils.getOnboardingIsFinishedKey(), false);

		if((state.currentState == State.STATE_DONE && !OnboardingConfig.isEnabled()) || isFinished)
		{
			GOBeaconManager.from(this).checkPermissionToStartMonitoring(this);
		    showLowBatteryAlert(this);
			syncPermissionStates();
		}
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		super.onRetainCustomNonConfigurationInstance();
		
		state.receiver.clearReceiver();
		state.activity = null;
		return state;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		state.saveState(savedInstanceState);
	}
	
	/**
	 * Listen to play/pause events in order to refresh the audio player button.
	 */
	private final BroadcastReceiver audioStatusReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			int status = intent.getIntExtra("com.allevan.android.goevent.gcframework.audio.STATUS", -1);
			int audioId = intent.getIntExtra("com.allevan.android.goevent.gcframework.audio.ID", -1);
			
			Bundle args = GOAudioManager.getBackgroundArgs();
			
			refreshPlayerState();
			
			if ((status == GOAudioConstants.STATUS_PAUSED) || 
					(status == GOAudioConstants.STATUS_STOPPED) || 
					(status == GOAudioConstants.STATUS_LOADING))
			{
				menuBar.changeAudioPlayerButton(status);
			}
			else if (args != null)
			{
				String url = args.getString("com.allevan.android.goevent.args.AUDIO_URL");
				String goeventAction = "com.allevan.android.goevent.gcframework.audio.action.PLAYBACK_STATE_CHANGED";
				
				if (goeventAction.equals(action) && (audioId == GOAudioUtils.getSessionID(url)))
				{
					if(status == GOAudioConstants.STATUS_PLAYING)
						menuBar.changeAudioPlayerButton(status);
				}
			}
		}
	};

	/**
	 * Registered in onStart under two filters, one per popup action. Only the action decides which
	 * popup appears: the in-layout streaming popup or the one built by showDeezerPopup.
	 */
	private final BroadcastReceiver streamingPopupReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.allevan.android.goevent.gcframework.audio.action.STREAMING_QOBUZ_POPUP".equals(action))
            {
                // Show qobuz trial popup
                showStreamingPopup();
            }
            else if ("com.allevan.android.goevent.gcframework.audio.action.STREAMING_DEEZER_POPUP".equals(action))
            {
                // Show deezer trial popup
                showDeezerPopup();
            }
        }
    };
    
    /**
     * Inflates the stub once and fills the logo, text and button from text entries. The logo and
     * the button become clickable only when link entry 503003 is non-empty, and both then share
     * streamingPopupClickListener. The popup starts INVISIBLE and is shown later by
     * showStreamingPopup.
     */
    private void setupStreamingPopup()
    {
    	streamingPopupStub = (ViewStub)findViewById(R.id.streaming_popup_zone);
		streamingPopupStub.setLayoutResource(R.layout.streaming_popup);
		streamingPopupView = streamingPopupStub.inflate();
		
		// Add logo
		ImageView logoView = (ImageView)findViewById(R.id.streaming_popup_logo);
		logoView.setImageDrawable(AudioUtils.getStreamingServiceImageId(getApplicationContext(), GOAudioConstants.AudioType.AudioTypeQobuz));
		
		if(TextUtils.isEmpty(GOTextManager.from(this).getString(503003)) == true)
		{
			logoView.setClickable(false);
		}
		else
		{
			logoView.setOnClickListener(streamingPopupClickListener);
		}
		
		// Add Info text
		TextView textView = (TextView)findViewById(R.id.streaming_popup_text);
		textView.setVisibility(View.VISIBLE);
		textView.setText(GOTextManager.from(this).getString(503001));
		
		// Add button link
		Button button = (Button) findViewById(R.id.streaming_popup_button);
		button.setText(GOTextManager.from(this).getString(503002));
		if(TextUtils.isEmpty(GOTextManager.from(this).getString(503003)) == true)
		{
			button.setClickable(false);
		}
		else
		{
			button.setOnClickListener(streamingPopupClickListener);
		}
		
		// Add button close
		Button buttonClose = (Button) findViewById(R.id.streaming_popup_close_button);
		buttonClose.setText("X");
		buttonClose.setOnClickListener(streamingPopupCloseListener);
		
		streamingPopupView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Makes sure the menu bar has a WhatsOn button and shows it. The popup registered under
     * popup_whatson is reused, with its footer refreshed, or created and added. Each call builds a
     * new fragment and links it both ways with that popup.
     */
    private WhatsOnFragment createWhatsOnFragment()
    {
    	if (menuBar.getWhatsonButton() == null)
    	{
    		menuBar.initWhatsonMenuBarButton(popupHelper, streamingPopupView); 
    	}
    	
    	// Create
    	menuBar.getWhatsonButton().setVisibility(View.VISIBLE);

        WhatsOnPopup view = (WhatsOnPopup) popupHelper.getPopup(R.id.popup_whatson);
        if (view == null)
	    {
            view = new WhatsOnPopup(this);
	    	popupHelper.addPopup(view, R.id.popup_whatson);
	    }
	    else
	    {
	    	view.refreshFooter();
	    }
        
    	WhatsOnFragment fragment = new WhatsOnFragment();
    	fragment.setPopup(view);
    	view.setFragment(fragment, this);
        
		return fragment;
    }
    
    /**
     * The first non-null key decides: a non-null radio_url returns whether it is non-empty without
     * looking at playlist_url. When both keys are null, the result is false.
     */
    private Boolean hasRadioOrPlaylist()
    {
    	if(GOConfigManager.from(getApplicationContext()).getString("radio_url") != null) {
    		return !GOConfigManager.from(getApplicationContext()).getString("radio_url").isEmpty();
    	}

    	if(GOConfigManager.from(getApplicationContext()).getString("playlist_url") != null) {
			return !GOConfigManager.from(getApplicationContext()).getString("playlist_url").isEmpty();
		}

		return false;
    }
    
    /**
     * Builds a popup in code each time it is called. It records in preferences that the popup was
     * shown and sends a show metric. It closes the drawers, shows the popup above the bottom
     * player and dismisses it after 15 seconds if it is still showing.
     */
    private void showDeezerPopup()
    {
    	// Show deezer popup
        final int borderSize = getResources().getDimensionPixelSize(R.dimen.deezer_popup_margin);

        // Load the deezer popup
        View rootView = LayoutInflater.from(this).inflate(R.layout.deezer_popup, null, false);
        ((TextView)rootView.findViewById(R.id.text)).setText(GOTextManager.from(this).getString(502307));

        // Measure taking borders into account
        int width = getWindowWidth();
        int height = getWindowHeight();
        // The width is exact: window width minus a border on each side, for example 1080 - 2 * 24
        // = 1032 px. The height may be at most the window height. The popup window takes the
        // measured size.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width - 2 * borderSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        // Create the popup
        final PopupWindow popupWindow = new PopupWindow(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(GOColorManager.from(this).getColor("black_33")));
        popupWindow.setOutsideTouchable(true);

        // Close drawer
        drawerLayout.closeDrawers();

        // Show the popup at the bottom
        popupWindow.showAtLocation(bottomPlayerView, Gravity.BOTTOM, 0, bottomPlayerView.getHeight() + borderSize + getResources()
                .getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android")));
        
        // Auto dismiss popup
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (popupWindow.isShowing())
                	popupWindow.dismiss();
            }
        }, 15 * 1000);
        
        // A click runs the streaming service listener and sends a login metric. The listener's
        // callbacks post their UI work to handler. On completion the popup is dismissed, and when
        // the status is not 2 and the partner app is not installed, a dialog about that app is
        // shown.
        rootView.setOnClickListener(new View.OnClickListener()
        {
            View.OnClickListener serviceClickListener = AudioUtils.getStreamingServiceListener(MainMobileActivity.this, GOAudioConstants.AudioType.AudioTypeDeezerPlaylist, new AudioServiceConnectionListener()
            {
				
				@Override
				public void onError()
				{
					handler.post(new Runnable()
			        {
			            @Override
			            public void run()
			            {
			            	GCToastUtils.showShortToast(MainMobileActivity.this, GOTextManager.from(MainMobileActivity.this).getString(50701), "ERROR_DEFAULT");
			            }
			        });
				}
				
				@Override
				public void onComplete(final Bundle bundle)
				{
					handler.post(new Runnable()
			        {
			            @Override
			            public void run()
			            {
			            	popupWindow.dismiss();

			            	if((bundle.getInt("status") != 2) && !GOApps.Companion.isAppInstalled(MainMobileActivity.this, "deezer.android.app"))
			            	{
			            		DeezerAppDialogBuilder.Companion.build(MainMobileActivity.this).show();
			            	}
			            }
			        });
				}
			});
            
            @Override
            public void onClick(View v)
            {
            	serviceClickListener.onClick(v);
            	GOMetricsManager.from(MainMobileActivity.this).sendEvent("partner", "deezer", "/clic/popup_30sec/login", null);
            }
        });

    	// Update preference to avoid re-showing the popup
		preferences.edit().putBoolean(GOUtils.getDeezerPopupShown(), true).apply();
		
		// Set metrics
		GOMetricsManager.from(this).sendEvent("partner", "deezer", "/show/popup_30sec", null);
    }
    
    private void showStreamingPopup()
    {
    	streamingPopupView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * The decor view, the top of the window's view tree, which holds the splash and interstitial
	 * views above all content.
	 */
	private ViewGroup getRootView()
	{
		return (ViewGroup) getWindow().getDecorView();
	}
	
	/**
	 * Null when the container is empty. The cast assumes every fragment placed in the container is
	 * a GOFragment.
	 */
	private GOFragment getCurrentFragment()
	{
		return ((GOFragment)getSupportFragmentManager().findFragmentById(R.id.fragment));
	}
	
	private int getWindowWidth()
	{
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		return size.x;
	}
	
	/**
	 * True only when text entry 502101 does not parse to true and the audio manager has items. A
	 * missing entry parses to false.
	 */
	private boolean hasAudioPlayer()
    {
		// Show audio track
		return !Boolean.valueOf(GOTextManager.from(this).getString(502101)) && GOAudioManager.hasItems();
    }
	
	/**
	 * Compares the current period from the config manager with During.
	 */
	private boolean isDuringFestival()
	{
		return GOConfigManager.from(this).getCurrentPeriod(-1, 0) == Constants.GOSchedulePeriod.During;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		// Listen to audio status changes.
		IntentFilter audioFilter = new IntentFilter();
		audioFilter.addAction("com.allevan.android.goevent.gcframework.audio.action.PLAYBACK_STATE_CHANGED");
	    audioFilter.addCategory(getPackageName());
	    // Broadcasts match these filters only when each of their categories is one of the two
	    // listed here.
	    audioFilter.addCategory("com.allevan.android.goevent.gcframework.audio.category.AUDIO_SERVICE");
	    registerReceiver(audioStatusReceiver, audioFilter);

        // Listen to streaming popup intents
        IntentFilter popupFilter = new IntentFilter();
		popupFilter.addAction("com.allevan.android.goevent.gcframework.audio.action.STREAMING_QOBUZ_POPUP");
        popupFilter.addCategory(getPackageName());
        popupFilter.addCategory("com.allevan.android.goevent.gcframework.audio.category.AUDIO_SERVICE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(streamingPopupReceiver, popupFilter);
        
        // Listen to deezer popup intents
        IntentFilter deezerFilter = new IntentFilter();
        deezerFilter.addAction("com.allevan.android.goevent.gcframework.audio.action.STREAMING_DEEZER_POPUP");
        deezerFilter.addCategory(getPackageName());
        deezerFilter.addCategory("com.allevan.android.goevent.gcframework.audio.category.AUDIO_SERVICE");
        // The same receiver is registered under a second filter, and onStop's single unregister
        // call removes both registrations.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(streamingPopupReceiver, deezerFilter);
        
        if(hasAudioPlayer()) {
			menuBar.changeAudioPlayerButton(audioManager.getPlayerStatus());
		}
		else if (!Partner.isDeezer()
                && !Partner.isSpotify()
				&& audioManager.getCurrentTrack() == null
				&& !hasRadioOrPlaylist())
		{
		    // Remove view
		    if(bottomPlayerView != null)
		    {
		        bottomPlayerView.setVisibility(View.GONE);
		        ((FrameLayout.LayoutParams) fragmentContainer.getLayoutParams()).bottomMargin = 0;
		    }
		}
		else {
			((FrameLayout.LayoutParams) fragmentContainer.getLayoutParams()).bottomMargin = bottomPlayerHeight;
		}

		if (getIntent().hasExtra("com.allevan.android.goevent.goframework.manager.GONotificationManager.EXTRA_NOTIFICATION_SENT"))
		{
			getIntent().removeExtra("com.allevan.android.goevent.goframework.manager.GONotificationManager.EXTRA_NOTIFICATION_SENT");
			if(rightMenuFragment != null)
			{
				rightMenuFragment.setActiveFragment(1);
				showRightMenu();
			}
		}
        
	}
	@Override
	protected void onStop()
	{
	    super.onStop();
	    
	    // Stop listening to audio status changes.
	    unregisterReceiver(audioStatusReceiver);

        // Stop listening to streaming popup intents
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(streamingPopupReceiver);
        
        StoreManager.Companion.from(getApplicationContext()).persist();
	}
	
	@Override
	public void onUserAddedAFavorite()
	{
		if(isFavoriteFeedbackAllowed())
		{
			menuBar.onFavoriteToggledOn();

			SharedPreferences prefs = getSharedPreferences("goevent", MODE_PRIVATE);

			if(((GOAlertManager.from(this).areAlertsEnabled() && GOAlertManager.from(this).getAlertTimeBefore() > 0)
					|| !GOAlertManager.from(this).areAlertsEnabled())
					&& !prefs.getBoolean(GOUtils.getFirstFavoriteAnimationPerformed(), false))
			{
				prefs.edit().putBoolean(GOUtils.getFirstFavoriteAnimationPerformed(), true).apply();

				// Show the right menu for the first favorite
				onFirstFavoriteAdded();
			}
		}
	}
	
	public void onboardingIsFinished()
	{
        // Marks onboarding finished in secure preferences, advances the start-up state, starts fan
        // journey monitoring if it applies and re-evaluates the colocator.
        preferences.edit()
		.putBoolean(GOUtils.getOnboardingIsFinishedKey(), true)
		.apply();
		
		state.processNextState();
		
		updateFanJourney(false);
		
		startStopColocator();
	}

	/**
	 * Add a new fragment class to the frame. When the fragment is created, call Fragment.setArguments(args).
	 * Current fragment is put on stack.
	 * @param fragmentClass - A class extending the Fragment class.
	 * @param args - The arguments that will be given to Fragment.setArguments().
	 */
	public void pushFragment(GOFragment current, Class<? extends GOFragment> fragmentClass, Bundle args)
	{
		pushFragment(current, fragmentClass, args, false);
	}
	
	@Override
	public Fragment replaceFragment(Class<? extends GOFragment> fragmentClass, Bundle args)
	{
		try
		{
			GOFragment currentFragment = getCurrentFragment();
			if(currentFragment != null)
			{
				currentFragment.onFragmentInactive();
			}
			
			// Display the fragment
			GOFragment newFragment = fragmentClass.getConstructor().newInstance();
			newFragment.setHasOptionsMenu(false);
			newFragment.setArguments(args);
			newFragment.onFragmentActive();
            
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    boolean animate = args == null || !args.getBoolean("com.allevan.android.goevent.fragment.ARGS_NO_TRANSITION_ANIMATION", false);
			if (animate)
			{
				ft.setCustomAnimations(R.animator.fade_in_set, R.animator.fade_out_set);
			}
			
			// Update weak references
            currentFragmentRef = new WeakReference<GOFragment>(newFragment);
            
            ft.replace(R.id.fragment, newFragment, fragmentClass.getName());
            ft.commitAllowingStateLoss();
			
			// Refresh player visibility
			updatePlayerVisibility(fragmentClass);
			
			return newFragment;
		}
		catch(Exception e) { }
		return null;
	}
	
	@Override
	public void resetMenuBar()
	{
		menuBar.reset();
	}

	public void setCurrentCartFragment(OrderingCartFragment cartFragment)
	{
		currentCartFragment = cartFragment;
	}

	public void setCurrentVendorFragment(OrderingVendorFragment fragment)
	{
		currentVendorFragment = fragment;
	}

	public void setCurrentVendorItemFragment(OrderingVendorItemsFragment fragment)
	{
		currentVendorItemFragment = fragment;
	}
	
	public void setRightMenuActiveSegment(int index)
	{	
		if(rightMenuFragment != null)
		{
			rightMenuFragment.setActiveFragment(index);
		}
	}
	
	public void setVendorList(HashMap<String, Vendor> list)
    {
    	vendorList = list;
    }
	
	/**
	 * Setup the menubar top bar.
	 */
	@Override
	protected void setupMenuBar()
	{
		if (findViewById(R.id.toolbar) == null) return;
		
		ImageView leftView = new ImageView(this);
		menuKeyButton = leftView;
		leftView.setImageDrawable(new AutoColorDrawableAutoPressed(this, "menubar_button_leftmenu", "menubar_global"));
		mLeftMenuOnClickListener = new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Function to handle back button on menubar
				if(getSupportFragmentManager().getBackStackEntryCount() == 0)
				{
					toggleDrawer(GravityCompat.START);
					leftMenuFragment.onFragmentActive();
				}
				else
				{
					// Cleared so that onBackStackChanged, after the pop, reactivates the fragment
					// that is revealed.
					ignoreBackStackChange = false;
					getSupportFragmentManager().popBackStack();
					popupHelper.hideVisiblePopup();
				}
				streamingPopupView.setVisibility(View.INVISIBLE);
			}
		};
		
		leftView.setOnClickListener(mLeftMenuOnClickListener);

		// Add content description
		leftView.setContentDescription(GOTextManager.from(this).getString(100100));
		
		ImageView rightView = new ImageView(this);
		rightView.setVisibility(View.VISIBLE);
		rightView.setImageDrawable(new AutoColorDrawableAutoPressed(this, "menubar_button_rightmenu", "menubar_global"));

		// Add content description
		rightView.setContentDescription(GOTextManager.from(this).getString(100103));

		rightView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				toggleDrawer(GravityCompat.END);

				streamingPopupView.setVisibility(View.INVISIBLE);
			}
		});
		
		menuBar =  new MenuBar(this, leftView, rightView);
		
		menuBar.initWhatsonMenuBarButton(popupHelper, streamingPopupView);

		if (hasAudioPlayer())
        {
			ImageView rightMostView = new ImageView(this);
			rightMostView.setOnClickListener(new View.OnClickListener()
		    {
				@Override public void onClick(View v)
			    {
					// The popup is anchored at the parent's right edge minus one and a half button
					// widths. For example, a right edge of 1080 and a width of 96 gives 1080 - 96
					// - 48 = 936.
					popupHelper.togglePopup(R.id.popup_audio_player, ((View)v.getParent()).getRight() - v.getWidth() - v.getWidth() / 2);
			    }
			});

			// Add content description
			rightMostView.setContentDescription(GOTextManager.from(this).getString(100104));
            menuBar.setCustomRightButton(rightMostView);
            popupHelper.addPopup(AudioPlayerFullFragment.popup(this), R.id.popup_audio_player);
        }
		menuBar.resetCenterView();
	}

	public void showLeftMenu()
	{
		drawerLayout.openDrawer(GravityCompat.START);
	}
	
	public void showRightMenu()
	{
		drawerLayout.openDrawer(GravityCompat.END);
	}
	
	@Override
    public void startOnboarding()
	{
        Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
        startActivityForResult(onboardingIntent, 8002);
	}

	// Saves the current order and refreshes the ordering fragments
    public void updateCurrentOrder()
    {
    	SecureSharedPreferences sp = new SecureSharedPreferences("goevent", this);
    	sp.putString(GOUtils.getOrderingCurrentBasket(), new Gson().toJson(currentOrder));

    	if(currentVendorFragment != null)
    	{
    		currentVendorFragment.displayCheckoutButtonIfNeeded();
    	}

    	if(currentCartFragment != null)
    	{
    		currentCartFragment.updateCartIfNeeded();
    	}

    	if(currentVendorItemFragment != null)
    	{
    		currentVendorItemFragment.displayCheckoutButtonIfNeeded();
    	}
    }
	
	/**
     * Synchronize permission states with the store and send the permission metrics.
     */
	private void syncPermissionStates()
	{
		boolean isFirstLaunch = preferences.getBoolean(GOUtils.getOnboardingIsFinishedKey(), false);

        boolean isLocationAllowed = PermissionHelper.with(this).isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isNotificationRegistered = MessagingRegistrationHelper.isRegistered(this, GOLocaleManager.Companion.from(this).getLanguage());
        boolean isCameraAllowed = PermissionHelper.with(this).isPermissionGranted(Manifest.permission.CAMERA);
		
		// Metrics
        boolean lastLocationMetricSent = preferences.getBoolean(GOUtils.getLocationPermissionKey(), false);
        boolean lastNotificationMetricSent = preferences.getBoolean(GOUtils.getNotificationPermissionKey(), false);
		boolean lastCameraMetricSent = preferences.getBoolean(GOUtils.getCameraPermissionKey(), false);
		boolean lastBluetoothMetricSent = preferences.getBoolean(GOUtils.getBluetoothActivatedKey(), false);
        boolean locationPermissionTriggered = preferences.getBoolean(GOUtils.getLocationIsSetKey(), false);
        boolean notificationPermissionTriggered = preferences.getBoolean(GOUtils.getNotifcationIsSetKey(), false);
		boolean cameraPermissionTriggered = preferences.getBoolean(GOUtils.getCameraIsSetKey(), false);
		boolean bluetoothPermissionTriggered = preferences.getBoolean(GOUtils.getBluetoothIsSetKey(), false);

		StoreManager manager = StoreManager.Companion.from(getApplicationContext());
		Store<RootState> store = manager.getStore();
		
		store.dispatch(new UpdateLocationPermission(isLocationAllowed ? Location.ALWAYS : Location.DENIED));
		store.dispatch(new UpdateNotificationPermission(isNotificationRegistered));
		store.dispatch(new UpdateCameraPermission(isCameraAllowed ? Camera.AUTHORIZED : Camera.DENIED));
		store.dispatch(new UpdateBluetoothPermission(isBluetoothEnable() ? Bluetooth.ON : Bluetooth.OFF));
		
		if (isFirstLaunch)
        {
			// Send location alert
			if((isLocationAllowed != lastLocationMetricSent && locationPermissionTriggered) || !locationPermissionTriggered)
			{
				preferences.edit().putBoolean(GOUtils.getLocationIsSetKey(), true).apply();
                preferences.edit()
				        .putBoolean(GOUtils.getLocationPermissionKey(), isLocationAllowed)
				        .apply();
				
				String action = isLocationAllowed ? "always" : "denied";
				
				GOMetricsManager.from(this).sendEvent("permissions", "set_location", action, null);
				GOAnalyticsManager.Companion.from(this).sendMetrics(GOMetrics.Permissions.permission(GOMetrics.Permissions.PermissionTypes.Location.getKey(), action, null));
			}
			
			// Send notification alert
			if((isNotificationRegistered != lastNotificationMetricSent && notificationPermissionTriggered) || !notificationPermissionTriggered)
			{
				preferences.edit().putBoolean(GOUtils.getNotifcationIsSetKey(), true).apply();
                preferences.edit()
					.putBoolean(GOUtils.getNotificationPermissionKey(), isNotificationRegistered)
					.apply();
				
				String action = isNotificationRegistered ? "on" : "off";
				GOMetricsManager.from(this).sendEvent("permissions", "set_notification", action, null);
				GOAnalyticsManager.Companion.from(this).sendMetrics(GOMetrics.Permissions.permission(GOMetrics.Permissions.PermissionTypes.Notifications.getKey(), action, null));
			}
			
			// Send camera alert
			if((isCameraAllowed != lastCameraMetricSent && cameraPermissionTriggered))
			{
                preferences.edit()
                        .putBoolean(GOUtils.getCameraPermissionKey(), isCameraAllowed)
                        .apply();
				
				String action = isCameraAllowed ? "on" : "off";
				GOMetricsManager.from(this).sendEvent("permissions", "set_camera", action, null);
				GOAnalyticsManager.Companion.from(this).sendMetrics(GOMetrics.Permissions.permission(GOMetrics.Permissions.PermissionTypes.Camera.getKey(), action, null));
			}

            // Send bluetooth alert
            if((isBluetoothEnable() != lastBluetoothMetricSent && bluetoothPermissionTriggered) || !bluetoothPermissionTriggered)
            {
				preferences.edit().putBoolean(GOUtils.getBluetoothIsSetKey(), true).apply();
                preferences.edit()
                        .putBoolean(GOUtils.getBluetoothActivatedKey(), isBluetoothEnable())
                        .apply();

                String action = isBluetoothEnable() ? "on" : "off";
                GOMetricsManager.from(this).sendEvent("permissions", "set_bluetooth", action, null);
                GOAnalyticsManager.Companion.from(this).sendMetrics(GOMetrics.Permissions.permission(GOMetrics.Permissions.PermissionTypes.Bluetooth.getKey(), action, null));
            }

			// This local object reads a separate secure preferences file, not the field of the
			// same name. Gender defaults to an empty string and age range to "-" before both are
			// dispatched to the store.
			SecureSharedPreferences preferences = new SecureSharedPreferences(GOUtils.getFacebookPrefId(), this);
			String gender = preferences.getString("user_gender", "");
			String ageRange = preferences.getString("user_age_range", "-");

			store.dispatch(new SetGender(gender));
			store.dispatch(new SetAgeRange(ageRange));
        }
	}
    
    /**
     * The player view's height is forced to bottomPlayerHeight. A single bottom player fragment is
     * added to it, and any exception during that is caught.
     */
    private void setupBottomPlayer()
    {
        bottomPlayerView = findViewById(R.id.bottom_player);
        final ViewGroup.LayoutParams params = bottomPlayerView.getLayoutParams();
        params.height = bottomPlayerHeight;
        bottomPlayerView.setLayoutParams(params);

        try
        {
            bottomPlayerFragment = new AudioPlayerBottomFragment();
            bottomPlayerFragment.refreshOnAttach();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bottom_player, bottomPlayerFragment);
            transaction.commitAllowingStateLoss();
        }
        catch (Exception e) { }
    }

	/**
	 * The new fragment is activated before the commit, and ignoreBackStackChange is set so the
	 * resulting back-stack callback does not activate it again. The back-stack name and tag are
	 * the class name, which refreshFragmentsAfterOta relies on. With replace the current fragment
	 * is swapped out; otherwise it is hidden and stays added under the new one. current must be
	 * non-null, since it is hidden and deactivated.
	 */
	public void pushFragment(GOFragment current, Class<? extends GOFragment> fragmentClass, Bundle args, boolean replace)
	{
        try
        {
            GOFragment newFragment = fragmentClass.getConstructor().newInstance();
            newFragment.setHasOptionsMenu(false);
            newFragment.setArguments(args);
            newFragment.onFragmentActive();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ignoreBackStackChange = true;
            transaction.addToBackStack(fragmentClass.getName());
            // Skip the transition animation when the arguments ask for it
            boolean animate = args == null || !args.getBoolean("com.allevan.android.goevent.fragment.ARGS_NO_TRANSITION_ANIMATION", false);
            if (animate)
            {
                // The four animations cover enter, exit and the matching pop directions, so going
                // back fades too.
                transaction.setCustomAnimations(R.animator.fade_in_set, R.animator.fade_out_set, R.animator.fade_in_set, R.animator.fade_out_set);
            }

            // Update weak references
            currentFragmentRef = new WeakReference<GOFragment>(newFragment);

            if (replace)
            {
                transaction.replace(R.id.fragment, newFragment, fragmentClass.getName());
            }
            else
            {
                transaction.add(R.id.fragment, newFragment, fragmentClass.getName());
                transaction.hide(current);
            }
            transaction.commitAllowingStateLoss();

            current.onFragmentInactive();

            // Refresh player visibility
            updatePlayerVisibility(fragmentClass);
        }
        catch (Exception e) { }
	}

	/**
	 * A null intent is ignored. The current fragment is deactivated, so the container must hold
	 * one. Every back-stack entry is popped, and the new fragment replaces the container's content
	 * with its simple class name as tag. The pops are queued before the replace and run first.
	 * ignoreBackStackChange stays set, so those pops do not reactivate fragments.
	 */
	private void showFragmentFromIntent(FeatureHelper.FragmentIntent fragmentIntent)
	{
		if(fragmentIntent == null) return;
		
		try
		{
			getCurrentFragment().onFragmentInactive();

			ignoreBackStackChange = true;

			for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--)
			{
			    getSupportFragmentManager().popBackStack();
			}
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			// Replace fragment
			Class<?> fragmentClass = fragmentIntent.getFragmentClass();

			Constructor<?> fragmentConstructor = fragmentClass.getConstructor();
			Bundle fragmentArgs = fragmentIntent.args;

			GOFragment newFragment = (GOFragment) fragmentConstructor.newInstance();
			newFragment.setHasOptionsMenu(true);
			newFragment.setArguments(fragmentArgs);
			
			// Update weak references
	    	currentFragmentRef = new WeakReference<GOFragment>(newFragment);
	        
			ft.replace(R.id.fragment, newFragment, fragmentClass.getSimpleName());
			
			boolean animate = fragmentArgs == null || ! fragmentArgs.getBoolean("com.allevan.android.goevent.fragment.ARGS_NO_TRANSITION_ANIMATION", false);
			if (animate)
			{
				ft.setCustomAnimations(R.animator.fade_in_set, R.animator.fade_out_set);
			}
			ft.commitAllowingStateLoss();
			
			// Refresh player visibility
			updatePlayerVisibility(fragmentClass);
		}
		catch(Exception e) { }
	}
	
	/**
	 * Check is the current drawer layout is open and open/close it.
	 */
	private void toggleDrawer(int side)
    {
    	if (drawerLayout.isDrawerOpen(side))
    	{
    		drawerLayout.closeDrawer(side);
    	}
    	else
		{
    		drawerLayout.openDrawer(side);
		}
    }

	/**
	 * True only for the exact same class with argument bundles that GCBundleUtils considers equal.
	 * An empty container gives false.
	 */
	private boolean isFragmentShowing(FeatureHelper.FragmentIntent intent)
	{
		Fragment f = getCurrentFragment();
		return f != null 
				&& f.getClass().equals((intent.clzz)) 
				&& GCBundleUtils.areBundlesEqual(intent.args, f.getArguments());
	}
	
	/**
	 * Refresh player visibility (needs to be called when a new fragment is selected).
	 * @param fragmentClass - The fragment class currently visible.
	 */
	private void updatePlayerVisibility(Class<?> fragmentClass)
	{
		boolean show = Boolean.valueOf(GOTextManager.from(this).getString(502101));
		for (Class<?> c : PLAYER_HIDDEN_FRAGMENTS)
			if (fragmentClass == c)
			{
				show = false;
				break;
			}
		if (audioManager.getCurrentTrack() != null || Partner.isSpotify() || hasRadioOrPlaylist())
		{
			bottomPlayerView.setVisibility(show ? View.VISIBLE : View.GONE);
		    ((FrameLayout.LayoutParams)fragmentContainer.getLayoutParams()).bottomMargin = (show ? bottomPlayerHeight : 0);
		}
	}
	
	/**
	 * Shown only when onboarding is finished, battery charging is enabled in config, and the
	 * festival period is active. It also needs the last alert to be older than the configured
	 * delay, the device not to be charging, and the level to be at or below the trigger. The alert
	 * time is saved only when the dialog is actually shown.
	 */
	private void showLowBatteryAlert(final Context context)
	{
		String title = GOTextManager.from(context).getString(110114);
	    String message = GOTextManager.from(context).getString(110115);
	    String negative = GOTextManager.from(context).getString(110116);
	    String positive = GOTextManager.from(context).getString(110117);
	    
	    boolean newBatteryEnable = GOConfigManager.from(context).getBoolean("batterycharging_enabled");
	    boolean isDuringFestival = GOConfigManager.from(context).getCurrentPeriod() == Constants.GOSchedulePeriod.During;
	    
	    
	    boolean isFinished = preferences.getBoolean(GOUtils.getOnboardingIsFinishedKey(), false);
	    
	    if(!isFinished || !newBatteryEnable || !isDuringFestival) return;
	    
	    // Check if we need to send the alert
	    long lastSendDate = preferences.getLong(GOUtils.getBatteryLastAlertDate(), -1);
	    // The delay entry is in seconds: 3600 gives 3,600,000 ms, so an alert sent 1000 seconds
	    // ago blocks a new one.
	    long delayBetweenAlert = Long.parseLong(GOTextManager.from(context).getString(110112)) * 1000;
	    
	    GregorianCalendar calendar = new GregorianCalendar();
	    long now = calendar.getTimeInMillis();
	    
	    int batteryLevelTrigger = Integer.parseInt(GOTextManager.from(context).getString(110113));
	    
	    if(lastSendDate != -1)
	    {
	    	long delta = now - lastSendDate;
	    	if(delta <= delayBetweenAlert)
	    	{
	    		return;
	    	}
	    }
	    
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    // Registering a null receiver for the sticky battery action returns the last battery
	    // intent without keeping any receiver registered.
	    Intent batteryStatus = context.registerReceiver(null, ifilter);
	    
	    // Are we charging / charged?
	    int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : BatteryManager.BATTERY_STATUS_UNKNOWN;
	    // An unknown battery status, or none at all, counts as charging, so no alert is shown.
	    boolean isCharging = status == BatteryManager.BATTERY_STATUS_UNKNOWN || status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	    
	    if(isCharging) {
	    	return;
	    }
	    
	    // Battery level
	    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	    
	    // What percentage?
	    float batteryPct = level / (float)scale;
	    // Example: level 14 on scale 100 gives 0.14, which rounds to 14; with a trigger of 15 the
	    // alert is shown, and with a trigger of 10 it is not.
	    int percentage = Math.round(batteryPct * 100f);
	    
	    if(percentage > batteryLevelTrigger) {
	    	return;
	    }
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(message)
	    	.setTitle(title)
	    	.setNegativeButton(negative, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int which)
	    	{
	    		
	    	}
	    })
	    .setPositiveButton(positive, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int which)
	    	{
	    		String url = GOConfigManager.from(context).getString("batterycharging_link");
	    		try
	    		{
	    			if (url.startsWith("internal://"))
	    			{
	    				if (GOInternalUrlHelper.isAvailable(context, url))
	    				{
	    					context.startActivity(GOInternalUrlHelper.getIntent(context, url));
	    				}
	    			}
	    			else
	    			{
	    				context.startActivity(GOIntentHelper.getUrlIntent(context, url));
	    			}
	    		}
	    		catch (Exception e) { }
	    	}
	    });
	    builder.create().show();
	    
	    SharedPreferences.Editor prefsEditor = preferences.edit();
	    prefsEditor.putLong(GOUtils.getBatteryLastAlertDate(), now);
		prefsEditor.apply();
	}

	/**
	 * Replace the current fragment with a new fragment class. The transaction is put on stack.
	 * @param fragmentClass - A class extending the Fragment class.
	 * @param args - The arguments that will be given to Fragment.setArguments().
	 */
	public void replaceFragment(GOFragment current, Class<? extends GOFragment> fragmentClass, Bundle args)
	{
		pushFragment(current, fragmentClass, args, true);
	}
	
	/**
	 * @return - True if we can notify the user, false otherwise.
	 */
	private boolean isFavoriteFeedbackAllowed()
	{
		return favoriteEnabled &&
				Looper.getMainLooper().getThread() == Thread.currentThread() &&
				!drawerLayout.isDrawerOpen(leftDrawer) &&
				!drawerLayout.isDrawerOpen(rightDrawer);

	}
	
	/**
     * Start or stop fan journey manager.
     */
	private void updateFanJourney(boolean isOta)
	{
        boolean showEnable = Boolean.parseBoolean(GOTextManager.from(this).getString(600108));
		
		if(showEnable)
        {
            boolean defaultValue = Boolean.parseBoolean(GOTextManager.from(this).getString(600109));
			boolean isEnable = preferences.getBoolean(GOUtils.getJourneyIsEnabledKey(), defaultValue);
			
			if(isEnable)
			{
				if(isOta)
				{
				    FanJourneyManager.Companion.from(this).resetMonitoringAfterOTA(this);
				}
				else if(!preferences.getBoolean(GOUtils.getJourneyIsRunningKey(), false))
				{
				    FanJourneyManager.Companion.from(this).startIfDuringFestival(this);
				}
			}
        }
	}

	/**
	 * Delegates to the colocator manager, which decides itself whether to start or stop.
	 */
	private void startStopColocator()
	{
		GOColocatorManager.from(this).startStopIfNeeded(this);
	}

	@Override
	public boolean onFastBackgroundDrawingRequested()
	{
		return false;
	}

	@Override
	public AppCompatActivity getDialogOnboardingActivity() {
		return this;
	}

	private BroadcastReceiver deezerBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (currentFragmentRef != null && currentFragmentRef.get() != null)
            {
                Class<?> fc = currentFragmentRef.get().getClass();
                for (Class<?> c : PLAYER_HIDDEN_FRAGMENTS)
                    if (fc == c)
                        break;
            }
        }
    };

    private View.OnClickListener streamingPopupClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String link = GOTextManager.from(getApplicationContext()).getString(503003);

			streamingPopupView.setVisibility(View.INVISIBLE);
			try
			{
				if (link.startsWith("internal://"))
				{
					if (GOInternalUrlHelper.isAvailable(getApplicationContext(), link))
					{
						startActivity(GOInternalUrlHelper.getIntent(getApplicationContext(), link));
					}
				}
				else
				{
					startActivity(GOIntentHelper.getUrlIntent(getApplicationContext(), link));
				}
			}
			catch (Exception e) { }
		}
	};

	/**
	 * INVISIBLE keeps the popup's space in the layout while hiding it, the same state
	 * setupStreamingPopup leaves it in.
	 */
	private View.OnClickListener streamingPopupCloseListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			streamingPopupView.setVisibility(View.INVISIBLE);
		}
	};
}
