package io.voodoo.ads.sdk.domain.model

import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import java.io.File

/**
 * One asset to download into [destination] under the cache settings of [config].
 */
class DownloadRequest(val config: SyncData, val asset: Asset, val destination: File)
