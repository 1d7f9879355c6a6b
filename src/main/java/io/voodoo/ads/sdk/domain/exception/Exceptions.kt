/*
 * IOException types for HTTP, network and timeout failures; the last two keep the cause and name
 * the URL, shown as "null" when absent.
 */
package io.voodoo.ads.sdk.domain.exception

import java.io.IOException

/** A reply outside 2xx. */
class HttpErrorException(message: String) : IOException(message)

class NetworkException(url: String?, cause: Throwable) : IOException("Network error on $url", cause)

class NetworkTimeoutException(url: String?, cause: Throwable) : IOException("Network timeout on $url", cause)
