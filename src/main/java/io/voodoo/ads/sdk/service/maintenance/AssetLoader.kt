package io.voodoo.ads.sdk.service.maintenance

import android.content.Context
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendSuccess
import io.voodoo.ads.sdk.domain.error.NotReadyException
import io.voodoo.ads.sdk.service.device.isReady
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssetLoader(
    protected val context: Context
) {
    /**
     * Copies a current [LogSendSuccess] result, otherwise uses [fallback];
     * without [isReady] the result wraps a [NotReadyException].
     * The result is applied on the main thread.
     */
    private class AssetLoadJob(
        private val controller: AssetLoader
    ) {
        suspend fun run() {
            with(controller) {
                val result = when {
                    // A current LogSendSuccess is rebuilt with the same exception, so the applied
                    // result is a new object.
                    isReady(context) -> currentRegistry().let { current ->
                        when (current) {
                            is LogSendSuccess -> LogSendSuccess(current.exception)
                            else -> fallback()
                        }
                    }
                    else -> LogSendSuccess(NotReadyException())
                }
                // The result is applied on the main thread, after it has been built on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    apply(result)
                }
            }
        }
    }
}
