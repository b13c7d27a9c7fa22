package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for Google Analytics' classic StandardExceptionParser
 * (com.google.android.gms.analytics.StandardExceptionParser), which no registry serves: describes
 * a throwable by its root cause's class, the place it was thrown and the thread.
 */
public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        // Top frame only; the real parser prefers frames from the app's and given packages.
        String where = trace.length == 0 ? "" : String.format(" (@%s:%s:%d)",
                trace[0].getClassName(), trace[0].getMethodName(), trace[0].getLineNumber());
        return cause.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
