// Stand-in for the bridge SDK's file gate: an SDK package's file access is on unless the package is
// switched off (DexBridge, setting "safedk.disabled").
package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

public class FilesBridge {

    public static boolean isFilesEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }
}
