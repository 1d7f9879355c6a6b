// Stand-in for the game engine's message entry: logs the message that it would hand to the
// engine's scene object, so a run shows it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs here, unlike Unity, which delivers the message to the named GameObject.
        Log.i("UnityPlayer", "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
