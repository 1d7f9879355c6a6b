package io.voodoo.ads.sdk.log

import android.util.Log

/**
 * The SDK's one logger: messages at debug level, exceptions at error level.
 */
object SdkLogger {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun log(tag: String, exception: Exception) {
        // exception.message may be null; the stack trace is still logged through the throwable.
        Log.e(tag, exception.message, exception)
    }
}
