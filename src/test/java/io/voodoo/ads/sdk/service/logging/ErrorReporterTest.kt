/*
 * Tests ErrorReporter sending reports to /v1/log and keeping unsent ones as files under
 * filesDir/logs. The second test fills that folder while offline and through a rejected send, then
 * adds an unreadable file. It then checks that sendPendingFiles empties the folder and that the
 * six readable reports reach the server.
 */
package io.voodoo.ads.sdk.service.logging

import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.mapping.ErrorCode
import io.voodoo.ads.sdk.mapping.LogEvent
import io.voodoo.ads.sdk.service.SdkServerTest
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class ErrorReporterTest : SdkServerTest() {
    private val logs get() = File(app.filesDir, "logs")

    @Test
    fun aReportIsSent() {
        ErrorReporter.getInstance().report(IllegalStateException("boom"), ErrorCode.WEB_ASSET_LOAD_ERROR, Ad.AdInfo("ad-1"))

        val hit = hit()
        assertEquals("/v1/log", hit.path)
        val event = LogEvent.fromString(hit.body.readUtf8())
        assertEquals(listOf(ErrorCode.WEB_ASSET_LOAD_ERROR, "boom", "ad-1"), listOf(event.code, event.message, event.adId))
    }

    @Test
    fun unsentReportsAreKeptAndSentLaterWhileUnreadableOnesAreDropped() {
        val reporter = ErrorReporter.getInstance()
        online(false)
        // While offline, each of the five reports becomes its own file.
        repeat(5) { reporter.report(Exception("offline $it"), ErrorCode.WEB_ASSET_LOAD_ERROR, null) }
        waitUntil { logs.list()?.size == 5 }
        online(true)
        // A 500 reply also leaves its report on disk, which makes the sixth file.
        answers["/v1/log"] = MockResponse().setResponseCode(500)
        reporter.report(Exception("rejected"), ErrorCode.TOUCH_WEB_ASSET_LOAD_ERROR, null)
        waitUntil { logs.list()?.size == 6 }
        // This file cannot be parsed, yet it must leave the folder too, because the wait below
        // needs the folder to be empty.
        File(logs, "bad.json").writeText("not json")
        // Clearing answers gives later sends a 200, and clearing hits drops the requests recorded
        // so far.
        answers.clear()
        hits.clear()

        reporter.sendPendingFiles()

        waitUntil { logs.list()?.isEmpty() == true }
        val sent = List(6) { LogEvent.fromString(hit().body.readUtf8()).message }.toSet()
        assertEquals(List(5) { "offline $it" }.toSet() + "rejected", sent)
    }
}
