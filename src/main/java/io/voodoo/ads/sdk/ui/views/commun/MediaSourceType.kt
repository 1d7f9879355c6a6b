package io.voodoo.ads.sdk.ui.views.commun

/**
 * How [VideoPlayerView.load] reads a URI: over plain HTTP, as an HLS stream, or through the data
 * source for any URI (files, assets, content, HTTP).
 */
enum class MediaSourceType {
    HTTP, HLS, OTHERS
}
