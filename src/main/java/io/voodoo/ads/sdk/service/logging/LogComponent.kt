/*
 * Declares an empty class whose named companion object has no members.
 */
package io.voodoo.ads.sdk.service.logging

internal class LogComponent {
    companion object EmptyProvider {
    }
}
