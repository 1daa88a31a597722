/*
 * Checks how MyTargetNativeAdMapper turns myTarget native data into ad content and views. storeAd
 * fills every part of a store ad, and the mapper exposes URIs and drawables for its images.
 * createView builds the views and reports a load or a failure through the agent, which records
 * each as a string. A load is reported later, so tests pump before reading it, while failures are
 * already recorded when createView returns. The activity also becomes the SDK context when the
 * test instance is created.
 */
package com.velvovik

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.target.common.j.b
import com.my.target.jd.g.c
import com.velvovik.adapters.mytarget.MyTargetNativeAdMapper
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.BannerMediationAgent
import h.ads.events.AdSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeRenderTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { Sdk.setContext(it) }
    private val events = ArrayList<String>()

    private val agent = object : BannerMediationAgent("1") {
        override val view: View? = null
        override fun onDestroyContent() {}
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailedToLoad(message: String?, code: Int, delay: Int) { events += "failed $code" }
    }

    private fun mapper(data: c) = MyTargetNativeAdMapper(com.my.target.jd.d(1, activity), data, activity)

    private fun storeAd() = c().apply {
        title = "Title"; body = "Body"; navigationType = "store"; domain = "play.google.com"
        // The icon comes with a bitmap and the main image without one, which the drawable
        // assertions below rely on.
        rating = 4.5f; votes = 1500; icon = b("http://a/icon.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        image = b("http://a/main.png", null); fallbackLabel = "Sponsored"
    }

    @Test
    fun storeAdWithAllPartsIsBoundIntoTheView() {
        val content = mapper(storeAd()).apply { callToAction = "Install" }
        assertEquals(Uri.parse("http://a/icon.png"), content.iconUri)
        // The main image has no bitmap, so only its URI is known.
        assertEquals(null to Uri.parse("http://a/main.png"), content.mainDrawable to content.mainUri)
        val views = content.createView(agent, AdSize.MEDIUM_RECTANGLE)!!.all()
        // The load is reported only after the caller has taken the view.
        assertTrue(events.isEmpty())
        pumpUntil { events == listOf("loaded") }
        assertEquals(
            listOf("Sponsored", "Title", "Body", "★ 4.5 (1K) Google Play", "Install"),
            views.filterIsInstance<TextView>().map { it.text.toString() }
        )
        val iconView = views.first { it is ImageView && it.drawable is BitmapDrawable }
        val media = views.first { it is com.my.target.jd.i.d }
        val clickable = views.filter { it.hasOnClickListeners() }
        // Four views take clicks: the icon, the media view, the last view, and one more.
        assertEquals(4, clickable.size)
        assertTrue(clickable.containsAll(listOf(iconView, media, views.last())))
    }

    @Test
    fun webAdTakesTheDomainAndItsOwnLabel() {
        val content = mapper(c().apply {
            title = "Title"; domain = "example.com"; rating = 4.5f; votes = 1500
            label = "Ad label"; fallbackLabel = "Sponsored"; icon = b("http://a/icon.png", null)
        })
        // A web ad shows its domain, and price, rating and review count stay null even though
        // rating and votes were given.
        assertEquals(listOf("example.com", null, null, null), listOf(content.domain, content.price, content.rating, content.reviewCount))
        assertEquals("Ad label", content.adLabel)
        // An icon given without a bitmap leaves only its URI.
        assertEquals(null to Uri.parse("http://a/icon.png"), content.iconDrawable to content.iconUri)
    }

    @Test
    fun missingHeadlineFailsWithCode3AndTooSmallSizeWith1001() {
        // A null title fails with code 3, and a 300×40 size fails with 1001. Both are recorded
        // before createView returns.
        assertNull(mapper(storeAd().apply { title = null }).createView(agent, AdSize.MEDIUM_RECTANGLE))
        assertNull(mapper(storeAd()).createView(agent, AdSize(300, 40)))
        assertEquals(listOf("failed 3", "failed 1001"), events)
    }

    @Test
    fun reviewCountIsShortened() {
        val content = mapper(c())
        // 999 gives no text, 1500 gives 1K and 2,500,000 gives 2M, so the fraction is cut off
        // rather than rounded.
        val texts = listOf(999, 1500, 2_500_000).map { content.setReviewCount(it); content.reviewCount }
        assertEquals(listOf(null, "1K", "2M"), texts)
    }
}
