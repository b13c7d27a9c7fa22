/*
 * Backs a RecyclerView list of discover rows (day headers, a festival header, event cells,
 * headliner cells and two kinds of ad) from a list of Model objects, each of which supplies its
 * own view type and stable id. onCreateViewHolder picks a layout with getLayoutForType and styles
 * the new holder in createViewHolder, while onBindViewHolder fills it according to the model's
 * type and the current schedule period. Cells with audio get a play button whose clicks move the
 * shared playingPosition, update per-cell player status through setCellPlayerStatus (which
 * triggers a rebind) and report to the owner via PlayButtonClickListener. The owner sets models,
 * schedule period and listeners, and pushes playback state back through setPlayingStatus,
 * clearPlaying and getPlayingIntent.
 */
package com.allevan.android.goevent.modules.base.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.listener.AdClickListener;
import com.allevan.android.goevent.goframework.listener.HeaderClickListener;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.modules.ads.Ad;
import com.allevan.android.goevent.modules.ads.lne.LneAdHolder;
import com.allevan.android.goevent.modules.ads.lne.LneAdsConfiguration;
import com.allevan.android.goevent.modules.base.audio.AudioUtils;
import com.allevan.android.goevent.modules.base.discover.holders.DiscoverAdHolder;
import com.allevan.android.goevent.modules.base.discover.holders.DiscoverCellHolder;
import com.allevan.android.goevent.modules.base.discover.holders.DiscoverDailyHeaderHolder;
import com.allevan.android.goevent.modules.base.discover.holders.DiscoverFestivalHeaderHolder;
import com.allevan.android.goevent.modules.base.discover.models.CellModel;
import com.allevan.android.goevent.modules.base.discover.models.DailyHeaderModel;
import com.allevan.android.goevent.modules.base.discover.models.FestivalHeaderModel;
import com.allevan.android.goevent.modules.base.discover.models.AllevanAdModel;
import com.allevan.android.goevent.modules.base.discover.models.Model;

import java.util.ArrayList;
import java.util.Locale;

