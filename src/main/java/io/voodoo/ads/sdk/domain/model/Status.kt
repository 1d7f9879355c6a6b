/*
 * Three states: none yet, downloaded, or failed.
 */
package io.voodoo.ads.sdk.domain.model

enum class Status {
    NONE, DOWNLOADED, FAILED
}
