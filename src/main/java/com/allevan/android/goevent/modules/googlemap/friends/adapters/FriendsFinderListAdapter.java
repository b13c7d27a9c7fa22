/*
 * Keeps its own copy of the friends, so later changes to the caller's list show only after
 * setFriends. While the copy is empty, the adapter still reports one row of view type 1. That row
 * can't be chosen and its view is the given emptyView. isEmpty answers from the list, not from
 * getCount, so it is true at that time. Friend rows are built in code when no recycled view is
 * passed in. Each row is then refilled from the friend at its position.
 */
package com.allevan.android.goevent.modules.googlemap.friends.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevan.android.goevent.gcframework.util.GCDateUtils;
import com.allevan.android.goevent.gcframework.util.RoundedImageTransformation;
import com.allevan.android.goevent.goframework.manager.GOColorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.model.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends picker's rows: each friend's round picture, name and when the friend was last seen.
 * Without friends its one row is the empty view it is given, which can't be chosen.
 */
public class FriendsFinderListAdapter extends BaseAdapter {

    private final Context context;
    private final TextView emptyView;
    /**
     * An owned copy: the adapter never holds the caller's list itself.
     */
    private final List<Friend> friends = new ArrayList<>();

    public FriendsFinderListAdapter(Context context, List<Friend> friends, TextView emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        // A null list starts the adapter empty, showing the empty-view row.
        if (friends != null) {
            this.friends.addAll(friends);
        }
    }

    public void setFriends(List<Friend> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows, so the list falls back to its single empty-view row.
     */
    public void cleanData() {
        friends.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return friends.isEmpty();
    }

    @Override
    public int getCount() {
        // Never 0: with no friends the list has one row, the empty view.
        return friends.isEmpty() ? 1 : friends.size();
    }

    @Override
    public Friend getItem(int position) {
        // The empty-view row has no Friend behind it, so callers get null there.
        return friends.isEmpty() ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // While the list is empty, its one row can't be clicked or selected.
        return !friends.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // The two view types keep the empty view out of recycling. Any convertView of type 0 is a
        // row built below, so the LinearLayout cast in getView holds.
        return friends.isEmpty() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (friends.isEmpty()) {
            // Returns the same emptyView instance each time and ignores convertView.
            return emptyView;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 8 dp in pixels. The picture is five of these (40 dp square) and the side padding two
            // (16 dp).
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(padding * 5, padding * 5));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding * 2, 0, 0, 0);
            // Two lines: the name, then the time since the friend's last location update. getView
            // fills them by child index in that order.
            for (int i = 0; i < 2; i++) {
                TextView text = new TextView(context);
                text.setTextColor(GOColorManager.from(context).getColor("text"));
                texts.addView(text);
            }
            row.addView(texts);
        }
        Friend friend = friends.get(position);
        // Children are read by index, which relies on the layout built above: child 0 is the
        // picture and child 1 is the text column.
        ImageView picture = (ImageView) row.getChildAt(0);
        ViewGroup texts = (ViewGroup) row.getChildAt(1);
        // The picture is loaded again on each bind, with the rounded transformation, because a
        // recycled row can still hold another friend's picture.
        GOImageManager.from(context).setImageWithTransform(friend.getPicture(), picture, new RoundedImageTransformation(context));
        ((TextView) texts.getChildAt(0)).setText(friend.getName());
        ((TextView) texts.getChildAt(1)).setText(GCDateUtils.friendFinderLastLocationIntervalFromNow(context, friend.getLastLocationUpdateDate()));
        return row;
    }
}