/**
 * View types 8 and 9 are handled as bare literals next to the named constants; every branch in
 * getLayoutForType, createViewHolder and onBindViewHolder must stay in step when a type is added.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These values are returned unchanged from Model.getModelType, so models must use the same
	 * numbers; the daily and festival headers share a layout, and normal and headliner cells share
	 * a layout and holder.
	 */
	public static final int DAILY_HEADER_TYPE = 0;
	public static final int CELL_TYPE = 1;
	public static final int FESTIVAL_HEADER_TYPE = 2;
	public static final int HEADLINER_CELL_TYPE = 3;

    protected ArrayList<Model> models;

    private Context context;
    private Constants.GOSchedulePeriod schedulePeriod;
    /**
     * Adapter position of the cell whose audio is playing or loading, or null when none; it is set
     * by play-button clicks and also during bind when a cell's status is 1.
     */
    private Integer playingPosition;
    private CellClickListener cellClickListener;
    private PlayButtonClickListener playButtonClickListener;
    /**
     * Together with isHeadlinerMode, this decides per cell type whether the detail image or the
     * discover image is loaded.
     */
    private boolean isDetailMode;
    private boolean isHeadlinerMode;
	/**
	 * Used only to delay the view metric for banner ads.
	 */
	private Handler handler;

	/**
	 * Given to every LneAdHolder; a loaded ad rebinds the whole list so the ad row can show its
	 * content.
	 */
	private class AdLoadedListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			DiscoverAdapter.this.notifyDataSetChanged();
		}
	}

    DiscoverAdapter(Context context, boolean isDetailMode, boolean isHeadlinerMode) {
        super();
        this.context = context;
        // Stable ids require getInternalId to be unique across all models in the list.
        this.setHasStableIds(true);
        this.isDetailMode = isDetailMode;
        this.isHeadlinerMode = isHeadlinerMode;
        models = new ArrayList<>();
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = new Handler();
    }

    void setModels(ArrayList<Model> models) {
        // The list is stored as given, not copied, and no notify call is made, so the caller must
        // refresh the view; playingPosition keeps its index unchanged.
        this.models = models;
    }

    void clearPlaying() {
        // Only forgets the index; no model's player status is reset and no rebind is requested.
        playingPosition = null;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        return models.get(position).getInternalId();
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getModelType();
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Model model = models.get(position);
		int type = model.getModelType();

		if (type == DAILY_HEADER_TYPE) {
			DailyHeaderModel headerModel = (DailyHeaderModel) model;
			DiscoverDailyHeaderHolder discoverDailyHeaderHolder = (DiscoverDailyHeaderHolder)holder;
			discoverDailyHeaderHolder.getText().setText(headerModel.text);

		} else if (type == FESTIVAL_HEADER_TYPE) {
			FestivalHeaderModel headerModel = (FestivalHeaderModel) model;
			DiscoverFestivalHeaderHolder discoverFestivalHeaderHolder = (DiscoverFestivalHeaderHolder)holder;

			// When the config flag is false, nothing is set on the holder at all.
			if (GOConfigManager.from(context).getBoolean("discover_header_visible")) {
				discoverFestivalHeaderHolder.getImage().setImageDrawable(GOImageManager.from(context).getDesignDrawable(headerModel.imageName));

				//set up header click listener
				String headerLink = getHeaderLink();
				if (headerLink != null && headerLink.length() > 0)
					discoverFestivalHeaderHolder.itemView.setOnClickListener(new HeaderClickListener(headerLink));
			}
		} else if (type == CELL_TYPE || type == HEADLINER_CELL_TYPE) {
			CellModel cellModel = (CellModel) model;
			DiscoverCellHolder discoverCellHolder = (DiscoverCellHolder)holder;

			// For example, a headliner cell in detail mode with headliner mode off gets the
			// discover image, while a normal cell in the same adapter gets the detail image.
			if ((isDetailMode && type == CELL_TYPE)
					|| (isHeadlinerMode && type == HEADLINER_CELL_TYPE)) {
				GOImageManager.from(context).setDetailViewImage(discoverCellHolder.getImage(), cellModel.getType(), cellModel.getId(), cellModel.getPhotoSuffix());

			} else {
				GOImageManager.from(context).setDiscoverImage(discoverCellHolder.getImage(), cellModel.getType(), cellModel.getId(), cellModel.getPhotoSuffix());
			}

			discoverCellHolder.getTitle().setText(cellModel.getTitle());

			// During the event, subtitle, on-air overlay and image tint carry the state and the
			// tag is hidden; in other periods only the colored tag is used.
			if (schedulePeriod == Constants.GOSchedulePeriod.During) {
				discoverCellHolder.getTag().setVisibility(View.GONE);
				// An empty subtitle is hidden, so a recycled holder shows no earlier cell's text.
				if (!TextUtils.isEmpty(cellModel.getSubtitle())) {
					discoverCellHolder.getSubtitle().setText(cellModel.getSubtitle());
					discoverCellHolder.getSubtitle().setVisibility(View.VISIBLE);
				} else discoverCellHolder.getSubtitle().setVisibility(View.GONE);

				// getOnAir is compared with the enum's integer values, so the model must store
				// those exact values.
				if (cellModel.getOnAir() == Constants.GOSchedulePeriod.During.getValue()) {
					discoverCellHolder.getOnAirOverlay().setVisibility(View.VISIBLE);
					discoverCellHolder.getOnAirOverlay().setImageDrawable(GOImageManager.from(context).getDesignDrawable("discover_featureditem_onairtag"));
				} else discoverCellHolder.getOnAirOverlay().setVisibility(View.GONE);

				if (cellModel.getOnAir() == Constants.GOSchedulePeriod.Before.getValue()) {
					// Cells that are still to come are tinted with this color filter; every other
					// branch clears the filter so a recycled holder is not left tinted.
					discoverCellHolder.getImage().setColorFilter(0x88000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
				} else discoverCellHolder.getImage().setColorFilter(null);

			} else {
				// Every during-only view is reset here because holders are recycled across periods
				// and cells.
				discoverCellHolder.getSubtitle().setVisibility(View.GONE);
				discoverCellHolder.getOnAirOverlay().setVisibility(View.GONE);
				discoverCellHolder.getImage().setColorFilter(null);

				if (cellModel.getTagColor() != 0) {
					discoverCellHolder.getTag().setVisibility(View.VISIBLE);
					discoverCellHolder.getTag().setBackgroundColor(cellModel.getTagColor());
				} else {
					// INVISIBLE rather than GONE keeps the tag's space, so the layout stays
					// aligned whether or not a cell has a tag color.
					discoverCellHolder.getTag().setVisibility(View.INVISIBLE);
				}
			}

			// The position is stored on the view and read when clicked, so the model is looked up
			// in the current list at click time.
			discoverCellHolder.itemView.setTag(position);
			discoverCellHolder.itemView.setOnClickListener(v -> {
				if (cellClickListener != null) {
					Model m = models.get((Integer)v.getTag());
					if (m instanceof CellModel) cellClickListener.onClick((CellModel)m);
				}
			});

			// The play button appears only when both the audio URL and the audio type are set.
			if (cellModel.getAudioUrl() != null && cellModel.getAudioType() != null) {
				discoverCellHolder.getPlayerButton().setVisibility(View.VISIBLE);
				discoverCellHolder.getPlayerButton().setTag(position);
				// player status: 0 = stopped, 1 = playing, 2 = loading
				discoverCellHolder.getPlayerButton().setOnClickListener(v -> {
					Integer pos = (Integer)(v.getTag());
					if (playingPosition != null) {
						if (playingPosition.equals(pos)) {
							setCellPlayerStatus(playingPosition, 0);
							if (playButtonClickListener != null)
								playButtonClickListener.onToggleCurrent();
						} else {
							setCellPlayerStatus(playingPosition, 0);
							setCellPlayerStatus(pos, 2);
							playingPosition = pos;
							if (playButtonClickListener != null)
								playButtonClickListener.onStartNew((CellModel) models.get(playingPosition));
						}
					} else {
						setCellPlayerStatus(pos, 2);
						playingPosition = pos;
						if (playButtonClickListener != null)
							playButtonClickListener.onStartNew((CellModel) models.get(playingPosition));
					}

				});

				// The audio manager's status replaces the stored one when its current track
				// matches this cell, so the switch below reflects real playback rather than only
				// the last click.
				syncPlayerStatus(cellModel);

				switch (cellModel.getPlayerButtonStatus()) {
					case 1:
						discoverCellHolder.getPlayerButton().setPlaying(GOAudioManager.from(context).isHandlingPause());
						// Rebinding a playing cell restores playingPosition, which is how the
						// index is recovered after clearPlaying or a new model list.
						playingPosition = position;
						break;
					case 2:
						discoverCellHolder.getPlayerButton().setLoading();
						break;
					default:
						discoverCellHolder.getPlayerButton().setStopped();
				}

			} else {
				discoverCellHolder.getPlayerButton().setVisibility(View.GONE);
			}
		} else if (type == 8) {
			// Allevan banner ad

			AllevanAdModel ad = (AllevanAdModel) model;
			DiscoverAdHolder adHolder = (DiscoverAdHolder) holder;

			//banner space - click area
			adHolder.getBannerSpace().setImageDrawable(ad.getAdBanner(context));

			//set up the banner space click
			String adLink = ad.getAdLink();
			final int adId = ad.getAdId();
			if (!TextUtils.isEmpty(adLink))
				adHolder.itemView.setOnClickListener(new AdClickListener(adLink, adId));
			else adHolder.itemView.setOnClickListener(null);


			// Clearing every pending callback first means that when several banner rows bind
			// within 600 ms, only the last one sends its view metric.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(() ->
					GOMetricsManager.from(context).sendView(String.format(Locale.US, "/allevanAd/%s", String.valueOf(adId))),
					600L);
		} else if (type == 9) {
			// LNE ad
			((LneAdHolder) holder).refreshAdView();
		}
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot must be false here because RecyclerView attaches the item view itself.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutForType(viewType), parent, false), viewType);
    }

    private void syncPlayerStatus(CellModel cellModel) {
        GOAudioManager audioManager = GOAudioManager.from(context);
        GOAudioTrackItem playerTrack = audioManager.getCurrentTrack();
        // Matching is by the track's extra URL against the cell's audio URL; a cell whose track is
        // not current keeps its stored status.
        if (playerTrack != null && playerTrack.getExtraURL().equals(cellModel.getAudioUrl()))
            cellModel.setPlayerButtonStatus(audioManager.getPlayerStatus());
    }

    /**
     * Positions holding non-cell models are ignored; notifyItemChanged rebinds the row, where
     * syncPlayerStatus may still override the status just set if the audio manager's current track
     * is this cell.
     */
    private void setCellPlayerStatus(int position, int status) {
        Model model = models.get(position);
        if (model instanceof CellModel) {
            ((CellModel)model).setPlayerButtonStatus(status);
            notifyItemChanged(position);
        }
    }

    /**
     * Holder styling that never changes per row is applied once here rather than on every bind.
     */
    private RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

		if (viewType == DAILY_HEADER_TYPE) {
			DiscoverDailyHeaderHolder discoverDailyHeaderHolder = new DiscoverDailyHeaderHolder(v);
			discoverDailyHeaderHolder.getText().setTextColor(GOColorManager.from(context).getColor("discover_sectionHeader_text"));
			discoverDailyHeaderHolder.getText().setBackgroundColor(GOColorManager.from(context).getColor("discover_sectionHeader_background"));
			viewHolder = discoverDailyHeaderHolder;

		} else if (viewType == FESTIVAL_HEADER_TYPE) {
			DiscoverFestivalHeaderHolder discoverFestivalHeaderHolder = new DiscoverFestivalHeaderHolder(v, context);
			discoverFestivalHeaderHolder.getForeground().setForeground(GOColorManager.from(context).getStateListColorDrawable("transparent", "autocolor_pressed"));
			viewHolder = discoverFestivalHeaderHolder;
		} else if (viewType == CELL_TYPE || viewType == HEADLINER_CELL_TYPE) {
			DiscoverCellHolder discoverCellHolder = new DiscoverCellHolder(v);
			discoverCellHolder.getForeground().setForeground(GOColorManager.from(context).getStateListColorDrawable("transparent", "autocolor_pressed"));
			discoverCellHolder.getPlayerButton().setContentDescription(GOTextManager.from(context).getString(101700));

			if (isDetailMode) {
				discoverCellHolder.getOverlay().setImageBitmap(GOImageManager.from(context).getDesignBitmap("detail_header_overlay"));
			} else {
				discoverCellHolder.getOverlay().setImageBitmap(GOImageManager.from(context).getDesignBitmap("discover_featuredinfo_background"));
			}
			discoverCellHolder.getTitle().setTextColor(GOColorManager.from(context).getColor("overlay_text"));
			discoverCellHolder.getSubtitle().setTextColor(GOColorManager.from(context).getColor("overlay_text"));

			// schedulePeriod is read at creation time; onBindViewHolder sets subtitle visibility
			// again in both branches, so a later period change is still reflected on rebind.
			if (schedulePeriod != Constants.GOSchedulePeriod.During) {
				discoverCellHolder.getSubtitle().setVisibility(View.GONE);
			}

			viewHolder = discoverCellHolder;
		} else if (viewType == 8) {

			DiscoverAdHolder adHolder = new DiscoverAdHolder(v);
			adHolder.getForeground().setForeground(GOColorManager.from(context).getStateListColorDrawable("transparent", "autocolor_pressed"));
			viewHolder = adHolder;
		} else if (viewType == 9) {
			// Each LNE ad holder gets its own AdLoadedListener and the discover ad unit from the
			// shared configuration.
			viewHolder = new LneAdHolder(v,
					context,
					new AdLoadedListener(),
					LneAdsConfiguration.INSTANCE.getAdUnit(context, Ad.AdDisplayPlace.Discover));
		}

        return viewHolder;
    }

	private int getLayoutForType(int viewType) {
		if (viewType == DAILY_HEADER_TYPE) {
			return R.layout.discover_header;
		} else if (viewType == FESTIVAL_HEADER_TYPE) {
			return R.layout.discover_header;
		} else if (viewType == CELL_TYPE || viewType == HEADLINER_CELL_TYPE) {
			return R.layout.discover_cell;
		} else if (viewType == 8) {
			return R.layout.banner_ad;
		} else if (viewType == 9) {
			return R.layout.adview;
		}

		// Unknown types throw here before createViewHolder runs, so its null result is never
		// returned through onCreateViewHolder.
		throw new RuntimeException("unsupported type");
	}

	private String getHeaderLink() {
		return GOConfigManager.from(context).getString("discover_header_link");
	}

	void setSchedulePeriod(Constants.GOSchedulePeriod schedulePeriod) {
    	this.schedulePeriod = schedulePeriod;
	}

	void setPlayingStatus(int status) {
    	// Lets the owner report loading, playing or stopped for the current cell; it does nothing
    	// when no cell is current.
    	if (playingPosition != null) setCellPlayerStatus(playingPosition, status);
	}

	void setPlayButtonClickListener(PlayButtonClickListener playButtonClickListener) {
        this.playButtonClickListener = playButtonClickListener;
    }

    void setCellClickListener(CellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    /**
     * onStartNew is called after the adapter has already marked the new cell as loading, and
     * onToggleCurrent after the current cell has been set to stopped.
     */
    public interface PlayButtonClickListener {
        void onStartNew(CellModel cellModel);
        void onToggleCurrent();
    }

    public interface CellClickListener {
        void onClick(CellModel cellModel);
    }

    @Nullable
    Intent getPlayingIntent() {
        // The cast assumes playingPosition still points at a CellModel in the current list.
        if (playingPosition == null) return null;

        CellModel cellModel = (CellModel)models.get(playingPosition);
        return AudioUtils.getSyncingIntent(context, cellModel.getAudioType(), cellModel.getAudioUrl());
    }
}
