package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' classic ExceptionReporter
 * (com.google.android.gms.analytics.ExceptionReporter), which no registry serves: an uncaught
 * exception handler that sends a fatal exception hit through its tracker, dispatches it, then hands
 * the exception on to the handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private final Context context;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(context, null).getDescription(thread.getName(), throwable))
                .setFatal(true)
                .build());
        tracker.analytics.dispatchLocalHits();
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
