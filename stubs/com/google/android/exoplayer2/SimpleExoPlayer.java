// Stand-in for the media player library (no registry here serves it): a player that decodes and renders nothing.
// prepare() moves it idle -> buffering, and then, once the source's data source has opened its URI off the
// main thread, on the main looper to ready, or to an error when it cannot open it; its position advances
// with SystemClock while it is ready and set to play, so Robolectric's clock drives it.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    // the position reached when the clock last stopped, and when it started again (-1: stopped)
    private long position;
    private long playingSince = -1;
    // counts the preparations and stops, so that a stopped or replaced preparation's outcome is dropped
    private int preparations;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        playingSince = -1;
        position = 0;
        int preparation = ++preparations;
        update(STATE_BUFFERING, playWhenReady);
        new Thread(() -> {
            // Only checks that the URI opens; the library reads and decodes the media.
            boolean loadable = mediaSource.isLoadable();
            handler.post(() -> {
                if (preparation != preparations) {
                    return;
                }
                if (loadable) {
                    update(STATE_READY, playWhenReady);
                    return;
                }
                update(STATE_IDLE, playWhenReady);
                ExoPlaybackException error = new ExoPlaybackException("Cannot open " + mediaSource.getUri());
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            });
        }).start();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        update(playbackState, playWhenReady);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        // Grows without bound: nothing ends playback here, while the library stops at the media's
        // end.
        return playingSince < 0 ? position : position + SystemClock.elapsedRealtime() - playingSince;
    }

    public void stop() {
        preparations++;
        handler.removeCallbacksAndMessages(null);
        update(STATE_IDLE, playWhenReady);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void update(int state, boolean play) {
        position = getCurrentPosition();
        boolean changed = state != playbackState;
        playbackState = state;
        playWhenReady = play;
        playingSince = state == STATE_READY && play ? SystemClock.elapsedRealtime() : -1;
        if (changed) {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(play, state);
            }
        }
    }
}
