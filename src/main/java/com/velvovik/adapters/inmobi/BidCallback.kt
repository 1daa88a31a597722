package com.velvovik.adapters.inmobi

import android.content.Context
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BiddingResult
import com.velvovik.sdk.base.MainExecutor
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import h.ads.events.AdType

/**
 * The InMobi bid: the agent of the request's format preloads its ad, and the fetched price is the
 * bid. The same agent then loads that ad when the bid wins.
 */
internal class BidCallback(info: NetworkInfo, private val adId: Long)
    : BiddingResult(info, adId.toString()) {

    override fun requestBid() {
        getAgent()?.disposeSafely()
        // The banner takes the request's size now, as preload already lays it out.
        val size = manager?.getAdSize()
        val agent = if (adType == AdType.Banner) {
            InMobiBannerAd(adId, this).also { if (size != null) it.adSize = size }
        } else {
            InMobiInterstitialAd(adId, this)
        }
        setAgent(agent)
        val context = manager?.getContext() ?: Sdk.contextProvider().context
        MainExecutor.post {
            try {
                agent.preload(context, this)
            } catch (e: Throwable) {
                if (getAgent() === agent) onBidFailed(e.toString())
            }
        }
    }

    /** Answers from an agent this unit no longer keeps are ignored. */
    fun onBidLoaded(agent: MediationAgent, info: AdMetaInfo) {
        if (getAgent() === agent) onBid(info.bid)
    }

    fun onBidFailed(agent: MediationAgent, status: InMobiAdRequestStatus) {
        if (getAgent() === agent) onBidFailed(status.message)
    }

    override fun createAgent(): MediationAgent {
        return getAgent() ?: throw IllegalStateException("No bid agent")
    }

    interface BidEvents {
        fun preload(context: Context, bidding: BidCallback)
    }
}
