/*
 * Starts an activity for code under "com.vidcoin" unless the Intent is a camera action while
 * camera access for that prefix is off; a blocked launch is dropped silently, with no exception.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class VoodooAdsCameraBridge {

    public static void activityStartActivity (android.content.Context context, android.content.Intent intent) {
        Logger.d("VoodooAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VoodooAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.vidcoin") || !CameraBridge.isIntentCameraAction(intent)) {
            context.startActivity(intent);
        }
    }
}
