package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.BaseAdContent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BiddingResult
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdType

/**
 * The auction of a request: every unit is asked for its bid at once; the winner's agent loads the
 * ad.
 */
class BiddingManager(
    type: AdType,
    val units: Array<BiddingResult>,
    request: MediationRequest
) : MediationManager(type, request) {

    init {
        units.forEach { it.setManager(this) }
    }

    @Volatile
    var isCompleted = false
        private set

    /** The highest bid above 0. */
    val winner: BiddingResult?
        get() = units.filter { it.revenue > 0.0 }.maxByOrNull { it.revenue }

    /** The unit whose won agent is ready to show. */
    val readyUnit: BiddingResult?
        get() = units.firstOrNull { it.isReadyToShow }

    fun load(request: MediationRequest) {
        isCompleted = false
        // Queued, so the waterfall's load, which the request starts next, has begun before the
        // auction can be decided.
        MainExecutor.postLater { requestBids() }
    }

    private fun requestBids() {
        units.forEach {
            // A won bid whose ad is still ready keeps it.
            if (!it.isReadyToShow) {
                it.resetBid()
                it.destroy()
            }
        }
        checkCompleted()
    }

    /** Loads the ad of the [unit] that won at [price]; the other bids lose. */
    fun sendWin(unit: BiddingResult, price: Double) {
        request.applyFloor(price)
        units.forEach { if (it !== unit) it.onLoss() }
        if (Sdk.isDebugEnabled()) Log.d("CAS.AI", "${request.getTypeName()} [${unit.networkName}] Bid won at $price")
        if (unit.isReadyToShow) {
            request.notifyLoaded()
            return
        }
        val agent = try {
            unit.getAgent() ?: unit.createAgent().also { unit.setAgent(it) }
        } catch (e: Throwable) {
            logAgentError("Create agent failed: $e", unit)
            unit.onLoss()
            request.resolveWinner()
            return
        }
        startAgent(agent, unit.revenue, unit.netInfo)
    }

    /** Every bid lost to the [winner] network at [price]. */
    fun sendLoss(price: Double, winner: String) {
        units.forEach {
            if (it.revenue > 0.0 && Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "${request.getTypeName()} [${it.networkName}] Bid lost to $winner at $price")
            }
            it.onLoss()
        }
    }

    fun destroy() = MainExecutor.postOnWorker {
        units.forEach { it.onLoss() }
    }

    override fun onAgentLoaded(agent: BaseAdContent) = MainExecutor.postOnWorker {
        if (agent is MediationAgent) request.notifyLoaded() else checkCompleted()
    }

    override fun onAgentFailed(agent: BaseAdContent) = MainExecutor.postOnWorker {
        if (agent is MediationAgent) {
            // The won bid could not load its ad: the auction is decided again without it.
            units.firstOrNull { it.getAgent() === agent }?.onLoss()
            request.resolveWinner()
        } else {
            checkCompleted()
        }
    }

    private fun checkCompleted() {
        if (!isCompleted && units.all { it.pendingRequests() == 0 }) {
            isCompleted = true
            request.resolveWinner()
        }
    }
}
