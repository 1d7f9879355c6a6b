/*
 * Codes of error reports sent as LogEvents.
 */
package io.voodoo.ads.sdk.mapping

enum class ErrorCode {
    WEB_ASSET_LOAD_ERROR,
    TOUCH_WEB_ASSET_LOAD_ERROR
}
