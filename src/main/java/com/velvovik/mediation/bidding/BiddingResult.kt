package com.velvovik.mediation.bidding

import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.mediation.BaseAdContent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import h.ads.events.AdSize
import h.ads.events.AdType

/**
 * A bid of a network in a request's auction. [destroy] begins the bid request, which the network
 * answers through [onBid] or [onBidFailed]; when the bid wins, its agent loads the ad.
 *
 * @param placementId The Placement ID used in the ad network console.
 */
abstract class BiddingResult(info: NetworkInfo, placementId: String = "") : BaseAdContent(placementId, info) {

    /** The bid price; 0 while there is no bid. */
    final override var revenue = 0.0
        private set

    private var agent: MediationAgent? = null

    override val isReadyToShow: Boolean
        get() = agent?.isReadyToShow == true

    fun getAgent() = agent

    fun setAgent(agent: MediationAgent?) {
        this.agent = agent
    }

    /** Lets this unit also bid for the [network] of a cross-mediation unit; false when it can't. */
    open fun enableCrossMediation(network: String, info: NetworkInfo) = false

    /** Stops [agent] from reporting its load results to [listener]. */
    fun detachAgent(agent: MediationAgent, listener: AgentLoadListener) {
        if (agent.loadListener === listener) agent.loadListener = null
    }

    fun resetBid() {
        revenue = 0.0
    }

    override fun destroy() {
        super.destroy()
        requestBid()
    }

    /** Asks the network for a bid. */
    protected abstract fun requestBid()

    /**
     * The agent that loads the ad of a won bid; by default the network's agent of the request's
     * format.
     */
    open fun createAgent(): MediationAgent {
        val network = NetworkRegistry.getNetwork(networkName)
            ?: throw IllegalStateException("Network not found")
        return when (adType) {
            AdType.Interstitial -> network.initInterstitial(netInfo)
            AdType.Rewarded -> network.initRewarded(netInfo)
            else -> network.initBanner(netInfo, manager?.getAdSize() ?: AdSize.BANNER)
        }
    }

    fun onBid(price: Double) {
        revenue = price
        onLoaded()
        unitListener?.onAgentLoaded(this)
    }

    fun onBidFailed(message: String) {
        resetBid()
        onLoadFailed(message, 3, -1)
        unitListener?.onAgentFailed(this)
    }

    /** The bid lost: its agent, if any, is released. */
    internal fun onLoss() {
        agent?.disposeSafely()
        agent = null
        resetBid()
    }
}
