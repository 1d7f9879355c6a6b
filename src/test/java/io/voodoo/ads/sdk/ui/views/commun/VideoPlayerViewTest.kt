package io.voodoo.ads.sdk.ui.views.commun

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import io.voodoo.ads.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewTest {

    private val events = mutableListOf<String>()
    private lateinit var view: VideoPlayerView

    @Before
    fun setUp() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        view = VideoPlayerView(activity).also { activity.setContentView(it) }
        view.setPlayerCallback(object : PlayerCallback {
            override fun onPositionChanged(position: Long) = record("at $position")
            override fun onStateChanged(playbackState: Int) = record("state $playbackState")
            override fun onError(exception: ExoPlaybackException?) = record("error ${exception?.message}")
        })
    }

    private fun record(event: String) {
        assertTrue(Looper.getMainLooper().isCurrentThread)
        events += event
    }

    // Runs the UI thread for ms and gives what the callback heard meanwhile
    private fun heard(ms: Long = 0): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return events.toList().also { events.clear() }
    }

    @Test
    fun playsPausesAndReleases() {
        assertTrue(view.findViewById<PlayerView>(R.id.va_exoPlayer_view) != null)
        view.load(Uri.parse("https://cdn.example/ad.mp4"), MediaSourceType.HTTP)
        assertEquals(listOf("state 2", "state 3", "at 0"), heard())
        assertEquals(listOf("at 100", "at 200", "at 300"), heard(300))
        view.pause()
        assertEquals(emptyList<String>(), heard(300))
        view.play()
        assertEquals(listOf("at 400"), heard(100))
        view.releasePlayer()
        assertEquals(listOf("state 1"), heard(300))
    }

    @Test
    fun loadsEachSourceTypeItCanOpen() {
        for ((uri, type) in listOf("https://cdn.example/ad.m3u8" to MediaSourceType.HLS, "file:///data/ad.mp4" to MediaSourceType.OTHERS)) {
            view.load(Uri.parse(uri), type)
            assertEquals(listOf("state 2", "state 3", "at 0"), heard())
        }
        view.load(Uri.parse("file:///data/ad.mp4"), MediaSourceType.HTTP)
        assertEquals(emptyList<String>(), events)
        assertEquals(listOf("state 2", "state 1", "error Cannot open file:///data/ad.mp4"), heard(300))
    }
}
