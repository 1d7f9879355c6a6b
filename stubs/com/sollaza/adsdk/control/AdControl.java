// Stand-in for the ad SDK's ad control: with no ad network here, no ad is due, so the flag is false.
package com.sollaza.adsdk.control;

import android.util.Log;

public class AdControl {

    private static AdControl instance;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    public boolean getElectMainFlag() {
        Log.d("AdControl", "getElectMainFlag: no ad network, false");
        return false;
    }
}
