package com.velvovik

import android.app.Activity
import com.tapjoy.TJPlacement
import com.velvovik.internal.impl.AdsManagerImpl
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
import h.ads.events.AdLoadListener
import h.ads.events.AdType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {

    private val events = ArrayList<String>()

    private val loadListener = object : AdLoadListener {
        override fun onAdLoaded(type: AdType) { events += "loaded $type" }
        override fun onAdFailedToLoad(type: AdType, message: String) { events += "failed $type $message" }
    }

    private val showListener = object : AdEventListener {
        override fun onAdShown(info: AdInfo) { events += "shown ${info.networkName} ${info.revenue}" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onComplete() { events += "complete" }
        override fun onAdFailedToShow(message: String) { events += "show failed $message" }
    }

    @Test
    fun higherFloorFailsAndLowerLoadsThenShows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsManagerImpl(activity, managerJson(
            Triple("myTarget", """{"slot": 0}""", 2f),
            Triple("Tapjoy", """{"appId": "app", "Id": "inter"}""", 1f)
        ), AdType.Interstitial)
        manager.setLoadListener(loadListener)
        pumpUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded Interstitial"), events)
        manager.show(activity, showListener)
        pumpUntil { events.size > 1 }
        TJPlacement.performClick()
        TJPlacement.dismiss(false)
        pumpUntil { "closed" in events }
        assertEquals(listOf("loaded Interstitial", "shown Tapjoy 1.0", "clicked", "closed"), events.take(4))
    }
}
