/*
 * Builds the ad-request URL from a base URL, the game, the placement and the uuid, plus
 * platform=android.
 */
package io.voodoo.ads.sdk.data.remote.params

import okhttp3.HttpUrl

/**
 * Query parameters of an ad request.
 */
class UrlRequestAdParametersBuilder(
    private val gameCode: String,
    private val placementName: String,
    private val uuid: String?
) {

    /**
     * A null uuid is added as a bare "uuid" name with no value.
     */
    fun build(baseUrl: String): String =
        HttpUrl.get(baseUrl).newBuilder()
            .addQueryParameter("gameCode", gameCode)
            .addQueryParameter("placement", placementName)
            .addQueryParameter("uuid", uuid)
            .addQueryParameter("platform", "android")
            .build().toString()
}
