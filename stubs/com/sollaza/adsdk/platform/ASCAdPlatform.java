// Stand-in for the ad SDK's entry point (the ad network is not rebuilt here): no ad is ever ready,
// so every flag is false and each show or hide call only logs that there is nothing to show.
package com.sollaza.adsdk.platform;

import android.app.Activity;
import android.util.Log;

public class ASCAdPlatform {

    private static final String TAG = "ASCAdPlatform";

    private static ASCAdPlatform instance;

    /** The game's listener, kept where a test can reach it to deliver what no network sends here. */
    public ASCAdInitListener listener;

    public static ASCAdPlatform getInstance() {
        if (instance == null) {
            instance = new ASCAdPlatform();
        }
        return instance;
    }

    public void initAdSdk(Activity activity, ASCAdInitListener listener) {
        this.listener = listener;
    }

    public boolean getVideoFlag() {
        return false;
    }

    public boolean getSplashFlag() {
        return false;
    }

    public boolean getIntersFlag() {
        return false;
    }

    public void showSplash() {
        Log.d(TAG, "showSplash: no ad network, nothing to show");
    }

    public void showBanner() {
        Log.d(TAG, "showBanner: no ad network, nothing to show");
    }

    public void hideBanner() {
        Log.d(TAG, "hideBanner: no banner shown");
    }

    public void showInters() {
        Log.d(TAG, "showInters: no ad network, nothing to show");
    }

    public void showVideo() {
        Log.d(TAG, "showVideo: no ad network, nothing to show");
    }
}
