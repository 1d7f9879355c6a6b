package io.voodoo.ads.sdk.ui.views.commun

import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Hears a [VideoPlayerView] on the UI thread: the position while it plays, its player's state
 * changes (Player.STATE_*) and errors.
 */
interface PlayerCallback {
    fun onPositionChanged(position: Long)
    fun onStateChanged(playbackState: Int)
    /**
     * The exception may be null, so a listener must check it before use.
     */
    fun onError(exception: ExoPlaybackException?)
}
