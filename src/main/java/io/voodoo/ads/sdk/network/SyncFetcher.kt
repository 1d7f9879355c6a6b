/*
 * Fetches the sync configuration in the same way as the ad request, but against the sync endpoint.
 * The reply is parsed as ConfigResponse and mapped to SyncData through EventMapper. buildRequest
 * builds the URL from the parameter builder. request performs a blocking call, parses the body
 * with the inherited gson, and wraps the outcome in SdkRegistry. An error with no data gives
 * EmptyResponseError, and parse or mapping exceptions give ParseFailure tagged with the URL and
 * body.
 */
package io.voodoo.ads.sdk.network

import io.voodoo.ads.sdk.campaign.EventMapper
import io.voodoo.ads.sdk.data.remote.params.UrlSyncParametersBuilder
import io.voodoo.ads.sdk.response.ConfigResponse
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.domain.error.EmptyResponseError
import io.voodoo.ads.sdk.domain.error.ParseFailure
import io.voodoo.ads.sdk.domain.error.message.ErrorMessages
import io.voodoo.ads.sdk.domain.model.SyncData
import okhttp3.OkHttpClient
import okhttp3.Request

class SyncFetcher(
    private val urlSyncParametersBuilder: UrlSyncParametersBuilder,
    okHttpClient: OkHttpClient,
    private val syncMapper: EventMapper = EventMapper
) : BaseRequest<SyncData>(okHttpClient) {

    private fun buildRequest(): Request {
        // The returned URL carries whatever query parameters urlSyncParametersBuilder adds to this
        // base.
        val url = urlSyncParametersBuilder.build("https://ads-api.example/v1/sync")
        return Request.Builder()
            .url(url)
            .build()
    }

    override fun request(): SdkRegistry<SyncData> {
        val request = buildRequest()
        // Exceptions from execute are not caught here, and a missing body leaves responseBody
        // null.
        val responseBody = client.newCall(request).execute().body()?.string()
        return try {
            val configResponse = gson.fromJson(responseBody, ConfigResponse::class.java)
            // The server reported an error and sent no sync data
            if (configResponse.error != null && configResponse.data == null) {
                return SdkRegistry.failure(
                    EmptyResponseError(
                        ErrorMessages.forResponse(
                            source = request.url().toString(),
                            responseBody = responseBody
                        )
                    )
                )
            }
            // If both fields are null, syncData is null and success(null) is returned.
            val syncData = configResponse.data?.let {
                syncMapper.toDomain(it)
            }
            SdkRegistry.success(syncData)
        } catch (e: Exception) {
            SdkRegistry.failure(
                ParseFailure(
                    ErrorMessages.forResponse(
                        source = request.url().toString(),
                        responseBody = responseBody
                    ),
                    e
                )
            )
        }
    }
}
