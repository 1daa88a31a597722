/*
 * Wraps one Tapjoy placement as a mediation agent for interstitial and rewarded ads. onPrepared
 * fetches the placement, registers this object for placement and video events and requests
 * content. The load is reported only once content is ready. onActivityAttached shows the content
 * if it is ready and otherwise reports it as not ready. dispose drops the placement.
 */
package com.velvovik.adapters.tapjoy

import android.app.Activity
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.Tapjoy
import com.velvovik.mediation.MediationAgent

/**
 * Interstitial and rewarded agent: one Tapjoy placement per prepare, kept until dispose.
 */
class TapjoyFullscreenAd(private val placementName: String) : MediationAgent(placementName),
    TJPlacementListener, TJPlacementVideoListener {

    private var placement: TJPlacement? = null

    override fun dispose() {
        super.dispose()
        // After this, isReadyToShow is false and onActivityAttached reports not ready.
        placement = null
    }

    override fun onDestroyContent() {
        postInitialize()
    }

    override fun onPrepared() {
        val target = Tapjoy.getPlacement(placementName, this)
        target.setVideoListener(this)
        // Stored before the request so isReadyToShow and onActivityAttached see it.
        placement = target
        target.requestContent()
    }

    /**
     * Both the base readiness and Tapjoy's content flag must hold.
     */
    override val isReadyToShow: Boolean
        get() = super.isReadyToShow && placement?.isContentReady == true

    override fun onActivityAttached(activity: Activity) {
        val target = placement
        if (target != null && target.isContentReady) {
            // Tapjoy gets the activity before showContent is called.
            Tapjoy.setActivity(activity)
            target.showContent()
        } else {
            reportNotReady()
        }
    }

    override fun onRequestSuccess(placement: TJPlacement) {
        // The load finishes in onContentReady.
    }

    override fun onRequestFailure(placement: TJPlacement, error: TJError) {
        // A code of 204 becomes mediation code 3, the no-fill code that InMobi's toError also
        // uses. Any other code becomes 0.
        onAdFailedToLoad(error.message, if (error.code == NO_FILL) 3 else 0)
    }

    override fun onContentReady(placement: TJPlacement) {
        onAdLoaded()
    }

    override fun onContentShow(placement: TJPlacement) {
        onAdShown()
    }

    override fun onContentDismiss(placement: TJPlacement) {
        // A dismissal is reported through onReadyToShow.
        onReadyToShow()
    }

    override fun onClick(placement: TJPlacement) {
        onAdClicked()
    }

    override fun onVideoComplete(placement: TJPlacement) {
        // Video completion reports through notifyDismissed.
        notifyDismissed()
    }

    private companion object {
        /** The error code of a request that found no content. */
        const val NO_FILL = 204
    }
}
