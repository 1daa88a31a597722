/*
 * Wraps an InMobiBanner as a banner mediation agent, with optional bidding. loadBanner destroys
 * any previous banner and builds a new one with network extras, auto refresh off and animation
 * off. It publishes the new banner through the banner and view fields. onPrepared and preload
 * reuse an existing banner or create one. With a bid callback, loading goes through preloadManager
 * and fetch results reach the callback; without one, load is called directly. BannerListener
 * forwards InMobi events to the agent's loaded, failed and clicked hooks.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.velvovik.mediation.BannerMediationAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class InMobiBannerAd(private val adId: Long, bidding: BidCallback?)
    : BannerMediationAgent(adId.toString()), BidCallback.BidEvents {

    override var view: FrameLayout? = null

    /**
     * Built once with the bid callback, this listener is attached to every banner that loadBanner
     * creates.
     */
    private val listener = BannerListener(bidding)
    private var banner: InMobiBanner? = null

    /**
     * Clearing view and banner makes the next onPrepared or preload build a fresh banner through
     * loadBanner.
     */
    override fun dispose() {
        super.dispose()
        view = null
        banner = null
    }

    override fun onPrepared() {
        val ad = banner ?: loadBanner(getContext().applicationContext)
        // Bidding agents finish through preloadManager.load after preload started the fetch;
        // agents without bidding call load directly.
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
     * This call uses the application context and only starts a fetch, whose result arrives in
     * onAdFetchSuccessful or onAdFetchFailed.
     */
    override fun preload(context: Context, bidding: BidCallback) {
        val ad = banner ?: loadBanner(context.applicationContext)
        ad.preloadManager.preload()
    }

    @MainThread
    fun loadBanner(context: Context): InMobiBanner {
        try {
            // Destroying the previous banner may throw; the error is logged and a new banner is
            // still built.
            banner?.destroy()
        } catch (e: Throwable) {
            logError("Destroy error: $e")
        }
        return InMobiBanner(context, adId).apply {
            setExtras(getNetworkExtras().toInMap())
            setEnableAutoRefresh(false)
            setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
            setListener(listener)
            val params = createLayoutParams()
            // The banner's own params copy only width and height from the agent's layout params.
            layoutParams = FrameLayout.LayoutParams(params.width, params.height)

            // The banner is wrapped in a container that keeps the agent's layout params
            val container = FrameLayout(context.applicationContext)
            container.layoutParams = params
            container.addView(this)

            banner = this
            view = container
        }
    }

    private inner class BannerListener(val bidCallback: BidCallback?)
        : BannerAdEventListener() {

        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
            // The creative id is stored before onAdLoaded, so it is already set when load handlers
            // run.
            creativeId = info.creativeID
            onAdLoaded()
        }

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
            val error = status.toError()
            onAdFailedToLoad(error.message, error.code)
        }

        /**
         * Fetch results go only to the bid callback and are dropped when there is none.
         */
        override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
            bidCallback?.onBidLoaded(this@InMobiBannerAd, info)
        }

        override fun onAdFetchFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
            bidCallback?.onBidFailed(this@InMobiBannerAd, status)
        }

        override fun onAdClicked(inMobiBanner: InMobiBanner, params: Map<Any?, Any?>) {
            this@InMobiBannerAd.onAdClicked()
        }
    }
}
