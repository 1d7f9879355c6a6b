/*
 * Response-parsing error with no state of its own. Each public constructor logs the call, lets a
 * private twin open timing and choose what to pass to VolleyError, then stops the timing.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;

/**
 * Indicates that there was an error parsing the server response.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
    public ParseError() {
        this(logExecution("Lcom/android/volley/ParseError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ParseError;-><init>()V");
    }

    public ParseError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/ParseError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ParseError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    private ParseError(NetworkResponse response, StartTimeStats stats) {
        // The null passed when disabled still reaches the VolleyError NetworkResponse constructor,
        // whose own check then applies the disabled message.
        super(startConstructor("Lcom/android/volley/ParseError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? response : null);
    }

    private ParseError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/ParseError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }

    public ParseError(Throwable cause) {
        this(cause, logExecution("Lcom/android/volley/ParseError;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ParseError;-><init>(Ljava/lang/Throwable;)V");
    }

    private ParseError(Throwable cause, StartTimeStats stats) {
        // With the SDK enabled, the parent turns the cause into both message and cause. When
        // disabled, null goes up and the parent's check sets the disabled message.
        super(startConstructor("Lcom/android/volley/ParseError;-><init>(Ljava/lang/Throwable;)V")
                ? cause : null);
    }
}
