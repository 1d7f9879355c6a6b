/*
 * Maps the outcome of an OkHttp call to the SDK's own exceptions. A completed call with a non-2xx
 * status becomes HttpErrorException, an InterruptedIOException becomes NetworkTimeoutException,
 * and any other Exception becomes NetworkException carrying the URL.
 */
package io.voodoo.ads.sdk.network.interceptor

import io.voodoo.ads.sdk.domain.error.message.ErrorMessages
import io.voodoo.ads.sdk.domain.exception.HttpErrorException
import io.voodoo.ads.sdk.domain.exception.NetworkException
import io.voodoo.ads.sdk.domain.exception.NetworkTimeoutException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.InterruptedIOException

class ErrorMappingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Declared outside the try so both handlers can report it; it is still null if
        // chain.request() itself throws.
        var url: String? = null
        return try {
            val request = chain.request()
            url = request.url().toString()
            val response = chain.proceed(request)
            if (!response.isSuccessful) {
                // Closed before throwing because the caller never receives this response; e.g. a
                // 404 yields a message built from the URL and 404.
                response.close()
                throw HttpErrorException(ErrorMessages.forHttpStatus(url, response.code()))
            }
            response
        } catch (error: HttpErrorException) {
            throw error
        } catch (error: Exception) {
            // Timeouts are reported with their own exception type
            if (error is InterruptedIOException) {
                throw NetworkTimeoutException(url, error)
            } else {
                throw NetworkException(url, error)
            }
        }
    }
}
