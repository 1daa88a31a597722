/*
 * Wraps an InMobiInterstitial as a fullscreen mediation agent with optional bidding.
 * createInterstitial needs an Activity and stores the new ad in the interstitial field; onPrepared
 * and preload reuse that ad when present. Showing happens in onActivityAttached, which calls show
 * only when the ad exists and reports isReady; otherwise it calls reportNotReady.
 * InterstitialListener turns InMobi load, fetch, click, display and reward events into agent
 * callbacks.
 */
package com.velvovik.adapters.inmobi

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import com.velvovik.mediation.MediationAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InMobiInterstitialAd(private val adId: Long, bidding: BidCallback?)
    : MediationAgent(adId.toString()), BidCallback.BidEvents {

    private val listener = InterstitialListener(bidding)
    private var interstitial: InMobiInterstitial? = null

    init {
        isActive = false
    }

    override fun dispose() {
        super.dispose()
        interstitial = null
    }

    override fun onPrepared() {
        // Without an existing ad, creation uses the agent's own activity.
        val ad = interstitial ?: createInterstitial(getActivity())
        // Bidding agents finish through preloadManager.load after preload; agents without bidding
        // call load directly.
        if (listener.bidCallback != null) {
            ad.preloadManager.load()
        } else {
            ad.load()
        }
    }

    override fun onDestroyContent() {
        postInitialize()
    }

    /**
     * A Context that is an Activity is used directly; any other context falls back to getActivity,
     * because createInterstitial takes an Activity.
     */
    override fun preload(context: Context, bidding: BidCallback) {
        val ad = interstitial
                ?: createInterstitial(context as? Activity ?: getActivity())
        ad.preloadManager.preload()
    }

    /**
     * Requires only that an ad object exists; the InMobi isReady flag is checked later, at show
     * time in onActivityAttached.
     */
    override val isReadyToShow: Boolean
        get() = super.isReadyToShow && interstitial != null

    override fun onActivityAttached(activity: Activity) {
        val ad = interstitial
        if (ad != null && ad.isReady) {
            ad.show()
        } else {
            reportNotReady()
        }
    }

    @MainThread
    fun createInterstitial(activity: Activity): InMobiInterstitial {
        // The shared listener goes into the constructor, so every interstitial created here
        // reports to the same InterstitialListener.
        return InMobiInterstitial(activity, adId, listener)
                .apply {
                    setExtras(getNetworkExtras().toInMap())
                    interstitial = this
                }
    }

    private inner class InterstitialListener(val bidCallback: BidCallback?)
        : InterstitialAdEventListener() {

        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
            // The creative id is stored before onAdLoaded, so it is already set when load handlers
            // run.
            creativeId = info.creativeID
            onAdLoaded()
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
            val error = status.toError()
            onAdFailedToLoad(error.message, error.code)
        }

        /**
         * Fetch results go only to the bid callback and are dropped when there is none.
         */
        override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
            bidCallback?.onBidLoaded(this@InMobiInterstitialAd, info)
        }

        override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
            bidCallback?.onBidFailed(this@InMobiInterstitialAd, status)
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, params: Map<Any, Any>) {
            this@InMobiInterstitialAd.onAdClicked()
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
            onAdShown()
        }

        /**
         * Closing the ad calls onReadyToShow rather than a dismissed callback.
         */
        override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
            onReadyToShow()
        }

        /**
         * A display failure is always reported with the fixed reason Internal.
         */
        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            onShowFailed("Internal")
        }

        override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, rewards: Map<Any, Any>) {
            // Unlocking a reward marks the ad completed. This is the only path to notifyDismissed.
            notifyDismissed()
        }
    }
}
