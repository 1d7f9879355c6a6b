/*
 * Client-side error declared as a ServerError subtype that adds no state. Each public constructor
 * logs the call, delegates to a private twin that times construction, and then stops the timing.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;

@SuppressWarnings("serial")
public class ClientError extends ServerError {

    public ClientError() {
        this(logExecution("Lcom/android/volley/ClientError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ClientError;-><init>()V");
    }

    public ClientError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/ClientError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/ClientError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    private ClientError(NetworkResponse response, StartTimeStats stats) {
        // With the SDK disabled, null is forwarded to ServerError in place of the response.
        super(startConstructor("Lcom/android/volley/ClientError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? response : null);
    }

    private ClientError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/ClientError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }

}
