/*
 * Fetches one ad with a blocking GET and turns the JSON reply into an SdkRegistry result.
 * buildRequest adds the query parameters to a fixed endpoint. request then runs the call on the
 * client and uses the gson it inherits from BaseRequest. It maps the response data to the Ad
 * domain model. A reply with an error and no data becomes EmptyResponseError, and any exception
 * while parsing or mapping becomes ParseFailure, both carrying the URL and raw body.
 */
package io.voodoo.ads.sdk.network

import io.voodoo.ads.sdk.campaign.CampaignConverter
import io.voodoo.ads.sdk.data.remote.params.UrlRequestAdParametersBuilder
import io.voodoo.ads.sdk.response.AdResponse
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.domain.error.EmptyResponseError
import io.voodoo.ads.sdk.domain.error.ParseFailure
import io.voodoo.ads.sdk.domain.error.message.ErrorMessages
import io.voodoo.ads.sdk.domain.model.Ad
import okhttp3.OkHttpClient
import okhttp3.Request

class RequestAdFetcher(
    private val urlRequestAdParametersBuilder: UrlRequestAdParametersBuilder,
    okHttpClient: OkHttpClient,
    private val requestAdMapper: CampaignConverter = CampaignConverter
) : BaseRequest<Ad>(okHttpClient) {

    private fun buildRequest(): Request {
        // The parameter builder gets the base endpoint and returns the full URL that is sent.
        val url = urlRequestAdParametersBuilder.build("https://ads-api.example/v1/request-ad")
        return Request.Builder()
            .url(url)
            .build()
    }

    override fun request(): SdkRegistry<Ad> {
        val request = buildRequest()
        // execute blocks the calling thread and sits outside the try, so a network exception goes
        // to the caller rather than becoming ParseFailure.
        val responseBody = client.newCall(request).execute().body()?.string()
        return try {
            val adResponse = gson.fromJson(responseBody, AdResponse::class.java)
            // The server reported an error and sent no ad data
            if (adResponse.error != null && adResponse.data == null) {
                return SdkRegistry.failure(
                    EmptyResponseError(
                        ErrorMessages.forResponse(
                            source = request.url().toString(),
                            responseBody = responseBody
                        )
                    )
                )
            }
            // If data and error are both null, campaign is null and success is returned with no
            // ad.
            val campaign = adResponse.data?.let {
                requestAdMapper.toDomain(it)
            }
            SdkRegistry.success(campaign)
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
