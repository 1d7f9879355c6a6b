package io.voodoo.ads.sdk.domain.model

/**
 * The campaign of an ad: its id and the assets of its creative.
 */
class Campaign(val id: String, val creative: Creative) {

    class Creative(val assets: Assets) {

        /**
         * The reply's names match case-insensitively, so "image" and "IMAGE" both give IMAGE.
         */
        enum class Type {
            IMAGE, HTML, PLAYABLE, VAST, NATIVE;

            companion object {
                // Unknown type names give null, which no creative handles
                fun fromName(name: String?): Type? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            }
        }

        class Assets(val items: List<Asset>) {
            class Asset(val type: Type?, val url: String, val position: Int, val duration: Int?)
        }
    }
}
