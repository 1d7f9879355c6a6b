package io.voodoo.ads.sdk.service.util

import okhttp3.HttpUrl
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a tracking URL: the HMAC-SHA256 (lowercase hex) of the URL with its [PLACEHOLDER]s taken
 * out, keyed with [secret]. A receiver checks it by taking the signature out of the URL it got.
 */
object RequestSigner {
    const val PLACEHOLDER = "[SIGNATURE]"

    /** Null when there is no secret to sign with, so the placeholder stays. */
    fun sign(url: HttpUrl, secret: String?): String? {
        if (secret.isNullOrEmpty()) return null
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // Every placeholder is removed before hashing. Each byte prints as two hex digits, so the
        // 32-byte MAC gives 64 characters.
        return mac.doFinal(url.toString().replace(PLACEHOLDER, "").toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
