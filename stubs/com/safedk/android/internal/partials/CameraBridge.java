// Stand-in for the bridge SDK's camera gate: an SDK package's camera is on unless the package is
// switched off (DexBridge, setting "safedk.disabled"); tells the camera capture intents apart.
package com.safedk.android.internal.partials;

import android.content.Intent;
import android.provider.MediaStore;

import com.safedk.android.internal.DexBridge;

import java.util.Arrays;
import java.util.List;

public class CameraBridge {
    private static final List<String> CAMERA_ACTIONS = Arrays.asList(
            MediaStore.ACTION_IMAGE_CAPTURE,
            MediaStore.ACTION_IMAGE_CAPTURE_SECURE,
            MediaStore.ACTION_VIDEO_CAPTURE,
            MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
            MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE,
            MediaStore.INTENT_ACTION_VIDEO_CAMERA);

    public static boolean isCameraEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    public static boolean isIntentCameraAction(Intent intent) {
        return CAMERA_ACTIONS.contains(intent.getAction());
    }
}
