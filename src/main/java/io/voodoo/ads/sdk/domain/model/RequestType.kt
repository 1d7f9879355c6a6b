package io.voodoo.ads.sdk.domain.model

/**
 * Kind of a pending tracking hit: [a] an impression, [b] a click.
 */
enum class RequestType {
    a, b;

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any name but "a" or
         * "b".
         */
        fun fromName(name: String): RequestType = valueOf(name)
    }
}
