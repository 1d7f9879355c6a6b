/*
 * Timeout error with only a no-argument constructor. It logs the call, times the private twin's
 * construction, and passes either a null message or the disabled message up to VolleyError.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;

@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
    public TimeoutError() {
        this(logExecution("Lcom/android/volley/TimeoutError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/TimeoutError;-><init>()V");
    }

    private TimeoutError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/TimeoutError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }
}
