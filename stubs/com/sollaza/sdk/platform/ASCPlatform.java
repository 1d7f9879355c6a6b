// Stand-in for the channel SDK's entry point (its sign-in, billing and account services are not
// rebuilt here): init succeeds locally, login answers failure as there is no account server,
// exit is handed back to the game, no payment is ever made and no rating is offered.
package com.sollaza.sdk.platform;

import android.app.Activity;

public class ASCPlatform {

    private static ASCPlatform instance;

    /** The game's listener, kept where a test can reach it to deliver what no server sends here. */
    public ASCInitListener listener;

    public static ASCPlatform getInstance() {
        if (instance == null) {
            instance = new ASCPlatform();
        }
        return instance;
    }

    public void init(Activity activity, ASCInitListener listener) {
        this.listener = listener;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        listener.onLoginResult(5, null);
    }

    public void exitSDK(ASCExitListener listener) {
        listener.onGameExit();
    }

    public boolean getRateFlag() {
        return false;
    }
}
