/*
 * Authentication-failure error that can carry an Intent, and while one is stored it reports a
 * fixed credentials prompt as its message. Each public constructor logs the call, runs a private
 * twin that opens timing and picks the superclass arguments by whether the SDK is enabled, then
 * stops the timing. getMessage and getResolutionIntent wrap inner accessors in the same timing.
 */
package com.android.volley;

import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Error indicating that there was an authentication failure when performing a Request.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    /**
     * Set only by the Intent constructor, and only with the SDK enabled; while it is null,
     * getMessage falls back to the stored message.
     */
    private Intent mResolutionIntent;

    public AuthFailureError() {
        // logExecution is evaluated first, so the call is logged before construction starts. Its
        // return value only selects the private overload, and the stopMeasure that follows closes
        // the timing opened in startConstructor.
        this(logExecution("Lcom/android/volley/AuthFailureError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/AuthFailureError;-><init>()V");
    }

    public AuthFailureError(Intent intent) {
        this(intent, logExecution("Lcom/android/volley/AuthFailureError;-><init>(Landroid/content/Intent;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/AuthFailureError;-><init>(Landroid/content/Intent;)V");
    }

    private AuthFailureError(Intent intent, StartTimeStats stats) {
        // The conditional is a String, so this calls the parent's String constructor, which
        // repeats its own enablement check.
        super(startConstructor("Lcom/android/volley/AuthFailureError;-><init>(Landroid/content/Intent;)V")
                ? null : SDK_DISABLED_MESSAGE);
        // A message is only set here when the SDK is disabled.
        if (super.getMessage() == null) {
            // super.getMessage reads the raw stored message, skipping this class's override along
            // with its logging and timing.
            mResolutionIntent = intent;
        }
    }

    public AuthFailureError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/AuthFailureError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/AuthFailureError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    private AuthFailureError(NetworkResponse response, StartTimeStats stats) {
        // When disabled, null replaces the response; the parent's NetworkResponse constructor
        // re-checks enablement and, if the SDK is still off, sets the disabled message and keeps
        // no response.
        super(startConstructor("Lcom/android/volley/AuthFailureError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? response : null);
    }

    private AuthFailureError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/AuthFailureError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
    }

    public AuthFailureError(String message) {
        this(message, logExecution("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;)V");
    }

    private AuthFailureError(String message, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;)V")
                ? message : SDK_DISABLED_MESSAGE);
    }

    public AuthFailureError(String message, Exception reason) {
        this(message, reason, logExecution("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;Ljava/lang/Exception;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;Ljava/lang/Exception;)V");
    }

    private AuthFailureError(String message, Exception reason, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/AuthFailureError;-><init>(Ljava/lang/String;Ljava/lang/Exception;)V")
                ? message : SDK_DISABLED_MESSAGE, reason);
    }

    public Intent safedk_AuthFailureError_getResolutionIntent_5033ffbd8a3dea0379388ad851a031c8() {
        return mResolutionIntent;
    }

    @Override
    public String getMessage() {
        // Unlike getResolutionIntent, this has no enablement check, so the read is always logged
        // and timed.
        Logger.d("Volley|SafeDK: Execution> Lcom/android/volley/AuthFailureError;->getMessage()Ljava/lang/String;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley", "Lcom/android/volley/AuthFailureError;->getMessage()Ljava/lang/String;");
        String message = safedk_AuthFailureError_getMessage_0cd9d18297dd86f4b26ad09256d568ee();
        instance.stopMeasure("Lcom/android/volley/AuthFailureError;->getMessage()Ljava/lang/String;");
        return message;
    }

    public String safedk_AuthFailureError_getMessage_0cd9d18297dd86f4b26ad09256d568ee() {
        // Example: built with any non-null Intent, this returns the fixed prompt. Built with "bad
        // token" and the SDK enabled, it returns "bad token".
        if (mResolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        } else {
            return super.getMessage();
        }
    }

    public Intent getResolutionIntent() {
        Logger.d("Volley|SafeDK: Execution> Lcom/android/volley/AuthFailureError;->getResolutionIntent()Landroid/content/Intent;");
        // When disabled, the field is not read and a placeholder built by DexBridge for the Intent
        // type is returned instead.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return (Intent)DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley", "Lcom/android/volley/AuthFailureError;->getResolutionIntent()Landroid/content/Intent;");
        Intent intent = safedk_AuthFailureError_getResolutionIntent_5033ffbd8a3dea0379388ad851a031c8();
        instance.stopMeasure("Lcom/android/volley/AuthFailureError;->getResolutionIntent()Landroid/content/Intent;");
        return intent;
    }
}
