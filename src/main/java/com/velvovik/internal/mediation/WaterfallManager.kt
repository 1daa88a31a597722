package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.mediation.BaseAdContent
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdSize
import h.ads.events.AdType

/**
 * The waterfall of a request: its units are requested one at a time in their order, highest floor
 * first, until one loads. A [FloorUnit] is turned into its network's agent when its turn comes.
 */
class WaterfallManager(
    type: AdType,
    val units: Array<BaseAdContent>,
    val defaultFloor: Int,
    request: MediationRequest
) : MediationManager(type, request) {

    private val floors = units.copyOf()
    private var cursor = 0
    private var current: MediationAgent? = null

    @Volatile
    var isCompleted = false
        private set

    /** The first agent, in waterfall order, that is ready to show. */
    val readyAgent: MediationAgent?
        get() = units.firstOrNull { it is MediationAgent && it.isReadyToShow } as MediationAgent?

    /** The highest floor below [bidPrice], or [bidPrice] when there is none. */
    fun findSecondPrice(bidPrice: Double): Double {
        return floors.map { it.revenue }.filter { it < bidPrice }.maxOrNull() ?: bidPrice
    }

    /** Takes [agent] out of the waterfall: its floor comes back, to get a new agent next time. */
    fun remove(agent: MediationAgent) {
        val index = units.indexOf(agent)
        if (index >= 0) units[index] = floors[index]
        agent.loadListener = null
    }

    fun load(request: MediationRequest) = MainExecutor.postOnWorker {
        isCompleted = false
        cursor = 0
        next()
    }

    fun destroy() = MainExecutor.postOnWorker {
        current = null
        units.forEachIndexed { index, unit ->
            if (unit is MediationAgent) unit.disposeSafely()
            units[index] = floors[index]
        }
    }

    private fun next() {
        while (cursor < units.size) {
            val created = units[cursor] !is MediationAgent
            val agent = obtainAgent(cursor)
            if (agent != null) {
                if (agent.isReadyToShow) break
                current = agent
                // A new agent is started even if it counts as loading from construction.
                if (created || !agent.isLoading) startAgent(agent, floors[cursor].revenue, floors[cursor].netInfo)
                return
            }
            cursor++
        }
        isCompleted = true
        request.resolveWinner()
    }

    private fun obtainAgent(index: Int): MediationAgent? {
        val unit = units[index]
        if (unit is MediationAgent) return unit
        val info = unit.netInfo
        val network = NetworkRegistry.getNetwork(info.domain) ?: return null
        return try {
            when (type) {
                AdType.Banner, AdType.Native -> network.initBanner(info, getAdSize() ?: AdSize.BANNER)
                AdType.Interstitial -> network.initInterstitial(info)
                AdType.Rewarded -> network.initRewarded(info)
                AdType.None -> return null
            }.also { units[index] = it }
        } catch (e: Throwable) {
            Log.w("CAS.AI", "${request.getTypeName()} [${info.domain}] $e")
            null
        }
    }

    override fun onAgentLoaded(agent: BaseAdContent) = MainExecutor.postOnWorker {
        if (agent === current) {
            current = null
            isCompleted = true
            request.resolveWinner()
        }
    }

    override fun onAgentFailed(agent: BaseAdContent) = MainExecutor.postOnWorker {
        if (agent === current) {
            current = null
            cursor++
            next()
        }
    }
}
