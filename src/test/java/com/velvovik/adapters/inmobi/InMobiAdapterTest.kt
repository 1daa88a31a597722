package com.velvovik.adapters.inmobi

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.PreloadManager
import com.inmobi.ads.listeners.NativeAdEventListener
import com.velvovik.internal.MediationUtils
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.resetSdk
import com.velvovik.managerJson
import com.velvovik.pumpUntil
import h.ads.events.AdError
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
import h.ads.events.AdLoadListener
import h.ads.events.AdSize
import h.ads.events.AdType
import h.ads.events.AdViewListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.ads.events.view.AdView

@RunWith(RobolectricTestRunner::class)
class InMobiAdapterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Tests assert the exact order of these strings, so every callback the listener records adds
     * exactly one entry.
     */
    private val events = ArrayList<String>()
    private val managers = ArrayList<AdsManagerImpl>()
    private var presented: AdInfo? = null

    /**
     * `onClicked` and `onAdViewClicked` both record "clicked", so a test can't tell a banner click
     * from a fullscreen one. Loads record nothing and are watched through `isLoaded()` or
     * `presented`.
     */
    private val listener = object : AdEventListener, AdLoadListener, AdViewListener {
        override fun onAdLoaded(type: AdType) {}
        override fun onAdFailedToLoad(type: AdType, message: String) { events += "failed $message" }
        override fun onAdShown(info: AdInfo) { events += "shown" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onComplete() { events += "complete" }
        override fun onAdFailedToShow(message: String) { events += "show failed $message" }
        override fun onAdViewLoaded(view: AdView) {}
        override fun onAdViewFailed(view: AdView, error: AdError) { events += "view failed $error" }
        override fun onAdViewPresented(view: AdView, info: AdInfo) { presented = info }
        override fun onAdViewClicked(view: AdView) { events += "clicked" }
    }

    @Before
    fun setUp() = resetSdk()

    @After
    fun tearDown() {
        PreloadManager.setBidPrice(0.0)
        managers.forEach { it.destroy() }
    }

    /**
     * `settings` is spliced into the InMobi settings object after the account id, so callers pass
     * bare pairs: `"placementId": "5"` gives `{"accountId": "acc", "placementId": "5"}`. The floor
     * is 1 for every ad type.
     */
    private fun manager(type: AdType, settings: String, size: AdSize? = null) = AdsManagerImpl(activity,
        managerJson(Triple("InMobi", """{"accountId": "acc", $settings}""", 1f)), type, size).also { managers += it }

    /** The agent that an AdView of a banner manager presents, and the view. */
    private fun present(settings: String, size: AdSize = AdSize.BANNER): Pair<AdInfo, AdView> {
        // Cleared so that the wait below ends on this view's presentation, not an earlier one.
        presented = null
        val view = AdView(activity, manager(AdType.Banner, settings, size))
        view.listener = listener
        // If the view never presents (for example, placement id 0 gets NO_FILL), this fails with
        // "Timed out" after 10 s.
        pumpUntil { presented != null }
        return presented!! to view
    }

    /**
     * Depth-first search: the view itself first, then its children in order; it gives the first
     * match or null.
     */
    private fun <T> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun bannerInContainerLoadsDirectlyAndThroughPreloadWithBid() {
        val agent = present(""""placementId": "5"""", AdSize.LEADERBOARD).first as InMobiBannerAd
        val banner = agent.view!!.getChildAt(0) as InMobiBanner
        val size = agent.createLayoutParams()
        assertEquals(listOf(size.width, size.height), listOf(banner.layoutParams.width, banner.layoutParams.height))

        PreloadManager.setBidPrice(2.0)
        val bid = present(""""placementId": "5", "bidding": true""").first
        assertEquals(2.0, (bid as InMobiBannerAd).revenue, 0.0)
    }

    @Test
    fun interstitialRoutesShowClickRewardCloseAndDisplayFailure() {
        val manager = manager(AdType.Rewarded, """"placementId": "7"""")
        pumpUntil { manager.isLoaded() }
        manager.show(activity, listener)
        pumpUntil { "shown" in events }
        // Both hooks act on the interstitial that a successful `show()` left on screen.
        // `dismiss(true)` answers `onRewardsUnlocked` before `onAdDismissed`, which gives
        // "complete" before "closed".
        InMobiInterstitial.performClick()
        InMobiInterstitial.dismiss(true)
        pumpUntil { "closed" in events }
        pumpUntil { manager.isLoaded() }
        // The manager has reloaded, so the ad is ready; only this hook makes the next show fail.
        InMobiInterstitial.failNextShow()
        manager.show(activity, listener)
        pumpUntil { "show failed" in events.last() }
        assertEquals(listOf("shown", "clicked", "complete", "closed", "show failed Internal"), events)
    }

    @Test
    fun nativeFromBidShowsContentOpensLandingPageAndIsReleased() {
        val ad = """{"adTitle": "T", "adDescription": "D", "adCtaText": "Go", "adIconUrl": "https://x.io/i.png",
            "aspectRatio": 1.28, "customAdContent": {"rating": "4.5", "price": "$1", "package_name": "p"}}"""
        val (agent, adView) = present(""""placementId": "5", "bid": {"payload": ${JSONObject.quote(ad)}}""",
            AdSize.MEDIUM_RECTANGLE)
        activity.setContentView(adView)
        val cta = adView.find(Button::class.java)!!
        // The CTA's click listener is the native content object itself, so the test reads the
        // content through it.
        val content = shadowOf(cta).onClickListener as InMobiNativeAdContent
        assertEquals(listOf("T", "D", "Go", "https://x.io/i.png", 4.5, "$1", "Google Play"), with(content) {
            listOf(headlineText, bodyText, callToAction, iconUri.toString(), rating, price, store)
        })
        val media = adView.find(InMobiNativeView::class.java)!!
        // The media view gets its child later, so the ratio is checked only after it appears.
        pumpUntil { media.childCount > 0 }
        assertEquals(1.28f, content.mediaAspectRatio, 0.01f)

        cta.performClick()
        pumpUntil { "clicked" in events }
        (agent as InMobiNativeAd).dispose()
        assertNull(content.getPrimaryView(activity, media, 320))
    }

    @Test
    fun loadFailureMapsStatusToCode() {
        manager(AdType.Interstitial, """"placementId": "0"""").setLoadListener(listener)
        pumpUntil { events.isNotEmpty() }
        assertEquals(listOf("failed ${MediationUtils.getErrorMessage(3)}"), events)
        // In enum order: `NETWORK_UNREACHABLE` gives 2, `NO_FILL` 3, `REQUEST_TIMED_OUT` 1001 and
        // `INTERNAL_ERROR` 0.
        assertEquals(listOf(2, 3, 1001, 0),
            InMobiAdRequestStatus.StatusCode.values().map { InMobiAdRequestStatus(it).toError().code })
    }

    @Test
    fun malformedIconUrlLeavesIconUnset() {
        val ad = InMobiNative(activity, 1, object : NativeAdEventListener() {})
        ad.load("""{"adIconUrl": "https://x.io/a b.png"}""".toByteArray())
        pumpUntil { ad.adIconUrl != null }
        assertNull(InMobiNativeAdContent(ad).iconUri)
    }
}
