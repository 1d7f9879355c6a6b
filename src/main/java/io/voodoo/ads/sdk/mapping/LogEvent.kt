package io.voodoo.ads.sdk.mapping

import com.google.gson.Gson

/**
 * One error report; [toString] gives the JSON that is sent or stored, [fromString] reads it back.
 */
class LogEvent(
    val code: ErrorCode,
    val message: String?,
    val adId: String?,
    val timestamp: Long
) {
    override fun toString(): String = gson.toJson(this)

    companion object {
        private val gson = Gson()

        // Gson does not enforce Kotlin's non-null types: JSON without a code gives a LogEvent
        // whose code is null.
        fun fromString(json: String): LogEvent = gson.fromJson(json, LogEvent::class.java)
    }
}
