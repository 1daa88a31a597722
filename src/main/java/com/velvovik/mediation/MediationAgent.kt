/*
 * Holds the shared load and show lifecycle of a mediation adapter. setup binds the manager,
 * revenue and network info; adapter callbacks such as onAdLoaded and onAdFailedToLoad then post
 * work to MainExecutor, which ends in onLoaded or onLoadFailed. Those two set loadState, report to
 * the manager and notify the content and load listeners. Deferred work runs as ActionTask
 * instances keyed by an action constant, and their errors are logged rather than thrown. Logging
 * and listener calls skip a missing manager or listener, and context lookup falls back to the Sdk
 * provider.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.ListenerHolder
import com.velvovik.internal.MediationUtils
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.mediation.AgentLoadListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.nativead.NativeAd
import java.util.concurrent.Callable

/**
 * Base agent of a custom mediation adapter that loads and shows ad content.
 *
 * @param placementId The Placement ID used in the ad network console
 * for campaign management.
 */
abstract class MediationAgent(
    placementId: String
) : BaseAdContent(placementId, com.velvovik.internal.mediation.NetworkInfo()), WrapperListener {

    /**
     * -1 when loaded, 0 when idle, otherwise the code of the last load failure.
     *
     * 1001 - Loaded but not cached
     */
    var loadState = 0

    override var isLoading = false
        internal set

    var isActive: Boolean = true

    /**
     * Set only by setup, where -1.0 means unset. notifyRevenue divides it by 1000, and
     * reportRevenue compares it against a value times 1000.
     */
    final override var revenue: Double = -1.0
        private set

    internal var contentListener by ListenerHolder<BaseContentWrapper>(null)
    internal var loadListener by ListenerHolder<AgentLoadListener>(null)

    @WorkerThread
    open fun setup(manager: MediationManager, revenue: Double, netInfo: NetworkInfo) {
        errorMessage = ""
        setManager(manager)
        this.netInfo = netInfo
        // The -0.1 threshold treats -1.0 as no value while still accepting 0.0; for example, setup
        // with -1.0 keeps the previous revenue.
        if (revenue > -0.1) {
            this.revenue = revenue
        }
    }

    override val isReadyToShow: Boolean
        @AnyThread get() {
            // True only when loaded (-1) with no pending requests; a failure code or the idle 0
            // makes this false.
            return loadState == -1 && pendingRequests() == 0
        }

    fun logMessage(message: String, fault: Boolean) {
        manager?.logAgent(message, this, fault)
    }

    fun logInfo(message: String) {
        logMessage(message, false)
    }

    fun logError(message: String) {
        manager?.logAgentError(message, this)
    }

    fun getContext(): Context {
        return manager?.getContext() ?: Sdk.contextProvider().context
    }

    fun getActivity(): Activity {
        // Uses the manager's context only if it is an Activity, otherwise the provider's activity.
        return manager?.getContext() as? Activity ?: Sdk.contextProvider().activity
    }

    @MainThread
    abstract fun onActivityAttached(activity: Activity)

    /**
     * Posts [onPrepared] to run in the background.
     */
    @AnyThread
    protected fun postInitialize() {
        MainExecutor.postAsync(
            ActionTask(ACTION_INITIALIZE, null)
        )
    }

    /**
     * Called by [postInitialize]. A thrown error fails the load.
     */
    @MainThread
    protected open fun onPrepared() {
    }

    @WorkerThread
    final override fun onLoaded() {
        logInfo("Loaded [" + elapsedTime() + " ms]")
        // Set before the readiness check, since isReadyToShow reads it; if the check still fails,
        // onLoadFailed overwrites it with 1001.
        loadState = -1
        super.onLoaded()
        if (!isReadyToShow) {
            onLoadFailed("Loaded but not cached", 1001, -1)
        } else {
            manager?.onAgentFinished(this)
            loadListener?.onAgentLoaded(this)
        }
    }

    @WorkerThread
    final override fun onLoadFailed(message: String, code: Int, delay: Int) {
        logMessage("Failed to load: $message [${elapsedTime()} ms]", true)
        loadState = code
        super.onLoadFailed(message, code, delay)
        manager?.onAgentFinished(this)
        // Three cases. A non-banner agent with a content listener reports onFailed and returns
        // without notifying the load listener. A banner with a listener skips both onFailed and
        // disposal. Any agent without a listener is disposed. The last two cases then notify the
        // load listener.
        val listener = contentListener
        if (this !is BannerMediationAgent || listener == null) {
            if (listener != null) {
                listener.onFailed(this, message)
                return
            }
            disposeSafely()
        }
        loadListener?.onAgentFailed(this)
    }

    @WorkerThread
    fun disposeSafely() {
        // Errors from dispose are caught and logged, so the failure path continues.
        try {
            dispose()
        } catch (e: Throwable) {
            logError("Dispose error: $e")
        }
    }

    @WorkerThread
    open fun dispose() {
        // Only a loaded state is reset to idle; a failure code is kept.
        if (loadState == -1) loadState = 0
        creativeId = null
        logMessage("Disposed", true)
    }

    @WorkerThread
    final override fun destroy() {
        super.destroy()
        onDestroyContent()
    }

    @WorkerThread
    abstract fun onDestroyContent()

    /**
     * A wrapper that is not initialized fails with 1001 when its state is 4 and with code 4
     * otherwise, both with the default delay -1.
     */
    @WorkerThread
    override fun handleWrapper(wrapper: NetworkInitializer) {
        // An initialized network starts the request; a failed or timed-out one fails the load.
        if (wrapper.isInitialized()) destroy()
        else onAdFailedToLoad(wrapper.errorMessage, if (wrapper.state == 4) 1001 else 4)
    }

    final override fun onLoadTimeout() {
        // Unlike onLoadFailed, this leaves loadState unchanged and neither disposes nor notifies
        // the content listener.
        super.onLoadTimeout()
        logMessage("Load timeout", true)
        manager?.onAgentFinished(this)
        loadListener?.onAgentFailed(this)
    }

    open fun onAdLoaded() {
        MainExecutor.postLater(
            ActionTask(ACTION_ADD_LOADED, null)
        )
    }

    open fun onShowFailed(error: String) {
        MainExecutor.postLater(
            ActionTask(ACTION_FAIL_PREPARE, error)
        )
    }

    open fun onAdShown() {
        contentListener?.onShown(this)
    }

    fun onAdClicked() {
        contentListener?.onClicked(this)
    }

    open fun failWithCode(code: Int) {
        onAdFailedToLoad(null, code, -1)
    }

    fun reportNotReady() {
        onShowFailed("Ad not ready")
    }

    open fun onReadyToShow() {
        // Posts the ready notification after a delay of 200; BannerMediationAgent overrides this
        // with an empty body.
        MainExecutor.postDelayed(200,
            ActionTask(ACTION_READY, null)
        )
    }

    fun notifyDismissed() {
        contentListener?.onDismissed()
    }

    fun notifyRevenue() {
        contentListener?.onRevenue(
            this, revenue / 1000.0, level()
        )
    }

    open fun onNativeAdLoaded(ad: NativeAd) {
        onAdLoaded()
    }

    fun reportRevenue(value: Double, precise: Int) {
        // Stored revenue is a thousandfold value. For example, revenue 2.0 and value 0.001 give
        // 1.0 < 2.0, which is only logged.
        if (value * 1000.0 < revenue) {
            logInfo("Revenue is changed")
        }

        if (value > 0.0) {
            contentListener?.onRevenue(this, value, precise)
        } else {
            // A zero or negative value is reported as 0.0 with precision 2, whatever precise is.
            contentListener?.onRevenue(this, 0.0, 2)
        }
    }

    /**
     * Fails the load with the given message, or the default message of [code].
     *
     * @param delay 0 to post to the main thread right away.
     */
    open fun onAdFailedToLoad(message: String?, code: Int, delay: Int = -1) {
        val failLoad = Runnable {
            onLoadFailed(
                message ?: MediationUtils.getErrorMessage(code),
                code,
                delay
            )
        }
        // Any other delay, including -1 and 360000, uses postLater; the delay is also passed on to
        // onLoadFailed.
        if (delay == 0) MainExecutor.post(failLoad)
        else MainExecutor.postLater(failLoad)
    }

    @MainThread
    protected open fun onDetachTarget(target: Any) {
    }

    /**
     * Calls [onDetachTarget] on the main thread with a 15 ms timeout.
     */
    @AnyThread
    protected fun detachTarget(target: Any?) {
        if (target != null) {
            try {
                // Any throwable from callWithTimeout is logged and not rethrown.
                MainExecutor.callWithTimeout(15L, ActionTask(ACTION_CALL_WITH_TIMEOUT, target))
            } catch (e: Throwable) {
                logError(e.toString())
            }
        }
    }

    /**
     * Runs deferred actions. run dispatches on action for posted tasks, while call handles only
     * the detach action and returns whether onDetachTarget ran.
     */
    private inner class ActionTask(
        private val action: Int,
        private val data: Any?
    ) : Runnable, Callable<Boolean> {

        override fun call(): Boolean {
            if (action == ACTION_CALL_WITH_TIMEOUT && data != null) {
                onDetachTarget(data)
                return true
            }
            return false
        }

        override fun run() {
            try {
                when (action) {
                    ACTION_ADD_LOADED -> onLoaded()
                    ACTION_READY -> contentListener?.onReady(this@MediationAgent)
                    ACTION_INITIALIZE -> {
                        try {
                            onPrepared()
                        } catch (e: Throwable) {
                            // A throwing onPrepared fails the load with code 0 and delay 360000,
                            // which goes through postLater.
                            onAdFailedToLoad(e.toString(), 0, 360000)
                        }
                    }
                    ACTION_FAIL_PREPARE -> {
                        val listener = contentListener
                        if (listener != null) {
                            // data carries the error string passed by onShowFailed.
                            listener.onFailed(this@MediationAgent, data as String)
                        } else {
                            logError("Show failed skipped because Content Listener is Null")
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from an action, including from onLoaded, is logged here instead of
                // reaching the executor.
                logError("Action $action exception: $e")
            }
        }
    }

    companion object {

        /**
         * The action codes only need to be distinct, since run and call switch on them.
         */
        private const val ACTION_CALL_WITH_TIMEOUT = 22
        private const val ACTION_FAIL_PREPARE = 12
        private const val ACTION_ADD_LOADED = 0
        private const val ACTION_READY = 4
        private const val ACTION_INITIALIZE = 11
    }
}
