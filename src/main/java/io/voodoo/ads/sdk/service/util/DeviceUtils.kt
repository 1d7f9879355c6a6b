/*
 * Reads the active network's type and the configured locale; the device counts as online whenever
 * connectivity is non-null.
 */
package io.voodoo.ads.sdk.service.util

import android.content.Context
import android.net.ConnectivityManager
import java.util.Locale

object DeviceUtils {

    /** "wifi", "cellular", "other", or null when offline. */
    @Suppress("DEPRECATION")
    fun connectivity(context: Context): String? {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info == null || !info.isConnected) return null
        // Any other transport, such as ethernet, maps to "other".
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "cellular"
            else -> "other"
        }
    }

    /**
     * configuration.locale is the primary locale, the first of the list on newer systems.
     */
    @Suppress("DEPRECATION")
    fun locale(context: Context): Locale? = context.resources.configuration.locale

    fun isOnline(context: Context): Boolean = connectivity(context) != null
}
