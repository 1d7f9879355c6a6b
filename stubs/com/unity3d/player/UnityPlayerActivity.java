// Stand-in for the game engine's host activity (the engine is not rebuilt here): a plain Activity
// that the app's MainActivity extends, so the app runs without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * An empty Activity here, unlike Unity's, which creates and hosts the player.
 */
public class UnityPlayerActivity extends Activity {
}
