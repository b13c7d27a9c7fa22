/*
 * Shares a plain-text message through the Twitter apps installed on the device. The constructor
 * builds one ACTION_SEND intent and a chooser limited to the apps from
 * GOApps.Companion.buildTwitterApps(). Both entry points then act on how many apps matched. With
 * none, they open the Twitter app's store page, or show a toast if no store can open it. With
 * matches, they show a chooser dialog, except that processOptionPressed launches directly when
 * exactly one app matched. processOptionPressed also records the share in metrics and analytics
 * first.
 */
package com.allevan.android.goevent.goframework.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.allevan.android.goevent.gcframework.util.GCToastUtils;
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.share.GOIntentChooser;

public class GOTwitterSharing {

    /**
     * Built once in the constructor and used as the payload on every launch path, including the
     * dialog fragment's arguments.
     */
    private Intent shareIntent;
    /**
     * Only processOptionPressed reads this field; doShareOnTwitter and the dialog fragment each
     * build their own chooser with the same filter.
     */
    private GOIntentChooser chooser;

    public GOTwitterSharing(Context context, String body){
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        chooser = new GOIntentChooser(context, shareIntent);
        chooser.setFilterPolicy(new GOIntentChooser.RestrictFilterPolicy(GOApps.Companion.buildTwitterApps()));
    }

    public void doShareOnTwitter(Context context, FragmentManager fragmentManager){
        GOIntentChooser chooser = new GOIntentChooser(context, shareIntent);
        chooser.setFilterPolicy(new GOIntentChooser.RestrictFilterPolicy(GOApps.Companion.buildTwitterApps()));
        // With no matching app, this opens the store listing through an ACTION_VIEW market URI
        // instead of a chooser.
        if(chooser.getChoiceCount()==0){
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));
            } catch (android.content.ActivityNotFoundException anfe) {
                // Reached when no activity handles the market URI either; shows text 51602 from
                // GOTextManager.
                GCToastUtils.showShortToast(context, GOTextManager.from(context).getString(51602), "DEFAULT_BACKGROUND");
            }
        } else {
            // The chooser is hosted in a DialogFragment, so it is rebuilt from the fragment
            // arguments each time the dialog is created.
            TwitterDialogFragment.newInstance(shareIntent).show(fragmentManager, "ALERT_TWEET_DIALOG");
        }
    }

    public void processOptionPressed(FragmentActivity parentActivity) {
        // Tracking runs before the choice count is checked, so it is sent even when the user ends
        // up on the store page or sees the toast.
        GOMetricsManager.from(parentActivity).sendSocial("twitter", "tweet", null);
        Bundle bundle = new Bundle();
        bundle.putString("event_service", "twitter");
        bundle.putString("event_type", GOMetricsManager.userMetricsShareTypeForAction("tweet"));
        bundle.putString("event_identifier", null);
        GOAnalyticsManager.Companion.from(parentActivity).sendUserEvent("share", bundle);
        int choiceCount = chooser.getChoiceCount();
        switch (choiceCount){
            case 0:
                try {
                    parentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));
                } catch (ActivityNotFoundException anfe) {
                    GCToastUtils.showShortToast(parentActivity, GOTextManager.from(parentActivity).getString(51602), "DEFAULT_BACKGROUND");
                }
                break;
            case 1:
                try{
                    // With exactly one app, its launch strategy turns the share intent into the
                    // target intent, which starts without a dialog.
                    parentActivity.startActivity(chooser.getChoiceAt(0).launchStrategy.getTarget(shareIntent));
                } catch(ActivityNotFoundException anfe){
                    GCToastUtils.showShortToast(parentActivity, GOTextManager.from(parentActivity).getString(51602), "DEFAULT_BACKGROUND");
                }
                break;
            default:
                // Only counts above one show the dialog, so a negative count does nothing.
                if(choiceCount>1){
                    chooser.createDialog(parentActivity)
                            .show();
                }
                break;
        }
    }


    public static class TwitterDialogFragment extends DialogFragment{

        public static TwitterDialogFragment newInstance(Intent shareIntent) {
            TwitterDialogFragment fragment = new TwitterDialogFragment();
            Bundle args = new Bundle();
            // Keeping the intent as a Parcelable argument lets onCreateDialog rebuild the chooser
            // after the fragment is recreated.
            args.putParcelable("EXTRA_INTENT", shareIntent);
            fragment.setArguments(args);
            return fragment;
        }

       @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            GOIntentChooser chooser = new GOIntentChooser(getActivity(), getArguments().getParcelable("EXTRA_INTENT"));
            chooser.setFilterPolicy(new GOIntentChooser.RestrictFilterPolicy(GOApps.Companion.buildTwitterApps()));
            return chooser
                    .createDialog(getActivity());
        }
    }
}
