/*
 * Robolectric tests of the ad asset views. WebAssetView and TouchWebAssetView must pass taps to
 * their eventListener only once one is set, and must mark themselves loaded or failed from their
 * WebViewClient callbacks. They must also send a load failure as a LogEvent to the MockWebServer.
 * AssetView and AssetHolderView must pass performClick to their listener in the same way. setUp
 * points ServerSetting.PROPERTY at this test's server and tearDown clears it. Every listener call
 * appends to clicked, which starts empty in each test because JUnit 4 builds a new instance for
 * every test method.
 */
package io.voodoo.ads.sdk.ui.views.adview

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import io.voodoo.ads.sdk.mapping.ErrorCode
import io.voodoo.ads.sdk.mapping.LogEvent
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.creative.HtmlCreative
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdViewsTest {

    /**
     * As a JUnit rule the server starts before each test and shuts down after it, so setUp can
     * already ask it for its URL.
     */
    @get:Rule
    val server = MockWebServer()

    private val context = RuntimeEnvironment.getApplication()
    private val asset = Asset(Campaign.Creative.Type.HTML, "https://cdn.example/ad.html", 0, null)
    /**
     * finishAndFail expects the campaign id "c42" to come back as the adId of the logged error.
     */
    private val creative = HtmlCreative(context, asset, Campaign("c42", Campaign.Creative(Campaign.Creative.Assets(listOf(asset)))))
    private val clicked = mutableListOf<Asset>()
    private val listener = object : AssetEventListener {
        override fun onAssetClicked(asset: Asset) {
            clicked += asset
        }
    }

    @Before
    fun setUp() {
        ServiceLocator.setUp(context)
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
    }

    /**
     * Makes the view an activity's content, so it is attached to a window and laid out before
     * touches reach it; it returns the same view.
     */
    private fun <V : View> shown(view: V) = view.also { Robolectric.setupActivity(Activity::class.java).setContentView(it) }

    private fun touch(view: View, vararg actions: Int) {
        // Each event is at point (1, 1), inside the view, with down and event times of 0.
        actions.forEach { view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        // Runs whatever the touch handling posted to the main looper, such as the click that View
        // posts on ACTION_UP, before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The view's state is read through the two function references, so one helper serves both view
     * classes.
     */
    private fun finishAndFail(view: WebView, code: ErrorCode, failed: () -> Boolean, loaded: () -> Boolean) {
        assertEquals(asset.url, shadowOf(view).lastLoadedUrl)
        val client = shadowOf(view).webViewClient
        client.onPageFinished(view, asset.url)
        assertTrue(loaded())
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error comes after onPageFinished, so a page
        // that has already loaded must still end up failed.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", asset.url)
        assertTrue(failed())
        // takeRequest gives null if nothing arrives within 10 s, and the !! then fails the test.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/v1/log", request.path)
        val event = LogEvent.fromString(request.body.readUtf8())
        assertEquals(code, event.code)
        assertEquals("c42", event.adId)
    }

    @Test
    fun webAssetReportsItsLoadAndItsTaps() {
        val view = shown(WebAssetView(context, creative, asset))
        // This first tap comes before a listener is set and must be dropped, so clicked holds
        // exactly one entry after the second tap.
        touch(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        view.eventListener = listener
        touch(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        assertEquals(listOf(asset), clicked)
        finishAndFail(view, ErrorCode.WEB_ASSET_LOAD_ERROR, view::isFailed, view::isLoaded)
    }

    @Test
    fun touchWebAssetReportsItsLoadAndItsTouchDowns() {
        val view = shown(TouchWebAssetView(context, creative, asset))
        view.eventListener = listener
        // With a listener set, neither MOVE nor UP counts; only ACTION_DOWN is reported.
        touch(view, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
        assertEquals(emptyList<Asset>(), clicked)
        touch(view, MotionEvent.ACTION_DOWN)
        assertEquals(listOf(asset), clicked)
        finishAndFail(view, ErrorCode.TOUCH_WEB_ASSET_LOAD_ERROR, view::isFailed, view::isLoaded)
    }

    @Test
    fun failedPageIsNotLoaded() {
        // No activity is needed here because the client's callbacks are called directly.
        val view = WebAssetView(context, creative, asset)
        val client = shadowOf(view).webViewClient
        // -6 is WebViewClient.ERROR_CONNECT. A finish that follows an error must not make the view
        // count as loaded.
        client.onReceivedError(view, -6, "net::ERR_CONNECTION_REFUSED", asset.url)
        client.onPageFinished(view, asset.url)
        assertTrue(view.isFailed)
        assertFalse(view.isLoaded)
    }

    @Test
    fun assetViewsPassClicksToTheirListener() {
        val image = AssetView(context, asset)
        val holder = AssetHolderView(context, asset)
        image.performClick()
        holder.performClick()
        assertEquals(emptyList<Asset>(), clicked)
        image.eventListener = listener
        holder.eventListener = listener
        image.performClick()
        holder.performClick()
        // Each of the two views reports its one click made after the listener was set, which gives
        // two entries.
        assertEquals(listOf(asset, asset), clicked)
    }
}
