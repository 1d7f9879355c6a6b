// Stand-in for the bridge SDK's switch board: tells whether an SDK package is switched off. The one
// setting is the system property "safedk.disabled", a comma-separated list of package names
// (e.g. -Dsafedk.disabled=com.IQzone,com.android.volley), read at each check; none is off by default.
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

public class DexBridge {
    public static final String DISABLED_PROPERTY = "safedk.disabled";

    public static boolean isSDKEnabled(String sdkPackage) {
        String disabled = System.getProperty(DISABLED_PROPERTY, "");
        for (String name : disabled.split(",")) {
            if (name.trim().equals(sdkPackage)) {
                return false;
            }
        }
        return true;
    }

    /** Takes "package|signature"; starts timing the call when the package is on, and says whether it is. */
    public static boolean startMeasureIfSDKEnabled(String packageAndSignature) {
        int bar = packageAndSignature.indexOf('|');
        String sdkPackage = packageAndSignature.substring(0, bar);
        if (!isSDKEnabled(sdkPackage)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdkPackage, packageAndSignature.substring(bar + 1));
        return true;
    }

    /** An empty instance of the class a type descriptor ("Landroid/content/Intent;") names, or null. */
    public static Object generateEmptyObject(String typeDescriptor) {
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.d("SafeDK", "no empty " + className + ": " + e);
            return null;
        }
    }
}
