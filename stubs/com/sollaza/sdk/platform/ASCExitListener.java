// Stand-in for the channel SDK's exit callback: the channel hands the exit to the game.
package com.sollaza.sdk.platform;

public interface ASCExitListener {

    void onGameExit();
}
