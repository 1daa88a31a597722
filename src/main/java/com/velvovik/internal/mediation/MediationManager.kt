package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.BaseAdContent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.base.ScheduledTask
import h.ads.events.AdSize
import h.ads.events.AdType
import sdk.ads.events.settings.ConsentSettings

/**
 * Manages the agents of one request: their log, context, size, load timeout and load results.
 */
abstract class MediationManager(
    val type: AdType,
    val request: MediationRequest
) : AgentLoadListener {

    private var timeoutTask: ScheduledTask? = null

    fun logAgent(message: String, agent: BaseAdContent, fault: Boolean) {
        val text = "${request.getTypeName()} [${agent.networkName}] $message"
        if (fault) Log.w("CAS.AI", text) else if (Sdk.isDebugEnabled()) Log.d("CAS.AI", text)
    }

    fun logAgentError(message: String, agent: BaseAdContent) {
        Log.e("CAS.AI", "${request.getTypeName()} [${agent.networkName}] $message")
    }

    fun getContext(): Context? = request.weakContext

    fun getAdSize(): AdSize? = request.getRequestExtras()

    /**
     * Sets [agent] up for this manager with its [revenue] and [info], and starts its request once
     * its network is initialized; the load timeout of the settings fails it when it takes longer.
     */
    protected fun startAgent(agent: MediationAgent, revenue: Double, info: NetworkInfo) {
        agent.setup(this, revenue, info)
        agent.loadListener = this
        agent.isLoading = true
        val timeout = ConsentSettings.settings.getLoadTimeout()
        if (timeout > 0) {
            timeoutTask = MainExecutor.schedule(timeout * 1000L) {
                if (agent.isLoading) agent.onLoadTimeout()
            }
        }
        val network = NetworkRegistry.getNetwork(agent.networkName)
        if (network == null) agent.onAdFailedToLoad("Network not found", 0)
        else network.initialize(agent)
    }

    /** Called when an agent's load has ended, before the load listener hears of it. */
    fun onAgentFinished(agent: BaseAdContent) {
        timeoutTask?.cancel()
        timeoutTask = null
        (agent as? MediationAgent)?.isLoading = false
    }
}
