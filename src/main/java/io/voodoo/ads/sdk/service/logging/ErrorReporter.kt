package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.mapping.ErrorCode
import io.voodoo.ads.sdk.mapping.LogEvent
import io.voodoo.ads.sdk.network.LogRequest
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendFailure
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendSuccess
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.util.DeviceUtils
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File

/**
 * Sends log events over the network and keeps unsent ones as files under filesDir/logs until a
 * later sendPendingFiles call succeeds.
 */
internal class ErrorReporter(private val context: Context, private val sdkManager: SdkManager, private val client: OkHttpClient) {

    // folder holding the events that could not be sent yet
    private val logFolder: File = File(context.filesDir, "logs")

    companion object {
        private var instance: ErrorReporter? = null

        @JvmStatic
        fun getInstance(context: Context = ServiceLocator.instance().context, sdkManager: SdkManager = ConfigHolder): ErrorReporter {
            // Locking the companion keeps concurrent first calls from building two reporters;
            // later calls return the first one and ignore their arguments.
            return synchronized(this) {
                if (instance == null) {
                    // newBuilder shares the locator client's pool and settings but lets this
                    // reporter hold its own client instance.
                    val client = ServiceLocator.instance().httpClient.newBuilder().build()
                    instance = ErrorReporter(context, sdkManager, client)
                }
                instance!!
            }
        }
    }

    fun report(error: Exception, code: ErrorCode, adInfo: Ad.AdInfo?) =
        sendEvent(LogEvent(code, error.message, adInfo?.id(), System.currentTimeMillis()))

    fun sendEvent(event: LogEvent) {
        GlobalScope.launch {
            val canSendLog = DeviceUtils.isOnline(context)
            // when offline or when sending fails, store event locally
            if (!canSendLog || LogRequest(event, client).execute() is LogSendFailure) {
                storeEvent(event)
            }
        }
    }

    private fun storeEvent(event: LogEvent) {
        // store report to be sent later
        try {
            logFolder.mkdirs()
            // A unique name after the millisecond, so events stored at once are all kept.
            val file = File.createTempFile("${System.currentTimeMillis()}-", ".json", logFolder)
            file.writeText(event.toString())
        } catch (ex: Exception) {
            // the event is dropped when it cannot be stored
        }
    }

    /**
     * Unreadable or unparsable files map to null so the caller can discard them instead of
     * retrying forever.
     */
    private fun File.toLogEvent(): LogEvent? =
        try {
            LogEvent.fromString(readText())
        } catch (e: Exception) {
            null
        }

    internal fun sendPendingFiles() {
        GlobalScope.launch {
            if (!DeviceUtils.isOnline(context)) return@launch
            // listFiles returns null when the folder is missing or unreadable, which makes the
            // loop a no-op.
            val pendingFiles = logFolder.listFiles()
            pendingFiles?.forEach { logEventFile ->
                val event = logEventFile.toLogEvent()
                // we delete file if
                // - we were unable to read it
                // - we were able to send it
                if (event == null || LogRequest(event, client).execute() is LogSendSuccess) {
                    logEventFile.delete()
                }
            }
        }
    }
}
