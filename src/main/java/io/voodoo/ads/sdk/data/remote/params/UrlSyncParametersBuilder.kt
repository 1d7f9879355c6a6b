/*
 * Builds the config-sync URL from a base URL, the game code and the SDK version, plus
 * platform=android.
 */
package io.voodoo.ads.sdk.data.remote.params

import okhttp3.HttpUrl

/**
 * Query parameters of the config sync.
 */
class UrlSyncParametersBuilder(private val gameCode: String, private val sdkVersion: String) {

    /**
     * Throws on a malformed base URL.
     */
    fun build(baseUrl: String): String =
        HttpUrl.get(baseUrl).newBuilder()
            .addQueryParameter("gameCode", gameCode)
            .addQueryParameter("sdkVersion", sdkVersion)
            .addQueryParameter("platform", "android")
            .build().toString()
}
