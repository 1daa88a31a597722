package com.velvovik.internal.content

import android.util.Log
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.base.ObserverList
import h.ads.events.AdEventListener

/**
 * Carries the events of an agent that is shown to the app's [listener] and to the manager's
 * [extraListeners], on the main thread, and its revenue to the [request]'s receivers.
 */
class BaseContentWrapper internal constructor(
    private val request: MediationRequest,
    private val listener: AdEventListener,
    private val extraListeners: ObserverList<AdEventListener>
) {

    fun onFailed(agent: MediationAgent, message: String) {
        ContentState.onClosed(this)
        release(agent)
        dispatch { it.onAdFailedToShow(message) }
    }

    fun onShown(agent: MediationAgent) {
        ContentState.onShown(this)
        dispatch { it.onAdShown(agent) }
        agent.notifyRevenue()
    }

    fun onClicked(agent: MediationAgent) {
        dispatch { it.onClicked() }
    }

    /** The content is closed. */
    fun onReady(agent: MediationAgent) {
        ContentState.onClosed(this)
        release(agent)
        dispatch { it.onClosed() }
        MainExecutor.postOnWorker { request.retryIfNeeded() }
    }

    /** The content is completed: a rewarded ad gives its reward. */
    fun onDismissed() {
        dispatch { it.onComplete() }
    }

    fun onRevenue(agent: MediationAgent, value: Double, precise: Int) {
        request.notifyRevenue(agent, precise)
    }

    private fun release(agent: MediationAgent) {
        agent.contentListener = null
        MainExecutor.postOnWorker { agent.disposeSafely() }
    }

    private fun dispatch(event: (AdEventListener) -> Unit) = MainExecutor.post {
        val all = arrayListOf(listener)
        var node = extraListeners.head
        while (node != null) {
            if (node.value !== listener) all.add(node.value)
            node = node.next
        }
        all.forEach {
            try {
                event(it)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
        }
    }
}
