/*
 * Forwards screen-view names from registered providers to the metrics manager, skipping empty
 * names and the NO_ANALYTICS marker. One overload also sends a provider's own analytics metric
 * when it has one.
 */
package com.allevan.android.goevent.goframework.metrics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;

import java.util.ArrayList;
import java.util.List;

public class GOMetricsComponent {

    private Context context;
    private List<GOMetricsNameProvider> metricsNameProviders;


    public GOMetricsComponent(Context context) {
        this.context = context;
        metricsNameProviders = new ArrayList<>();
    }

    private void sendViewForName(String name) {
        if (!TextUtils.isEmpty(name) && !"NO_ANALYTICS".equals(name))
            GOMetricsManager.from(context).sendView(name);
    }

    public void actAsMetricsNameProvider(GOMetricsNameProvider provider) {
        // Duplicates are allowed and remove drops only one copy, so a provider added twice reports
        // its view twice on each sendViewMetric call.
        metricsNameProviders.add(provider);
    }

    public void removeMetricsProvider(GOMetricsNameProvider provider) {
        metricsNameProviders.remove(provider);
    }

    public void sendViewMetric() {
        for (GOMetricsNameProvider metricsNameProvider : metricsNameProviders)
            sendViewForName(metricsNameProvider.getMetricsViewName());
    }

    /**
     * Works on the given provider alone, whether or not it is registered, and calls getViewMetric
     * twice.
     */
    public void sendViewMetric(@NonNull GOMetricsNameProvider metricsNameProvider) {
        sendViewForName(metricsNameProvider.getMetricsViewName());
        if (metricsNameProvider.getViewMetric() != null)
            GOAnalyticsManager.Companion.from(context).sendMetrics(metricsNameProvider.getViewMetric());
    }


}
