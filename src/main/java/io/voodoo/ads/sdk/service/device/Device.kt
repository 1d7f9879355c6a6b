package io.voodoo.ads.sdk.service.device

import android.content.Context
import io.voodoo.ads.sdk.service.util.DeviceUtils

/** The device is ready to load ads while it is online. */
fun isReady(context: Context): Boolean = DeviceUtils.isOnline(context)
