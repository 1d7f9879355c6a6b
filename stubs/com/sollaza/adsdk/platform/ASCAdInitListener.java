// Stand-in for the ad SDK's callback interface: the result of each ad shown, handed to the game.
package com.sollaza.adsdk.platform;

public interface ASCAdInitListener {

    void onBannerResult(String result);

    void onIntersResult(String result);

    void onSplashResult(String result);

    void onVideoResult(String result);
}
