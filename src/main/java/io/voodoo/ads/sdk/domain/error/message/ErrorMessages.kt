/*
 * Builds error message texts, and a null value prints as "null".
 */
package io.voodoo.ads.sdk.domain.error.message

object ErrorMessages {
    fun forResponse(source: String, responseBody: String?): String = "Invalid response from $source: $responseBody"

    fun forHttpStatus(url: String?, code: Int): String = "HTTP $code from $url"
}
