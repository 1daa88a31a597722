/*
 * Shows an InMobi native ad, loaded from a bid response, as a banner-style agent that is marked
 * loading from construction. onPrepared hands adId and bidResponse to InMobiBidLoader, and the
 * result arrives in onNativeAdLoaded, where the content builds a view at adSize. dispose detaches
 * the loader's agent and the content; onDetachTarget then releases that content.
 */
package com.velvovik.adapters.inmobi

import android.view.View
import com.velvovik.mediation.BannerMediationAgent
import com.velvovik.sdk.nativead.NativeAd

internal class InMobiNativeAd(
    private val adId: Long,
    private val bidResponse: String
): BannerMediationAgent(adId.toString()) {

    override var view: View? = null

    private var nativeContent: InMobiNativeAdContent? = null
    private val bidLoader = InMobiBidLoader(this)

    init {
        isLoading = true
    }

    override fun dispose() {
        super.dispose()
        bidLoader.setAgent(null)
        detachTarget(nativeContent)
        nativeContent = null
        view = null
    }

    override fun onDetachTarget(target: Any) {
        super.onDetachTarget(target)
        (target as? InMobiNativeAdContent)?.release()
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        // The cast throws unless the delivered ad is InMobiNativeAdContent, and the content is
        // kept only when it produced a view.
        ad as InMobiNativeAdContent
        view = ad.createView(this, adSize)
        if (view != null) {
            nativeContent = ad
        }
    }

    override fun onPrepared() {
        bidLoader.load(adId, bidResponse)
    }

    override fun onDestroyContent() {
        postInitialize()
    }
}
