/*
 * Tests TrackingUrlBuilder.buildTrackingUrls, which fills the placeholders in tracking URLs and
 * signs them. manager wraps a given identity, or null, in the SdkManager and DeviceService
 * interfaces. hmac gives the lowercase hex HmacSHA256 of the text under the given key and is used
 * to compute the expected signature.
 */
package io.voodoo.ads.sdk.service.tracking

import android.os.Build
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.service.interfaces.DeviceService
import io.voodoo.ads.sdk.service.interfaces.Identity
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class TrackingUrlBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ad = Ad(Campaign("c1", Campaign.Creative(Campaign.Creative.Assets(emptyList()))), "main", "inter",
        null, "adv", "CC", "t1", "0.5", Ad.AdInfo("c1"), emptyList())

    private fun manager(identity: Identity?) = object : SdkManager {
        override fun deviceService() = object : DeviceService {
            override fun identity() = identity
        }
    }

    private fun hmac(key: String, text: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // %02x turns each byte into two hex digits, so the 32-byte digest becomes 64 characters.
        doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @Test
    fun fillsEveryPlaceholderAndSigns() {
        ConfigHolder.gameCode = "game"
        val identity = object : Identity {
            override fun uuid() = "u1"
            override fun deviceUuid() = "d1"
            override fun limitAdTracking() = true
            override fun deviceFingerprint() = "fp"
        }
        val url = "https://t.example/e/[NAME]?ad=[AD_ID]&pn=[PLACEMENTNAME]&pc=[PLACEMENTCODE]&u=[UUID]" +
            "&cc=[CAMPAIGNCODE]&ds=[DATA_SOURCE]&dm=[DEVICEMODEL]&du=[DEVICEUUID]&lat=[LIMIT_AD_TRACKING]" +
            "&fp=[DEVICEFINGERP]&dv=[DEVICEVERSION]&p=[PLATFORM]&g=[GAMECODE]&t=[TRANSACTIONID]" +
            "&a=[ADVERTISER_ID]&pub=[PUBLISHER_ID]&z=[ZONEID]&b=[BID]&sig=[SIGNATURE]"
        val built = TrackingUrlBuilder.buildTrackingUrls(context, manager(identity), arrayOf(url, "https://t.example/?[TIMESTAMP]&[CONNECTIVITY]&[USERLOCALE]"),
            ad, Ad.TrackingType.CLICK, "z1")!!
        // [PLACEMENTCODE] joins placement name, platform, unknown, placement type and advertiser
        // id with |. [PUBLISHER_ID] stays as it is because the ad's publisher is null, and
        // [SIGNATURE] is emptied before signing.
        val unsigned = "https://t.example/e/click?ad=c1&pn=main&pc=main|android|unknown|inter|adv&u=u1" +
            "&cc=CC&ds=YOUR_DATA_SOURCE_ID&dm=${Build.MODEL}&du=d1&lat=true&fp=fp&dv=${Build.VERSION.SDK_INT}" +
            "&p=android&g=game&t=t1&a=adv&pub=[PUBLISHER_ID]&z=z1&b=0.5&sig="
        // The signature is the HMAC of everything up to and including sig=, keyed by the game code
        // and appended after sig=.
        assertEquals(unsigned + hmac("game", unsigned), built[0])
        // The second URL gets a numeric timestamp, a single connectivity word and the locale
        // en_US.
        assertTrue(built[1], Regex("https://t.example/\\?\\d+&\\w+&en_US").matches(built[1]))
    }

    @Test
    fun missingValuesAndUnparsableUrl() {
        // With no game code and no identity, the UUID, game code and signature placeholders stay
        // unfilled, and limit ad tracking reads unknown.
        ConfigHolder.gameCode = null
        val built = TrackingUrlBuilder.buildTrackingUrls(context, manager(null),
            arrayOf("https://t.example/?u=[UUID]&lat=[LIMIT_AD_TRACKING]&g=[GAMECODE]&sig=[SIGNATURE]"), ad, Ad.TrackingType.IMPRESSION, null)
        assertEquals("https://t.example/?u=[UUID]&lat=unknown&g=[GAMECODE]&sig=[SIGNATURE]", built!![0])
        // A string that is not a URL makes the whole result null.
        assertNull(TrackingUrlBuilder.buildTrackingUrls(context, manager(null), arrayOf("not a url"), ad, Ad.TrackingType.CLICK, null))
    }
}
