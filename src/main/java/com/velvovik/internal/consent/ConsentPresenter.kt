/*
 * Base for the consent presenters: subclasses show their UI in showOnActivity and report a status
 * through postResult. The flow's preferredActivity drives the flow. run shows the UI only when
 * that activity exists and is not finishing, attachActivity swaps in a new activity and retries,
 * and onActivityClosed cancels when the activity goes away. Non-negative results move to a worker
 * thread, where finishFlow stores the status and tells ConsentManager the presenter is done.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.content.ContentState
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.ShowRequest

internal abstract class ConsentPresenter(
    val flow: ShowRequest
) : Runnable {

    @WorkerThread
    abstract fun present(context: Context, isExplicit: Boolean)

    @MainThread
    abstract fun showOnActivity(activity: Activity)

    @MainThread
    open fun postResult(result: Int) {
        // Negative results, such as -1 from a closed activity or a replaced presenter, store no
        // status and do not end the flow.
        if (result < 0) return
        MainExecutor.postOnWorker { finishFlow(result) }
    }

    @WorkerThread
    open fun finishFlow(result: Int) {
        Sdk.settings().setConsentStatus(result)
        Sdk.consentManager().onPresenterFinished(this)
    }

    @MainThread
    fun onActivityClosed(activity: Activity) {
        if (activity == flow.preferredActivity) {
            postResult(-1)
        }
    }

    @MainThread
    fun attachActivity(activity: Activity) {
        // Attaching the same activity again is a no-op, so run is not repeated for it.
        if (activity == flow.preferredActivity) {
            return
        }

        flow.setPreferredActivity(activity)
        run()
    }

    @MainThread
    final override fun run() {
        val activity = flow.preferredActivity
        if (activity == null || activity.isFinishing) {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "The consent flow is waiting for the Activity.")
            }
            return
        }

        // Skip while other content is presented or the Google ads activity is on top.
        if (ContentState.current() == null
            && activity.javaClass.name != "com.google.android.gms.ads.AdActivity"
        ) {
            showOnActivity(activity)
        }
    }

    /**
     * Falls back to a built-in default URL when the flow has no location, and logs a hint in debug
     * mode.
     */
    val privacyPolicyUrl: String
        get() {
            val url = flow.location
            if (!url.isNullOrEmpty()) {
                return url
            }
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "The consent flow have no link to App's Privacy " +
                        "policy. If you would like to present a link in consent " +
                        "dialog, then call\nCAS.buildManager().withConsentFlow" +
                        "(ConsentFlow().withPrivacyPolicy(\"url\"))" +
                        ".initialize(this)")
            }
            return "https://policy.example/privacy.html"
        }
}
