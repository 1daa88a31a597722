/*
 * Parses the settings at once, then on the worker thread prepares each listed network, builds the
 * mediation request and, for a rewarded manager, a separate interstitial fallback request, marks
 * itself initialized and hands itself to the consent manager. Until then most calls do nothing,
 * because they check isInitialized first. A show goes from takeAgent on the worker thread, which
 * pulls a ready agent out of a request, to a BaseContentWrapper that routes the agent's events to
 * the caller and the added listeners, and then to attaching the Activity on the main thread.
 * destroy, pause and setAvailable only flip volatile flags or post work to the worker.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.velvovik.internal.ManagerSettings
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.base.ObserverList
import h.ads.events.AdEventListener
import h.ads.events.AdLoadListener
import h.ads.events.AdManager
import h.ads.events.AdReceiver
import h.ads.events.AdShowListener
import h.ads.events.AdSize
import h.ads.events.AdType
import h.ads.events.ShowRequest
import sdk.ads.events.settings.ConsentSettings

/**
 * The ad manager of an app: it loads ads of [adType] through its networks, as the settings JSON
 * names them with their floors, and shows them. A rewarded manager falls back to interstitial ads.
 *
 * @param adSize The size of the banners; [AdSize.BANNER] when null.
 */
class AdsManagerImpl @JvmOverloads constructor(
    context: Context,
    settingsJson: String,
    val adType: AdType,
    adSize: AdSize? = null,
    consentFlow: ShowRequest? = null
) : AdManager {

    /**
     * Parsed on the constructing thread, so a Gson parse error is thrown from the constructor
     * before any worker task is posted; fields missing from the JSON keep the defaults of
     * ManagerSettings.
     */
    private val settings = Gson().fromJson(settingsJson, ManagerSettings::class.java)

    val loadListeners = ObserverList<AdLoadListener>()
    val adReceivers = ObserverList<AdReceiver>()
    private val eventListeners = ObserverList<AdEventListener>()
    /**
     * The listener set through setLoadListener, kept so the next call can take it back out of
     * loadListeners.
     */
    private var loadListener: AdLoadListener? = null

    /** The agent taken to be shown, until its Activity is attached. */
    @Volatile
    var readyAgent: MediationAgent? = null
        private set

    // An agent holds its wrapper only weakly, so the manager keeps the one of the ad it shows.
    @Volatile
    private var shownContent: BaseContentWrapper? = null

    @Volatile
    var isInitialized = false
        private set

    @Volatile
    private var destroyed = false

    @Volatile
    private var paused = false

    /**
     * -1 has every bit set, so each type counts as enabled until setAvailable clears its bit.
     */
    @Volatile
    private var enabledTypes = -1

    /**
     * Assigned only inside the init worker task; reading it earlier throws, which is why isLoaded,
     * isLoading and the other readers check isInitialized first.
     */
    private lateinit var request: MediationRequest

    lateinit var fallbackRequest: MediationRequest
        private set

    init {
        Sdk.setContext(context)
        ConsentSettings.adManager = this
        MainExecutor.postOnWorker {
            settings.networks.forEach { NetworkRegistry.getNetwork(it.domain)?.prepareSettings(it) }
            request = createRequest(adType, if (adType == AdType.Banner) adSize ?: AdSize.BANNER else null)
            // For any type but rewarded this is the same object as request, so the set from
            // requests() holds one request and nothing loads or releases twice.
            fallbackRequest = if (adType == AdType.Rewarded) createRequest(AdType.Interstitial, null) else request
            requests().forEach { it.weakContext = context }
            // Set only after both requests exist, so a worker task that sees true can use them.
            isInitialized = true
            Sdk.consentManager().updatePendingFlow(consentFlow)
            Sdk.consentManager().applyManagerConfig(this)
            // With a refresh interval of 5 from the consent settings, nothing preloads here and
            // loading waits for an explicit preload.
            if (ConsentSettings.settings.getRefreshInterval() != 5) preload()
        }
    }

    fun settings() = settings

    fun isEnabled(type: AdType) = enabledTypes and type.bitMask != 0

    private fun createRequest(type: AdType, size: AdSize?): MediationRequest {
        val floors = settings.floors(type)
        val created = if (size == null) MediationRequest(type, settings, floors, null)
        else object : MediationRequest(type, settings, floors, size) {
            // getAdSize of the request's managers reads these extras, and the waterfall builds
            // banner agents with this size.
            override fun getRequestExtras() = size
        }
        created.manager = this
        return created
    }

    private fun requests() = setOf(request, fallbackRequest)

    /** Takes the ready agent, and the request it came from, out of the cache. */
    internal fun takeAgent(): Pair<MediationRequest, MediationAgent>? {
        if (!isInitialized) return null
        // The fallback interstitial request is tried only for a rewarded manager and only while
        // the consent settings are enabled; the main request always comes first.
        val candidates = if (adType == AdType.Rewarded && ConsentSettings.settings.isEnabled) {
            listOf(request, fallbackRequest)
        } else {
            listOf(request)
        }
        for (source in candidates) {
            val agent = source.takeReadyUnit(true) ?: continue
            // The next load of the request is reported again.
            source.reset()
            return source to agent
        }
        return null
    }

    override fun destroy() {
        destroyed = true
        // Cleared only while it still points at this manager, so a newer manager's registration is
        // kept.
        if (ConsentSettings.adManager === this) ConsentSettings.adManager = null
        MainExecutor.postOnWorker {
            if (isInitialized) requests().forEach { it.release() }
        }
    }

    override fun preload() {
        MainExecutor.postOnWorker {
            if (isInitialized && !destroyed && !paused) requests().forEach { it.load() }
        }
    }

    override fun setAvailable(type: AdType, available: Boolean) {
        // Available ORs the type's bit in; unavailable ANDs with the inverted mask. From -1,
        // turning a type off clears just its bit.
        enabledTypes = if (available) enabledTypes or type.bitMask else enabledTypes and type.bitMask.inv()
        if (available) {
            MainExecutor.postOnWorker {
                if (isInitialized) requests().forEach { it.reset() }
            }
        }
    }

    override fun show(activity: Activity, onComplete: AdEventListener) {
        // isLoaded looks only at the main request, whereas showAsync may still take an agent from
        // the fallback request.
        if (isLoaded()) showAsync(activity, onComplete) else onComplete.onAdFailedToShow("Ad not ready")
    }

    override fun showAsync(activity: Activity, onComplete: AdEventListener) {
        MainExecutor.postOnWorker {
            val taken = takeAgent()
            if (taken == null) {
                MainExecutor.post { onComplete.onAdFailedToShow("Ad not ready") }
                return@postOnWorker
            }
            val (source, agent) = taken
            // Holds the agent from the worker hand-off until the main thread picks it up and
            // clears it just before attaching.
            readyAgent = agent
            val wrapper = BaseContentWrapper(source, onComplete, eventListeners)
            agent.contentListener = wrapper
            shownContent = wrapper
            MainExecutor.post {
                readyAgent = null
                (onComplete as? AdShowListener)?.onAdAvailable(agent)
                try {
                    // An attach that throws goes through the wrapper's onFailed, which clears the
                    // on-screen content, releases the agent and tells every listener that the show
                    // failed.
                    agent.onActivityAttached(activity)
                } catch (e: Throwable) {
                    wrapper.onFailed(agent, e.toString())
                }
            }
        }
    }

    override fun setLoadListener(listener: AdLoadListener) {
        loadListener?.let { loadListeners.remove(it) }
        loadListener = listener
        loadListeners.add(listener)
    }

    override fun addListener(listener: AdEventListener) {
        eventListeners.add(listener)
    }

    override fun getManagerName() = settings.appId

    override fun isSupported(type: AdType) =
        type == adType || adType == AdType.Rewarded && type == AdType.Interstitial

    override fun isDestroyed() = destroyed

    /** No new load starts while paused. */
    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
        // paused is cleared first because preload checks it; nothing starts while an ad is already
        // loaded or a load is running.
        if (!isLoaded() && !isLoading()) preload()
    }

    override fun isLoaded() = isInitialized && !destroyed && request.isReady()

    /**
     * A request counts as loading while any unit of its waterfall or its auction is loading.
     */
    override fun isLoading() = isInitialized && requests().any { source ->
        source.waterfallManager.units.any { it.isLoading } || source.biddingManager.units.any { it.isLoading }
    }

    override fun getStateObservable() = loadListeners
}
