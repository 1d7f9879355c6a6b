/*
 * Base error type that can hold the failing NetworkResponse and a network time, with every
 * constructor and accessor wrapped in logging and timing. Public constructors log through
 * logExecution, then call a private overload whose super or this call embeds startConstructor,
 * since Java requires that call to come first. When the SDK is disabled, the message becomes
 * SDK_DISABLED_MESSAGE and no response or cause is kept. In that state the setter does nothing and
 * the getter returns zero.
 */
package com.android.volley;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    /**
     * Package-visible so subclasses can put it in place of their own message when the SDK is
     * disabled.
     */
    static final String SDK_DISABLED_MESSAGE = "SafeDK: SDK com.android.volley has been disabled";

    /**
     * Public and mutable. The constructors set it only through the NetworkResponse overload with
     * the SDK enabled and leave it null otherwise.
     */
    public NetworkResponse networkResponse;
    /**
     * Written only through setNetworkTimeMs and defaults to zero.
     */
    private long networkTimeMs;

    /** Logs a call into the SDK and returns the stats instance that measures it. */
    static StartTimeStats logExecution(String signature) {
        Logger.d("Volley|SafeDK: Execution> " + signature);
        // Returns the shared StartTimeStats instance, whose value callers use only to select a
        // private constructor overload.
        return StartTimeStats.getInstance();
    }

    /** Logs a constructor body and starts measuring it; returns false when the SDK is disabled. */
    static boolean startConstructor(String signature) {
        Logger.d("Volley|SafeDK: Execution> " + signature);
        // The key is the package, a bar and the signature, e.g.
        // "com.android.volley|Lcom/android/volley/VolleyError;-><init>()V". The boolean result
        // decides the superclass arguments, and the public constructors later call stopMeasure.
        return DexBridge.startMeasureIfSDKEnabled("com.android.volley|" + signature);
    }

    public VolleyError() {
        this(logExecution("Lcom/android/volley/VolleyError;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/VolleyError;-><init>()V");
    }

    public VolleyError(NetworkResponse response) {
        this(response, logExecution("Lcom/android/volley/VolleyError;-><init>(Lcom/android/volley/NetworkResponse;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/VolleyError;-><init>(Lcom/android/volley/NetworkResponse;)V");
    }

    private VolleyError(NetworkResponse networkResponse, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/VolleyError;-><init>(Lcom/android/volley/NetworkResponse;)V")
                ? null : SDK_DISABLED_MESSAGE);
        // A message is only set here when the SDK is disabled.
        if (super.getMessage() == null) {
            this.networkResponse = networkResponse;
        }
    }

    private VolleyError(StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/VolleyError;-><init>()V") ? null : SDK_DISABLED_MESSAGE);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage) {
        this(exceptionMessage, logExecution("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;)V");
    }

    private VolleyError(String exceptionMessage, StartTimeStats stats) {
        super(startConstructor("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;)V")
                ? exceptionMessage : SDK_DISABLED_MESSAGE);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        this(exceptionMessage, reason, logExecution("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    private VolleyError(String exceptionMessage, Throwable reason, StartTimeStats stats) {
        // Passes the enabled flag into the boolean overload, so the check runs inside the argument
        // list before the superclass constructor.
        this(startConstructor("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"),
                exceptionMessage, reason);
    }

    public VolleyError(Throwable cause) {
        this(cause, logExecution("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/Throwable;)V");
    }

    private VolleyError(Throwable cause, StartTimeStats stats) {
        // The cause's toString becomes the message: an IOException with text "reset" gives
        // "java.io.IOException: reset", and a null cause gives a null message.
        this(startConstructor("Lcom/android/volley/VolleyError;-><init>(Ljava/lang/Throwable;)V"),
                cause == null ? null : cause.toString(), cause);
    }

    /** With the SDK disabled only the disabled message is kept, without a cause. */
    private VolleyError(boolean sdkEnabled, String exceptionMessage, Throwable cause) {
        super(sdkEnabled ? exceptionMessage : SDK_DISABLED_MESSAGE);
        // initCause succeeds because the String-only Throwable constructor leaves the cause unset,
        // and it may be called only once; a null cause is accepted.
        if (sdkEnabled) {
            initCause(cause);
            networkResponse = null;
        }
    }

    public long safedk_VolleyError_getNetworkTimeMs_edb79541bec7b12fa6be5a875de8f5b7() {
        return networkTimeMs;
    }

    /* package */ void safedk_VolleyError_setNetworkTimeMs_a87bf24795ac0745db01cbcaaf28eef4(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        Logger.d("Volley|SafeDK: Execution> Lcom/android/volley/VolleyError;->getNetworkTimeMs()J");
        // Returns 0 without reading the field when disabled, so a zero can mean either that no
        // time was set or that the SDK is off.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley", "Lcom/android/volley/VolleyError;->getNetworkTimeMs()J");
        long timeMs = safedk_VolleyError_getNetworkTimeMs_edb79541bec7b12fa6be5a875de8f5b7();
        instance.stopMeasure("Lcom/android/volley/VolleyError;->getNetworkTimeMs()J");
        return timeMs;
    }

    /* package */ void setNetworkTimeMs(long networkTimeMs) {
        Logger.d("Volley|SafeDK: Execution> Lcom/android/volley/VolleyError;->setNetworkTimeMs(J)V");
        // When disabled, the value is dropped and the field keeps its previous contents.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.android.volley", "Lcom/android/volley/VolleyError;->setNetworkTimeMs(J)V");
        safedk_VolleyError_setNetworkTimeMs_a87bf24795ac0745db01cbcaaf28eef4(networkTimeMs);
        instance.stopMeasure("Lcom/android/volley/VolleyError;->setNetworkTimeMs(J)V");
    }
}
