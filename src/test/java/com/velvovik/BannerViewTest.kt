/*
 * Robolectric tests of AdView with one myTarget unit at MEDIUM_RECTANGLE size. The settings JSON
 * decides between a filled banner, a failed load and a native banner. Listener callbacks are
 * logged as strings, and the last presented AdInfo is kept so the test can dispose it.
 */
package com.velvovik

import android.app.Activity
import android.widget.TextView
import com.my.target.gd.f_2
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.mediation.BannerMediationAgent
import com.velvovik.sdk.nativead.NativeAdView
import h.ads.events.AdError
import h.ads.events.AdInfo
import h.ads.events.AdSize
import h.ads.events.AdType
import h.ads.events.AdViewListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.ads.events.view.AdView

/**
 * With xhdpi the density is 2, which fixes the pixel sizes the first test checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class BannerViewTest {

    private val events = ArrayList<String>()
    private var presented: AdInfo? = null

    @Before
    fun reset() = resetSdk()

    /** An AdView of a 300x250 banner from myTarget alone, loading. */
    private fun adView(settings: String): AdView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsManagerImpl(
            activity, managerJson(Triple("myTarget", settings, 1f)), AdType.Banner, AdSize.MEDIUM_RECTANGLE
        )
        return AdView(activity, manager).apply {
            listener = object : AdViewListener {
                override fun onAdViewLoaded(view: AdView) { events += "loaded" }
                override fun onAdViewFailed(view: AdView, error: AdError) { events += "failed ${error.code}" }
                // present passes the banner agent itself as info, which is why the test can cast
                // presented to BannerMediationAgent.
                override fun onAdViewPresented(view: AdView, info: AdInfo) { presented = info; events += "presented ${info.networkName}" }
                override fun onAdViewClicked(view: AdView) { events += "clicked" }
            }
            load()
        }
    }

    @Test
    fun bannerIsPresentedAtTheSizesPixelsClickedAndRemovedOnDispose() {
        val view = adView("""{"banner_slot": 4}""")
        pumpUntil { events.size >= 2 }
        assertEquals(listOf("loaded", "presented myTarget"), events)
        val banner = view.getChildAt(0) as f_2
        // toPx gives 300 * 2 + 0.5 = 600.5, which truncates to 600, and 250 * 2 + 0.5 = 500.5,
        // which truncates to 500.
        assertEquals(600 to 500, banner.layoutParams.width to banner.layoutParams.height)
        assertEquals(f_2.a.g, banner.field<Any>("adSize"))
        banner.performClick()
        pumpUntil { "clicked" in events }
        (presented as BannerMediationAgent).dispose()
        // Disposing the presented agent must also take its view out of the AdView.
        assertEquals(0, view.childCount)
    }

    @Test
    fun bannerWithoutFillFailsWithCode3() {
        // Slot 0 gives no fill, and errorCode maps that message back to code 3.
        adView("""{"slot": 0}""")
        pumpUntil { events.isNotEmpty() }
        assertEquals(listOf("failed 3"), events)
    }

    @Test
    fun nativeBannerIsRenderedAndItsHeadlineClicks() {
        val view = adView("""{"slot": 3, "native": true}""")
        pumpUntil { events.size >= 2 }
        assertEquals(listOf("loaded", "presented myTarget"), events)
        // A native banner is wrapped in a NativeAdView, and clicking the TextView that shows
        // "Title" must reach onAdViewClicked.
        val headline = (view.getChildAt(0) as NativeAdView).all().first { (it as? TextView)?.text == "Title" }
        headline.performClick()
        pumpUntil { "clicked" in events }
    }
}
