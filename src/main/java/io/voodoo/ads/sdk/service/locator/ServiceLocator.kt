package io.voodoo.ads.sdk.service.locator

import android.content.Context
import io.voodoo.ads.sdk.network.interceptor.ErrorMappingInterceptor
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import okhttp3.OkHttpClient

/**
 * The services that the SDK shares, set up once with the app's Context.
 */
class ServiceLocator private constructor(val context: Context) {

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerSetting())
        .addInterceptor(ErrorMappingInterceptor())
        .build()

    val sdkManager: SdkManager = ConfigHolder

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        fun instance(): ServiceLocator = instance ?: throw IllegalStateException("ServiceLocator is not set up")

        fun setUp(context: Context): ServiceLocator =
            synchronized(this) {
                instance ?: ServiceLocator(context.applicationContext ?: context).also { instance = it }
            }
    }
}
