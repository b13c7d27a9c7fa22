package com.allevan.android.goevent.goframework.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's own chooser: the activities that can handle an intent, kept by a filter policy, each
 * launched through its launch strategy, offered in a dialog when there are several.
 */
public class GOIntentChooser {

    public interface FilterPolicy {
        boolean accept(ResolveInfo info);
    }

    /** Keeps only the activities of the given packages. */
    public static class RestrictFilterPolicy implements FilterPolicy {

        private final Collection<String> packageNames;

        public RestrictFilterPolicy(Collection<String> packageNames) {
            this.packageNames = packageNames;
        }

        @Override
        public boolean accept(ResolveInfo info) {
            return packageNames.contains(info.activityInfo.packageName);
        }
    }

    public interface LaunchStrategy {
        /** The intent that starts this choice with what the source intent carries. */
        Intent getTarget(Intent source);
    }

    public static class Choice {

        public final CharSequence label;
        public final LaunchStrategy launchStrategy;

        Choice(CharSequence label, LaunchStrategy launchStrategy) {
            this.label = label;
            this.launchStrategy = launchStrategy;
        }
    }

    private final Intent intent;
    private final List<ResolveInfo> resolved;
    private final PackageManager packageManager;
    private final List<Choice> choices = new ArrayList<>();

    public GOIntentChooser(Context context, Intent intent) {
        this.intent = intent;
        packageManager = context.getPackageManager();
        resolved = packageManager.queryIntentActivities(intent, 0);
        setFilterPolicy(null);
    }

    /** A null policy keeps every activity. */
    public void setFilterPolicy(FilterPolicy policy) {
        choices.clear();
        for (ResolveInfo info : resolved) {
            if (policy == null || policy.accept(info)) {
                final ActivityInfo activity = info.activityInfo;
                choices.add(new Choice(info.loadLabel(packageManager), source ->
                        new Intent(source).setComponent(new ComponentName(activity.packageName, activity.name))));
            }
        }
    }

    public int getChoiceCount() {
        return choices.size();
    }

    public Choice getChoiceAt(int index) {
        return choices.get(index);
    }

    /** A list of the choices; picking one starts it with the chooser's intent. */
    public Dialog createDialog(final Activity activity) {
        CharSequence[] labels = new CharSequence[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices.get(i).label;
        }
        return new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> activity.startActivity(choices.get(which).launchStrategy.getTarget(intent)))
                .create();
    }
}
