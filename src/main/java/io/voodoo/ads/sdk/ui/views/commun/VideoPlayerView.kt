/*
 * Plays a video in a single ExoPlayer instance shown in an inflated PlayerView and reports its
 * progress to an optional PlayerCallback. Construction inflates the layout and then builds the
 * player, and load picks a media source by type and prepares it, so playback starts once it is
 * ready. Player state changes and errors come in through PlayerEventListener and are posted onto
 * the view's message queue, so the callback hears them from the UI thread. A READY state starts a
 * self-repeating 100 ms position poll on the handler, and any later state change cancels it before
 * deciding again.
 */
package io.voodoo.ads.sdk.ui.views.commun

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import io.voodoo.ads.sdk.R

internal class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var playerView: PlayerView
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, and the
     * position poll runs there.
     */
    private val handler = Handler()
    private val userAgent: String = Util.getUserAgent(context, "sampleSdk")

    // Reports the playback position periodically while the video plays
    private val pollRunnable: Runnable = Runnable { pollPosition() }

    /**
     * While unset, every state, error and position report is silently dropped.
     */
    private var playerCallback: PlayerCallback? = null

    init {
        initViews()
    }

    fun setPlayerCallback(callback: PlayerCallback) {
        playerCallback = callback
    }

    fun load(uri: Uri, mediaSourceType: MediaSourceType) {
        val mediaSource = when (mediaSourceType) {
            MediaSourceType.HTTP -> createHttpSource(uri)
            MediaSourceType.HLS -> createHlsSource(uri)
            MediaSourceType.OTHERS -> createExtractorSource(uri)
        }
        exoPlayer.prepare(mediaSource)
    }

    private fun createHlsSource(uri: Uri): MediaSource {
        return HlsMediaSource.Factory(
            DefaultDataSourceFactory(context, userAgent, DefaultBandwidthMeter())
        ).createMediaSource(uri)
    }

    /**
     * Uses the HTTP data source alone, while createExtractorSource's DefaultDataSourceFactory also
     * reads local and content URIs.
     */
    private fun createHttpSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
            DefaultHttpDataSourceFactory(userAgent, DefaultBandwidthMeter())
        ).createMediaSource(uri)
    }

    private fun createExtractorSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
            DefaultDataSourceFactory(context, userAgent, DefaultBandwidthMeter())
        ).createMediaSource(uri)
    }

    private fun initViews() {
        // With attachToRoot true, inflate returns this view, so the lookup searches the merged
        // children; the !! throws if the id is missing.
        playerView = LayoutInflater.from(context)
            .inflate(R.layout.va__view_video_player, this, true)
            .findViewById(R.id.va_exoPlayer_view)!!

        // Must follow the playerView assignment, because initPlayer hands the player to
        // playerView.
        initPlayer()
    }

    /**
     * Buffering targets 2.5 s of media before first playback and 5 s after a rebuffer, keeps
     * loading until 45 s is buffered and stops at 150 s; buffered bytes are capped at 39321600,
     * allocated in segments of the default size.
     */
    private fun initPlayer() {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(context),
            DefaultTrackSelector(),
            DefaultLoadControl.Builder()
                .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setTargetBufferBytes(39321600)
                .setBufferDurationsMs(
                    MIN_BUFFER_MS,
                    MAX_BUFFER_MS,
                    MIN_BUFFER_FOR_PLAYBACK_MS,
                    MIN_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
                ).createDefaultLoadControl()
        ).apply {
            addListener(PlayerEventListener(this@VideoPlayerView))
            // Set before any load, so a source passed to load starts playing as soon as enough
            // media is buffered.
            playWhenReady = true
        }

        playerView.apply {
            requestFocus()
            hideController()
            player = exoPlayer
        }
    }

    /**
     * A paused player counts as not playing even while its state is READY.
     */
    private fun SimpleExoPlayer.isReadyAndPlaying(): Boolean =
        playbackState == Player.STATE_READY && playWhenReady

    /**
     * Reports only while playing, but always reschedules itself, so once started the chain runs
     * every 100 ms until cancelPolling removes it; a paused READY player keeps polling without
     * reporting.
     */
    private fun pollPosition() {
        if (exoPlayer.isReadyAndPlaying()) {
            playerCallback?.onPositionChanged(exoPlayer.currentPosition)
        }
        handler.postDelayed(pollRunnable, POLLING_INTERVAL)
    }

    private fun cancelPolling() {
        handler.removeCallbacks(pollRunnable)
    }

    private fun notifyState(playbackState: Int) {
        // Posting moves the callback onto the view's UI thread, whichever thread the listener was
        // called on.
        post(StateRunnable(this, playbackState))
    }

    fun pause() {
        exoPlayer.run {
            playWhenReady = false
        }
    }

    fun play() {
        exoPlayer.run {
            playWhenReady = true
        }
    }

    /**
     * Stops and releases the player, after which this view's player can no longer be used.
     */
    fun releasePlayer() = exoPlayer.run {
        stop()
        release()
    }

    /**
     * Also called directly, so the exception passed on may be null.
     */
    fun reportError(exception: ExoPlaybackException?) {
        post(ErrorRunnable(this@VideoPlayerView, exception))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Hands the player's state changes and errors to the view.
     */
    private class PlayerEventListener(private val view: VideoPlayerView) : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = view.notifyState(playbackState)

        override fun onPlayerError(error: ExoPlaybackException) = view.reportError(error)
    }

    /**
     * Reports the state, then polls the position while the player is ready and stops polling in
     * any other state.
     */
    private class StateRunnable(private val view: VideoPlayerView, private val playbackState: Int) : Runnable {
        override fun run() {
            view.playerCallback?.onStateChanged(playbackState)
            // Cancelling first keeps at most one poll chain: toggling pause or play fires READY
            // again, and without this each call would add another 100 ms chain.
            view.cancelPolling()
            // Reports the position at once and schedules the next poll 100 ms later.
            if (playbackState == Player.STATE_READY) view.pollPosition()
        }
    }

    private class ErrorRunnable(
        private val view: VideoPlayerView,
        private val exception: ExoPlaybackException?
    ) : Runnable {
        override fun run() {
            // Runs on the UI thread after the post and passes the possibly null exception
            // unchanged.
            view.playerCallback?.onError(exception)
        }
    }

    companion object {
        private const val MIN_BUFFER_MS = 45000
        private const val MAX_BUFFER_MS = 150000
        private const val MIN_BUFFER_FOR_PLAYBACK_MS = 2500
        private const val MIN_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000
        /**
         * Milliseconds between position reports while playing, so about ten reports each second.
         */
        private const val POLLING_INTERVAL = 100L
    }
}
