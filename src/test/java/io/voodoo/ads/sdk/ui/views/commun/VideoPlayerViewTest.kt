/*
 * Robolectric tests of VideoPlayerView. The view must contain its PlayerView and load a URI
 * according to its media source type. It must pass state changes, positions and errors to its
 * PlayerCallback on the main thread, and it must stop reporting positions while paused. A
 * dispatcher answers 404 for /gone.mp4 and 200 for everything else, so whether an HTTP load
 * succeeds depends on its path. The source is opened on another thread, so opened() spins the main
 * looper with real sleeps. heard() instead advances Robolectric's clock, which drives the position
 * updates. Both return what record collected and clear it.
 */
package io.voodoo.ads.sdk.ui.views.commun

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import io.voodoo.ads.sdk.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewTest {

    private val events = mutableListOf<String>()
    private lateinit var view: VideoPlayerView
    // answers every path but /gone.mp4
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(if (request.path == "/gone.mp4") 404 else 200)
        })
        val activity = Robolectric.setupActivity(Activity::class.java)
        view = VideoPlayerView(activity).also { activity.setContentView(it) }
        view.setPlayerCallback(object : PlayerCallback {
            override fun onPositionChanged(position: Long) = record("at $position")
            override fun onStateChanged(playbackState: Int) = record("state $playbackState")
            override fun onError(exception: ExoPlaybackException?) = record("error ${exception?.message}")
        })
    }

    private fun record(event: String) {
        // Checks that each callback comes on the main thread before it is recorded.
        assertTrue(Looper.getMainLooper().isCurrentThread)
        events += event
    }

    @After
    fun stopServer() = server.shutdown()

    // Runs the UI thread (5 s at most) until the player has opened its source or failed to
    private fun opened(): List<String> {
        // 250 rounds of 20 ms give the 5 s limit. The buffering state arrives first, so a second
        // event means the opening's outcome has arrived.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.size > 1) return heard()
            // This is a real sleep, because the opening thread does not run on Robolectric's
            // clock.
            Thread.sleep(20)
        }
        return heard()
    }

    // Runs the UI thread for ms and gives what the callback heard meanwhile
    private fun heard(ms: Long = 0): List<String> {
        // idleFor advances the clock by ms and runs the tasks that fall due; with the default 0 it
        // runs only those already due. The copy is returned before clearing, so the next call
        // starts empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return events.toList().also { events.clear() }
    }

    @Test
    fun playsPausesAndReleases() {
        assertTrue(view.findViewById<PlayerView>(R.id.va_exoPlayer_view) != null)
        view.load(Uri.parse(server.url("/ad.mp4").toString()), MediaSourceType.HTTP)
        // The sequence is buffering (2), then ready (3), then a first position of 0.
        assertEquals(listOf("state 2", "state 3", "at 0"), opened())
        // 300 ms of clock give three positions, one every 100 ms.
        assertEquals(listOf("at 100", "at 200", "at 300"), heard(300))
        view.pause()
        // While paused, no position is reported in 300 ms.
        assertEquals(emptyList<String>(), heard(300))
        view.play()
        // Play resumes from 300, so 100 ms later the view reports 400.
        assertEquals(listOf("at 400"), heard(100))
        view.releasePlayer()
        // Release reports the idle state (1).
        assertEquals(listOf("state 1"), heard(300))
    }

    @Test
    fun loadsWhatItsDataSourceCanOpenElseReportsAnError() {
        // The temp file exists and is readable, so loading it as OTHERS must succeed.
        val file = Uri.fromFile(File.createTempFile("video", ".mp4").apply { deleteOnExit() })
        for ((uri, type) in listOf(Uri.parse(server.url("/ad.m3u8").toString()) to MediaSourceType.HLS, file to MediaSourceType.OTHERS)) {
            view.load(uri, type)
            assertEquals(listOf("state 2", "state 3", "at 0"), opened())
        }
        // Each of these must fail: a file under the HTTP type, an HTTP URL that answers 404, and a
        // local file that does not exist.
        for ((uri, type) in listOf(file to MediaSourceType.HTTP, Uri.parse(server.url("/gone.mp4").toString()) to MediaSourceType.HTTP, Uri.parse("file:///data/gone.mp4") to MediaSourceType.OTHERS)) {
            view.load(uri, type)
            // load itself reports nothing; its callbacks arrive only once the main looper runs.
            assertEquals(emptyList<String>(), events)
            // A failure goes from buffering to idle, and the error message names the URI.
            assertEquals(listOf("state 2", "state 1", "error Cannot open $uri"), opened())
        }
    }
}
