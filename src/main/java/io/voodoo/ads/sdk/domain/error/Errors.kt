package io.voodoo.ads.sdk.domain.error

/** The server answered with an error and no data. */
class EmptyResponseError(message: String) : Exception(message)

/** The reply could not be read or mapped. */
class ParseFailure(message: String, cause: Throwable) : Exception(message, cause)

/** The device is not ready to load ads (offline). */
class NotReadyException : Exception("device not ready")
