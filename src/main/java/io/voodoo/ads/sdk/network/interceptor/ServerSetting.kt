package io.voodoo.ads.sdk.network.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the requests for the API's `.example` hosts at the server that the system property
 * [PROPERTY] names (such as a local server); without it every request goes where it names.
 */
class ServerSetting : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(PROPERTY)?.let { HttpUrl.get(it) }
        // With no property, or a host not ending in ".example", the request passes unchanged. A
        // malformed property value throws from HttpUrl.get.
        if (server == null || !request.url().host().endsWith(".example")) {
            return chain.proceed(request)
        }
        // Path, query and headers are kept; only the scheme, host and port come from the property.
        val url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "voodoo.ads.server"
    }
}
