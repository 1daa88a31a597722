/*
 * Builds and drives one ad request for a single ad type. The constructor turns per-network floors
 * from the settings into bidding units and fixed-revenue waterfall entries, hands them to a
 * BiddingManager and a WaterfallManager, and makes each manager the listener of its own units.
 * load() starts both managers; resolveWinner() waits until both report completion, then weighs the
 * bidding winner against the waterfall's ready agent and reports a win, a loss or a failure. An
 * integer state, shared by the load, notify, failure and reset paths, stops load listeners from
 * hearing the same outcome twice, while handleFailure schedules retries with a growing delay.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.ListenerHolder
import com.velvovik.internal.ManagerSettings
import com.velvovik.internal.MediationUtils
import com.velvovik.internal.bidding.BiddingManager
import com.velvovik.internal.bidding.CrossBiddingUnit
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.BaseAdContent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInternalEvents
import com.velvovik.mediation.bidding.BiddingResult
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.base.ScheduledTask
import h.ads.events.AdSize
import h.ads.events.AdType
import sdk.ads.events.settings.ConsentSettings
import java.lang.ref.WeakReference

/**
 * The constructor does registry lookups and bidding initialization synchronously, so the whole
 * object is meant for a worker thread.
 */
@WorkerThread
open class MediationRequest(
    type: AdType,
    remoteData: ManagerSettings,
    floors: FloatArray,
    adSize: AdSize?
) {
    val adType: AdType = type
    val waterfallManager: WaterfallManager
    val biddingManager: BiddingManager

    /**
     * Null until the caller sets it and again after release(); without it load() and
     * handleFailure() return early and isReady() is false.
     */
    var manager: AdsManagerImpl? = null

    /**
     * Set to 1 after onAdLoaded, 2 after a reported failure, 3 by failWithTimeout and 4 while the
     * manager is not initialized; reset() returns it to 0 unless it is 4.
     */
    private var state = 0
    private var retryTask: ScheduledTask? = null
    /**
     * Grows by one per scheduled retry and is cleared only in notifyLoaded, so it scales each
     * successive retry delay.
     */
    private var retryCount = 0

    /**
     * Only ever raised by applyFloor; load() and resolveWinner() put it back to zero.
     */
    var floorPrice = 0.0
        private set

    var weakContext: Context? by ListenerHolder(null)

    /**
     * Gets onRevenue in notifyRevenue before the manager's ad receivers are told.
     */
    private var eventsHandler: MediationInternalEvents.Handler? by ListenerHolder<MediationInternalEvents.Handler>(null)

    init {
        // The ad size text is appended with no separator when a size is given.
        val label = if (adSize == null) adType.name else adType.name + adSize
        val units = ArrayList<Pair<NetworkInfo, Float>>()
        if (remoteData.floorsEnabled) {
            remoteData.networks.forEachIndexed { index, info ->
                if (index < floors.size) {
                    val floor = floors[index]
                    // A floor at or below -0.1 excludes the network, so floors [2.5, -1, 0] keep
                    // the first and third networks at 2.5 and 0.0.
                    if (floor > -0.1f)
                        units.add(Pair(info, floor))
                }
            }
        }
        if (units.size > 1)
            // Highest floor first, so the waterfall entries built below keep that descending
            // order.
            units.sortWith { o1, o2 -> o2.second compareTo o1.second }

        // Bidding Requests First
        val bidOfNetworks = ArrayList<BiddingResult>()
        units.forEach { floor ->
            val network = floor.first
            val initializer = NetworkRegistry.getNetwork(network.domain)
            // Networks whose initializer reports state 5 are skipped here and in the waterfall
            // pass.
            if (initializer != null && initializer.state != 5) {
                try {
                    val unit = initializer.initBidding(adType.bitMask, network, adSize)
                    if (unit != null) {
                        bidOfNetworks.add(unit)
                    }
                } catch (err: Throwable) {
                    Log.e("CAS.AI", "$label [${network.domain}] $err")
                }
            }
        }

        // Default Requests After
        val agentsOfNetworks = ArrayList<BaseAdContent>()
        var enablePrebuy = false
        var defaultFloor = 0
        units.forEach { floor ->
            val network = floor.first
            val initializer = NetworkRegistry.getNetwork(network.domain)
            // A network already bidding, matched through containsNetwork's name mapping, is not
            // added to the waterfall as well.
            if (initializer != null && initializer.state != 5 &&
                !containsNetwork(bidOfNetworks, network.domain)
            ) {
                if (initializer.state == 1)
                    initializer.validateBeforeInit()
                // Keeps the highest priority among the waterfall networks.
                if (network.priority > defaultFloor)
                    defaultFloor = network.priority

                if (!enablePrebuy && network.domain == "PSVTarget")
                    enablePrebuy = true
                agentsOfNetworks.add(FloorUnit(network, floor.second.toDouble()))
            }
        }
        if (enablePrebuy && remoteData.endlessMode != 0) {
            // The endless entry always goes last with zero revenue, after every sorted floor
            // entry.
            agentsOfNetworks.add(FloorUnit(NetworkInfo("PSVTarget", "Endless"), 0.0))
        }

        if (adType == AdType.Rewarded ||
            agentsOfNetworks.size < 6
        ) {
            // Example: five waterfall entries whose top priority is 3 still end with defaultFloor
            // 0, because fewer than six entries were built.
            defaultFloor = 0
        }

        val biddingRequests = ArrayList<BiddingResult>()
        bidOfNetworks.forEach unit@{ unit ->
            if (unit is CrossBiddingUnit) {
                val crossMediation = unit.getCrossName().lowercase()
                val isCrossEnabled = bidOfNetworks.any {
                    it.enableCrossMediation(crossMediation, unit.networkInfo)
                }
                if (!isCrossEnabled) {
                    Log.w(
                        "CAS.AI",
                        "$label [${unit.networkName}] Cross mediation enable failed: ${unit.getCrossName()}"
                    )
                }
                return@unit
            }
            biddingRequests.add(unit)
        }

        biddingManager = BiddingManager(adType, biddingRequests.toTypedArray(), this)
        waterfallManager = WaterfallManager(adType, agentsOfNetworks.toTypedArray(), defaultFloor, this)

        // Wired after both managers exist so each unit reports to the manager that owns it.
        biddingManager.units.forEach { it.setListener(biddingManager) }
        waterfallManager.units.forEach { it.setListener(waterfallManager) }

        if (Sdk.isDebugEnabled()) {
            var text = label
            text += if (biddingRequests.isEmpty() && agentsOfNetworks.isEmpty()) {
                " Prepare plug"
            } else {
                " Init Bidding[${biddingRequests.size}] and Waterfall[${agentsOfNetworks.size}] networks"
            }
            Log.d("CAS.AI", text)
        }
    }

    /**
     * State 3 stops later load notifications, and with refresh interval 5 it also makes isReady()
     * false.
     */
    fun failWithTimeout() {
        state = 3
        val message = MediationUtils.getErrorMessage(1001)
        var node = manager?.loadListeners?.head
        // next is read before the callback, and each listener's exception is caught, so one
        // listener cannot stop the rest of the walk.
        while (node != null) {
            val next = node.next
            try {
                node.value.onAdFailedToLoad(adType, message)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    @WorkerThread
    fun resolveWinner() {
        if (!biddingManager.isCompleted) {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "${getTypeName()} Wait of Bidding request")
            }
            return
        }

        if (!waterfallManager.isCompleted) {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "${getTypeName()} Wait of Waterfall request")
            }
            return
        }

        floorPrice = 0.0
        val bidding = biddingManager.winner
        val waterfall = waterfallManager.readyAgent

        if (bidding != null) {
            val bidPrice = bidding.revenue
            if (waterfall == null) {
                if (Sdk.isDebugEnabled()) {
                    val formatted = Sdk.formatForPrice.format(bidPrice)
                    Log.d("CAS.AI", "${getTypeName()} Bidding wins with price $formatted")
                }
                // With no waterfall fill, the price sent with the win comes from the waterfall's
                // second-price lookup against the bid.
                biddingManager.sendWin(bidding, waterfallManager.findSecondPrice(bidPrice))
                return
            }
            val lastPrice = waterfall.revenue
            // A tie, or a bid of zero or less, falls through to the waterfall branch below.
            if (bidPrice > 0.0 && lastPrice < bidPrice) {
                if (Sdk.isDebugEnabled()) {
                    val bidFormatted = Sdk.formatForPrice.format(bidPrice)
                    val lastFormatted = Sdk.formatForPrice.format(lastPrice)
                    Log.d("CAS.AI", "${getTypeName()} Bidding wins with price $bidFormatted, Waterfall $lastFormatted")
                }
                // The bid clears at the waterfall price plus a tenth of the gap: bid 5.0 against
                // waterfall 3.0 sends 3.2.
                biddingManager.sendWin(bidding, lastPrice + (bidPrice - lastPrice) * 0.1)
                return
            }
        }

        if (waterfall != null) {
            val lastPrice = waterfall.revenue
            if (Sdk.isDebugEnabled()) {
                val text: String
                if (bidding != null) {
                    val lastFormatted = Sdk.formatForPrice.format(lastPrice)
                    val bidFormatted = Sdk.formatForPrice.format(bidding.revenue)
                    text = "Waterfall wins with price $lastFormatted, Bidding $bidFormatted"
                } else {
                    text = "Waterfall wins with price ${Sdk.formatForPrice.format(lastPrice)}"
                }
                Log.d("CAS.AI", "${getTypeName()} $text")
            }
            biddingManager.sendLoss(lastPrice, waterfall.networkName)
            notifyLoaded()
            return
        }

        if (Sdk.isDebugEnabled()) {
            Log.d("CAS.AI", "${getTypeName()} Bidding and Waterfall No Fill")
        }

        // With no fill from either side, the highest loadState among waterfall agents becomes the
        // error, and 3 is the default when none is above zero.
        var errorCode = 0
        waterfallManager.units.forEach {
            if (it is MediationAgent && errorCode < it.loadState)
                errorCode = it.loadState
        }
        if (errorCode > 0) {
            handleFailure(errorCode)
        } else {
            handleFailure(3)
        }
    }

    /**
     * The new request takes the subclass's getRequestExtras() as its ad size; manager is copied
     * before release() clears it on this object.
     */
    open fun rebuildWith(data: ManagerSettings, floors: FloatArray): MediationRequest {
        val newRequest = MediationRequest(adType, data, floors, getRequestExtras())
        newRequest.manager = manager
        // Loads at once if this request was still waiting for manager initialization, or if
        // automatic requests are not turned off by interval 5.
        if (state == 4 ||
            ConsentSettings.settings.getRefreshInterval() != 5
        ) {
            newRequest.load()
        }
        release()
        return newRequest
    }

    fun takeReadyUnit(removeFromCache: Boolean): MediationAgent? {
        val waterfallAgent = waterfallManager.readyAgent
        val biddingUnit = biddingManager.readyUnit
        // A missing waterfall agent counts as -1.0, so any bidding unit with revenue above that
        // wins; if the unit has no agent, the waterfall is tried.
        if (biddingUnit != null && (waterfallAgent?.revenue ?: -1.0) < biddingUnit.revenue) {
            val readyAgent = biddingUnit.getAgent()
            if (readyAgent != null) {
                // The agent is detached and the bid cleared so the same bidding unit cannot hand
                // out this agent twice; removeFromCache applies only to the waterfall path.
                biddingUnit.detachAgent(readyAgent, biddingManager)
                biddingUnit.resetBid()
                biddingUnit.setAgent(null)
                return readyAgent
            }
        }
        if (waterfallAgent != null) {
            if (removeFromCache) {
                waterfallManager.remove(waterfallAgent)
            }
            return waterfallAgent
        }
        return null
    }

    @WorkerThread
    internal fun release() {
        retryTask?.cancel()
        retryTask = null
        manager = null
        biddingManager.destroy()
        waterfallManager.destroy()
    }

    open fun handleFailure(error: Int) {
        val manager = manager ?: return
        // If the manager already holds a ready agent, the failure turns into a loaded
        // notification, unless the request is already loaded or timed out.
        if (manager.readyAgent != null) {
            if (state != 1 && state != 3) {
                state = 1
                var node = manager.loadListeners.head
                while (node != null) {
                    val next = node.next
                    try {
                        node.value.onAdLoaded(adType)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                    node = next
                }
            }
        } else if (state == 0) {
            state = 2
            val message = MediationUtils.getErrorMessage(error)
            var node = manager.loadListeners.head
            while (node != null) {
                val next = node.next
                try {
                    node.value.onAdFailedToLoad(adType, message)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
                node = next
            }
        }

        val settings = ConsentSettings.settings
        if (settings.getRefreshInterval() != 5
            && (waterfallManager.units.isNotEmpty() || biddingManager.units.isNotEmpty())
        ) {
            retryTask?.cancel()
            retryCount++
            val delay = MediationUtils.getRetryDelay(settings) / 10 * retryCount
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "${getTypeName()} Wait of automatic request after $delay ms")
            }
            // The task holds only a weak reference, so a pending retry does not keep a dropped
            // request alive.
            val weakValue = WeakReference(this)
            retryTask = MainExecutor.schedule(delay) {
                retryRequest(weakValue)
            }
        }
    }

    fun notifyRevenue(unit: BaseAdContent, cpm: Int) {
        eventsHandler?.onRevenue(unit, cpm)
        var node = manager?.adReceivers?.head
        while (node != null) {
            val next = node.next
            try {
                node.value.onAdReceived(unit)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    /**
     * Subclasses override it to change the name used in log lines.
     */
    open fun getTypeName() = adType.name

    fun isReady(): Boolean {
        val manager = manager ?: return false
        if (!manager.isInitialized || !manager.isEnabled(adType)) return false
        // A timed-out request is not ready when automatic requests are turned off.
        if (state == 3
            && ConsentSettings.settings.getRefreshInterval() == 5
        ) {
            return false
        }

        // && binds tighter than ||, so the fallback request counts only for Rewarded ads with the
        // enabled setting on.
        return manager.readyAgent != null
                || waterfallManager.readyAgent != null
                || biddingManager.readyUnit != null
                || adType == AdType.Rewarded && ConsentSettings.settings.isEnabled
                && manager.fallbackRequest.isReady()
    }

    @WorkerThread
    open fun notifyLoaded() {
        // Retry cleanup and count reset happen even when the state blocks the notification.
        retryTask?.cancel()
        retryTask = null
        retryCount = 0
        if (state == 1 || state == 3) return
        state = 1

        var node = manager?.loadListeners?.head
        while (node != null) {
            val next = node.next
            try {
                node.value.onAdLoaded(adType)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    fun load() {
        retryTask?.cancel()
        retryTask = null
        val manager = manager ?: return
        if (!manager.isInitialized) {
            // Remembers the wait so that reset() keeps it and rebuildWith() loads once the request
            // is rebuilt.
            state = 4
            return
        }
        if (!manager.isEnabled(adType)) {
            Log.w("CAS.AI", "${getTypeName()} Request was rejected due to a disabled manager.")
            // The disabled-manager failure is reported once, until the state changes.
            if (state != 2) {
                state = 2
                val message = MediationUtils.getErrorMessage(1002)
                var node = manager.loadListeners.head
                while (node != null) {
                    val next = node.next
                    try {
                        node.value.onAdFailedToLoad(adType, message)
                    } catch (err: Throwable) {
                        Log.e("CAS", "From event", err)
                    }
                    node = next
                }
            }
            return
        }
        floorPrice = 0.0
        biddingManager.load(this)
        waterfallManager.load(this)
    }

    /**
     * Leaves state 4 alone so a request that is waiting for manager initialization stays marked as
     * waiting.
     */
    fun reset() {
        if (state == 4) return
        state = 0
    }

    open fun retryIfNeeded() {
        // Mode 5 turns off automatic requests
        if (ConsentSettings.settings.getRefreshInterval() != 5) {
            load()
        }
    }

    /**
     * Base requests carry no ad size; rebuildWith passes whatever this returns into the new
     * request.
     */
    open fun getRequestExtras(): AdSize? {
        return null
    }

    fun applyFloor(value: Double) {
        // Only raises the floor, so several bids give the highest one until load() or
        // resolveWinner() clears it.
        if (floorPrice < value) {
            floorPrice = value
            if (Sdk.isDebugEnabled()) {
                val formatted = Sdk.formatForPrice.format(value)
                Log.d("CAS.AI", "${getTypeName()} Apply request floor $formatted")
            }
        }
    }

    companion object {
        private fun containsNetwork(responses: List<BaseAdContent>, domain: String): Boolean {
            // Maps a network's domain to the name its bidding unit reports, so "AppLovin" matches
            // a unit named "MAX".
            val found = when (domain) {
                "AppLovin" -> "MAX"
                "DTExchange" -> "FairBid"
                else -> domain
            }
            responses.forEach {
                if (it.networkName == found)
                    return true
            }
            return false
        }

        /**
         * Static so the scheduled lambda holds no strong reference; it returns quietly once the
         * request is collected.
         */
        private fun retryRequest(weakRef: WeakReference<MediationRequest>) {
            val request = weakRef.get() ?: return
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "${request.getTypeName()} Automatic request retry ${request.retryCount}")
            }
            request.retryIfNeeded()
        }
    }
}
