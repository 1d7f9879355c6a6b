// Stand-in for the media player library (no registry here serves it): the view that shows a player's video; the
// stand-in player draws nothing, so it is a plain layout with no playback controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stored; the library also shows its video.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void hideController() {
        // no controls are shown
    }
}
