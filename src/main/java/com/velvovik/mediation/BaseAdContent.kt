package com.velvovik.mediation

import android.os.SystemClock
import com.velvovik.internal.ListenerHolder
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.mediation.MediationManager
import h.ads.events.AdInfo
import h.ads.events.AdType

/**
 * A unit of a mediation request: a floor, a bid or an agent that loads an ad.
 *
 * @param placementId The Placement ID used in the ad network console.
 */
abstract class BaseAdContent(
    placementId: String,
    var netInfo: NetworkInfo
) : AdInfo {

    var manager: MediationManager? = null
        private set

    /** The text of the last load failure, or empty. */
    var errorMessage: String = ""

    /** The listener of this unit's load results. */
    protected var unitListener by ListenerHolder<AgentLoadListener>(null)

    private var status = 0
    private var startedAt = 0L

    override val adUnitId = placementId

    override val networkName: String
        get() = netInfo.domain

    override var creativeId: String? = null

    override val isClickable: Boolean
        get() = true

    override val priority: Int
        get() = netInfo.priority

    override val flags: Int
        get() = 0

    override var adType = AdType.None
        internal set

    /** The seconds the last request took. */
    override val duration: Double
        get() = elapsedTime() / 1000.0

    open val isReadyToShow: Boolean
        get() = false

    open val isLoading: Boolean
        get() = status > 0

    open fun isAdCached() = isReadyToShow

    fun setManager(manager: MediationManager?) {
        this.manager = manager
        if (manager != null) adType = manager.type
    }

    open fun setListener(listener: AgentLoadListener?) {
        unitListener = listener
    }

    /** Sets the number of requests that have not finished. */
    fun setStatus(value: Int) {
        status = value
    }

    fun pendingRequests() = status

    /** The ms since the last request began. */
    fun elapsedTime() = SystemClock.elapsedRealtime() - startedAt

    /** How precise the revenue is: 1 for a won bid, 2 for a floor. */
    fun level() = if (manager is BiddingManager) 1 else 2

    /** Begins a request. */
    open fun destroy() {
        startedAt = SystemClock.elapsedRealtime()
        status = 1
    }

    open fun onLoaded() {
        status = 0
    }

    open fun onLoadFailed(message: String, code: Int, delay: Int) {
        status = 0
        errorMessage = message
    }

    open fun onLoadTimeout() {
        status = 0
        errorMessage = "Load timeout"
    }
}
