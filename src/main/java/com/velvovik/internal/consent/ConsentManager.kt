/*
 * Holds the one consent flow that may be shown automatically and tracks which presenter is
 * currently running. A default ShowRequest starts as pendingFlow. updatePendingFlow can replace or
 * drop it until applyManagerConfig reads the manager's autoPresentDelay and then either presents
 * it or clears it. present always clears pendingFlow, so the pending flow is shown automatically
 * at most once. When a presenter finishes, onPresenterFinished resets the SDK's flow state and
 * reports the stored consent status to the flow's listener on the main thread.
 */
package com.velvovik.internal.consent

import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.logError
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.ShowRequest

internal class ConsentManager {

    /**
     * Stays non-null until applyManagerConfig or present runs; once it is null, updatePendingFlow
     * ignores further updates.
     */
    private var pendingFlow: ShowRequest? = ShowRequest()
    var currentPresenter: ConsentPresenter? = null
        private set
    /**
     * Copied from the manager settings and also passed to createPresenter as the consent mode,
     * where 2 forces the UMP form when UMP is present. A value of zero or less makes present end
     * at once.
     */
    private var autoPresentDelay = 1

    val isPresenting: Boolean
        get() = currentPresenter != null

    @WorkerThread
    fun onPresenterFinished(presenter: ConsentPresenter) {
        // Only the current presenter may finish the flow; a presenter that was replaced and
        // finishes late is ignored.
        if (currentPresenter == presenter) {
            currentPresenter = null
            Sdk.resetConsentFlow()
            // The listener gets the status that finishFlow has just stored; any exception it
            // throws is logged, not propagated.
            presenter.flow.wish?.let { listener ->
                MainExecutor.post {
                    try {
                        listener.onRewarded(Sdk.settings().consentStatus())
                    } catch (e: Throwable) {
                        logError(e, "Consent Flow on dismiss listener error: ", "CAS.AI", e)
                    }
                }
            }
        }
    }

    @WorkerThread
    fun applyManagerConfig(manager: AdsManagerImpl) {
        autoPresentDelay = manager.settings().autoPresentDelay
        // Nothing happens if the flow was already presented or dropped.
        val flow = pendingFlow ?: return
        if (flow.isReady && autoPresentDelay > 0) {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "The consent flow is presented automatically. " +
                        "If you don't want to ask the user's consent, then " +
                        "call \nCAS.buildManager()" +
                        ".withConsentFlow(ConsentFlow(false)).initialize(this)"
                )
            }
            present(flow, false)
        } else {
            pendingFlow = null
        }
    }

    /**
     * Null input is ignored and a not-ready flow turns auto-presentation off. A ready flow is
     * copied, so the caller's later changes do not reach the stored request.
     */
    fun updatePendingFlow(flow: ShowRequest?) {
        if (pendingFlow == null) return
        if (flow == null) return
        if (!flow.isReady) {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "Auto present Consent flow is disabled")
            }
            pendingFlow = null
        } else {
            pendingFlow = ShowRequest(flow.isReady).apply {
                withWish(flow.wish)
                withActivity(flow.preferredActivity)
                withLocation(flow.location)
            }
        }
    }

    fun present(flow: ShowRequest, isExplicit: Boolean) {
        pendingFlow = null

        // A not-ready flow or a non-positive delay reports 0 to the listener without storing any
        // status.
        if (!flow.isReady || autoPresentDelay <= 0) {
            flow.wish?.onRewarded(0)
            return
        }

        // Works on a copy, so the setPreferredActivity call below leaves the caller's request
        // unchanged.
        val filteredFlow = ShowRequest(flow.isReady).apply {
            withWish(flow.wish)
            withActivity(flow.preferredActivity)
            withLocation(flow.location)
        }

        val activity = filteredFlow.preferredActivity
        // A given activity becomes the SDK context. Otherwise the flow takes the provider's
        // current activity, which may be null; in that case run waits for attachActivity.
        if (activity != null) {
            Sdk.setContext(activity)
        } else {
            filteredFlow.setPreferredActivity(Sdk.contextProvider().activityOrNull)
        }

        val context = activity?.applicationContext
            ?: Sdk.contextProvider().context

        val presenter = createPresenter(
            flow = filteredFlow,
            consentMode = autoPresentDelay,
            context = context
        )

        // The new presenter becomes current before the old one is cancelled. -1 stores nothing,
        // because ConsentPresenter.postResult drops negative results.
        val prevPresenter = currentPresenter
        currentPresenter = presenter
        prevPresenter?.postResult(-1)

        presenter.present(context, isExplicit)
    }
}
