package com.velvovik.adapters.mytarget

import com.my.target.common.MyTargetVersion
import com.velvovik.mediation.BannerMediationAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.NetworkInitializer
import com.velvovik.mediation.NetworkSettings
import com.velvovik.mediation.bidding.BiddingResult
import h.ads.events.AdSize
import kotlin.reflect.KClass

/**
 * The myTarget network. Settings: "slot" (or "banner_slot", "inter_slot", "reward_slot" per
 * format), "native": true to serve banners as native ads, and "bid": {"payload": ..} for a bid.
 */
@Suppress("unused")
class MyTargetAdapter : NetworkInitializer("myTarget") {

    override val versionAndVerify: String
        get() = MyTargetVersion.VERSION

    override val networkClass: KClass<*>
        get() = com.my.target.gd.d::class

    override val adapterVersion: String
        get() = "5.17.0.0"

    override val requiredVersion: String
        get() = "5.17.0"

    /**
     * The SDK needs no initialization.
     */
    override fun initMain() {
        onInitialized()
    }

    override fun initBanner(info: NetworkInfo, size: AdSize): BannerMediationAgent {
        val settings = info.readSettings()
        val slotId = settings.optString("banner_slot").ifEmpty { settings.optString("slot") }.toSlotId()
        if (settings.optBoolean("native")) return MyTargetNativeAd(slotId, settings.readBidInfo())
        return MyTargetBanner(slotId, settings.readBidInfo())
    }

    override fun initInterstitial(info: NetworkInfo): MediationAgent {
        val settings = info.readSettings()
        return MyTargetInterstitial(settings.readInterstitial("slot").toSlotId(), settings.readBidInfo())
    }

    override fun initRewarded(info: NetworkInfo): MediationAgent {
        val settings = info.readSettings()
        return MyTargetRewardedAd(settings.readRewarded("slot").toSlotId(), settings.readBidInfo())
    }

    override fun initBidding(format: Int, info: NetworkInfo, size: AdSize?): BiddingResult? {
        return info.readSettings().createBidding(info)
    }

    /**
     * A slot id that is missing or not a number gives 0, which the SDK answers with no ad.
     */
    private fun String.toSlotId(): Int = toIntOrNull() ?: 0

    /**
     * The payload of a bid the settings hold, or null.
     */
    private fun NetworkSettings.readBidInfo(): BidInfo? {
        val payload = optJSONObject("bid")?.optString("payload").orEmpty()
        return if (payload.isEmpty()) null else BidInfo(payload)
    }
}
