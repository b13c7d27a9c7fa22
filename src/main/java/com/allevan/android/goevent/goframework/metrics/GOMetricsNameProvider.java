/*
 * Supplies a screen's view name and optional metric for metrics reporting.
 */
package com.allevan.android.goevent.goframework.metrics;

public interface GOMetricsNameProvider {
    String getMetricsViewName();

    GOMetrics getViewMetric();
}
