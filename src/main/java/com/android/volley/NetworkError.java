/*
 * Network-failure error with no state of its own. Each public constructor logs the call, runs a
 * private twin that starts timing and chooses the argument for VolleyError, and stops the timing
 * afterwards.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
    public NetworkError() {
        this(logExecution("Lcom/android/volley/NetworkError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/NetworkError;-><init>()V");
    }

    public NetworkError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/NetworkError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/NetworkError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    private NetworkError(NetworkResponse response, StartTimeStats stats) {
        // With the SDK disabled, null replaces the response; the VolleyError constructor re-checks
        // enablement and then sets the disabled message instead.
        super(startConstructor("Lcom/android/volley/NetworkError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? response : null);
    }

    private NetworkError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/NetworkError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }

    public NetworkError(Throwable cause) {
        this(cause, logExecution("Lcom/android/volley/NetworkError;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/NetworkError;-><init>(Ljava/lang/Throwable;)V");
    }

    private NetworkError(Throwable cause, StartTimeStats stats) {
        // With the SDK enabled, the parent uses cause.toString() as the message and records the
        // cause. When disabled, null goes up and the parent's own check sets the disabled message
        // with no cause.
        super(startConstructor("Lcom/android/volley/NetworkError;-><init>(Ljava/lang/Throwable;)V")
                ? cause : null);
    }
}
