/*
 * An error for a server that answered with an error response, built from nothing, a
 * NetworkResponse or a message. Each public constructor hands logExecution's result for its own
 * signature string to a private constructor, where startConstructor with the same string picks the
 * value passed to super. The public constructor then calls stopMeasure with that string, so all
 * three calls must use identical strings.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;

/**
 * Indicates that the server responded with an error response.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError() {
        // logExecution runs as the argument of this(...), so it runs before any superclass
        // constructor, and stopMeasure runs only after the whole chain returns.
        this(logExecution("Lcom/android/volley/ServerError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ServerError;-><init>()V");
    }

    public ServerError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/ServerError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ServerError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    /**
     * A disabled SDK forwards a null response.
     */
    private ServerError(NetworkResponse response, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/ServerError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? response : null);
    }

    /**
     * Only the no-argument constructor reaches this one: when startConstructor is true the error
     * gets no message, otherwise it gets SDK_DISABLED_MESSAGE.
     */
    private ServerError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/ServerError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }

    public ServerError(String message) {
        this(message, logExecution("Lcom/android/volley/ServerError;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ServerError;-><init>(Ljava/lang/String;)V");
    }

    /**
     * A disabled SDK forwards the disabled message instead of the given one.
     */
    private ServerError(String message, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/ServerError;-><init>(Ljava/lang/String;)V")
                ? message : SDK_DISABLED_MESSAGE);
    }
}
