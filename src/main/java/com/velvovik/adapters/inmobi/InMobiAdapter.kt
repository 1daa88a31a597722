/*
 * Initializes InMobi with an account id from the network settings and an optional GDPR consent,
 * then builds one agent per format. Banners become InMobiBannerAd, or InMobiNativeAd when the
 * settings carry a bid payload. Interstitial and rewarded both use InMobiInterstitialAd with their
 * own placement id. Bidding yields a BidCallback only when "bidding" is true. prepareSettings
 * fills appID, which getVerifyError and initMain then read.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.BannerMediationAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.NetworkInitializer
import com.velvovik.mediation.NetworkSettings
import com.velvovik.mediation.bidding.BiddingResult
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import h.ads.events.AdSize
import h.ads.events.AdType
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * Settings: "accountId"; "placementId" (per format with the "inter_" / "reward_" prefix);
 * "bidding": true for bids; a native bid response as {"bid": {"payload": "..."}}.
 */
@Suppress("unused")
class InMobiAdapter : NetworkInitializer("InMobi"), SdkInitializationListener {

    override val versionAndVerify: String
        get() = InMobiSdk.getVersion()

    override val networkClass: KClass<*>
        get() = InMobiSdk::class

    override val adapterVersion: String
        get() = "10.1.4.4"

    override val requiredVersion: String
        get() = "10.1.4"

    /**
     * A missing "accountId" gives "" through optString's default and fails here.
     */
    override fun getVerifyError(): String? {
        return if (appID.isEmpty()) "Account Id is empty" else null
    }

    override fun prepareSettings(info: NetworkInfo) {
        // Only an empty appID is replaced, so the first non-empty account id is kept.
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("accountId", "")
        }
    }

    override fun initMain() {
        // An unknown consent is left out, so the SDK keeps its own default.
        val consent = JSONObject()
        privacySettings.getConsent("InMobi")?.let {
            consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, it)
        }
        // Passing this routes the SDK's result to onInitializationComplete.
        InMobiSdk.init(contextService.context, appID, consent, this)
    }

    override fun onInitializationComplete(error: Error?) {
        // A null error reports success. An error without a message reports its toString instead.
        onInitialized(error?.let { it.message ?: it.toString() })
    }

    override fun initBanner(info: NetworkInfo, size: AdSize): BannerMediationAgent {
        val settings = info.readSettings()
        val adId = settings.placementId(AdType.Banner.bitMask)
        // A missing "bid" object or payload gives "", which selects the plain banner.
        val bidResponse = settings.optJSONObject("bid")?.optString("payload").orEmpty()
        // The null second argument marks an agent that is not tied to a BidCallback, which passes
        // itself instead.
        return if (bidResponse.isEmpty()) InMobiBannerAd(adId, null)
        else InMobiNativeAd(adId, bidResponse)
    }

    override fun initInterstitial(info: NetworkInfo): MediationAgent {
        return InMobiInterstitialAd(info.readSettings().placementId(AdType.Interstitial.bitMask), null)
    }

    override fun initRewarded(info: NetworkInfo): MediationAgent {
        return InMobiInterstitialAd(info.readSettings().placementId(AdType.Rewarded.bitMask), null)
    }

    override fun initBidding(format: Int, info: NetworkInfo, size: AdSize?): BiddingResult? {
        val settings = info.readSettings()
        // optBoolean gives false for a missing key, so bidding is off by default.
        if (!settings.optBoolean("bidding")) return null
        return when (format) {
            // Any other format mask gets no bid.
            AdType.Banner.bitMask, AdType.Interstitial.bitMask, AdType.Rewarded.bitMask ->
                BidCallback(info, settings.placementId(format))
            else -> null
        }
    }

    /** The placement id for the format's bit mask; 0 when missing or not a number. */
    private fun NetworkSettings.placementId(format: Int): Long {
        // Banner and any other mask read the plain "placementId". For example, "12345" gives
        // 12345L, while "" or "abc" gives 0 through toLongOrNull.
        return when (format) {
            AdType.Interstitial.bitMask -> readInterstitial("placementId")
            AdType.Rewarded.bitMask -> readRewarded("placementId")
            else -> optString("placementId")
        }.toLongOrNull() ?: 0L
    }
}
