package com.velvovik.adapters.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener

/**
 * Loads the native ad of a bid response for [agent]. Results that arrive after setAgent(null)
 * are ignored, and a late loaded ad is destroyed.
 */
internal class InMobiBidLoader(agent: InMobiNativeAd) : NativeAdEventListener() {

    @Volatile
    private var agent: InMobiNativeAd? = agent

    fun setAgent(agent: InMobiNativeAd?) {
        this.agent = agent
    }

    fun load(adId: Long, bidResponse: String) {
        val agent = agent ?: return
        InMobiNative(agent.getContext(), adId, this).load(bidResponse.toByteArray())
    }

    override fun onAdLoadSucceeded(ad: InMobiNative, info: AdMetaInfo) {
        val agent = agent
        if (agent == null) {
            ad.destroy()
            return
        }
        agent.creativeId = info.creativeID
        agent.onNativeAdLoaded(InMobiNativeAdContent(ad))
    }

    override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
        val error = status.toError()
        agent?.onAdFailedToLoad(error.message, error.code)
    }

    override fun onAdClicked(ad: InMobiNative) {
        agent?.onAdClicked()
    }
}
