/*
 * Sits between HyprMX code and Activity launches so that camera intents can be held back. Each
 * method logs its JVM signature and starts the activity at once if CameraBridge.isCameraEnabled
 * allows com.hyprmx. Otherwise it starts the activity only when CameraBridge.isIntentCameraAction
 * reports a non-camera intent, and silently drops a camera intent.
 */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class HyprMXCameraBridge {
    public static void activityStartActivity(Context ctx, Intent intent) {
        Logger.d("HyprMXCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/HyprMXCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");

        if (CameraBridge.isCameraEnabled("com.hyprmx")) {
            ctx.startActivity(intent);
            return;
        }

        if (!CameraBridge.isIntentCameraAction(intent)) {
            ctx.startActivity(intent);
            return;
        } else {
            // A blocked camera intent returns without an exception, so the caller cannot tell it
            // was dropped.
            return;
        }
    }

    public static void activityStartActivityForResult(Activity act, Intent intent, int requestCode) {
        Logger.d("HyprMXCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/HyprMXCameraBridge;->activityStartActivityForResult(Landroid/app/Activity;Landroid/content/Intent;I)V");

        if (CameraBridge.isCameraEnabled("com.hyprmx")) {
            act.startActivityForResult(intent, requestCode);
            return;
        }

        if (!CameraBridge.isIntentCameraAction(intent)) {
            act.startActivityForResult(intent, requestCode);
            return;
        } else {
            // A dropped request never launches, so no result comes back for requestCode.
            return;
        }
    }
}
