/*
 * Robolectric tests that drive an AdsManagerImpl built from JSON network settings. Callbacks are
 * recorded as strings in an EventLog, and pumpUntil runs the loopers until the expected entry
 * appears. The SDK is reset before each test and the test's manager is destroyed after it, so each
 * test starts with fresh shared settings.
 */
package com.velvovik

import android.app.Activity
import com.tapjoy.TJPlacement
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
import h.ads.events.AdShowListener
import h.ads.events.AdType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.ads.events.settings.ConsentSettings

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {

    private val events = EventLog()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The triple holds the network name, its settings JSON and a float that becomes the unit's
     * revenue, as "available Tapjoy 1.0" shows; a higher float puts a network earlier in the
     * waterfall.
     */
    private val tapjoy = Triple("Tapjoy", """{"appId": "app", "Id": "inter"}""", 1f)
    private lateinit var manager: AdsManagerImpl

    private fun manager(type: AdType, vararg networks: Triple<String, String, Float>) =
        AdsManagerImpl(activity, managerJson(*networks), type).also {
            it.setLoadListener(events)
            manager = it
        }

    @Before
    fun reset() = resetSdk()

    @After
    fun destroy() = manager.destroy()

    @Test
    fun higherFloorFailsAndLowerLoadsThenShows() {
        // myTarget has the higher value but fails with slot 0, so Tapjoy's lower unit loads, and
        // only one loaded event is logged.
        val manager = manager(AdType.Interstitial, Triple("myTarget", """{"slot": 0}""", 2f), tapjoy)
        pumpUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded Interstitial"), events)
        // The show listener hands the AdEventListener callbacks to events and adds only
        // onAdAvailable.
        manager.show(activity, object : AdShowListener, AdEventListener by events {
            override fun onAdAvailable(info: AdInfo) { events.add("available ${info.networkName} ${info.revenue}") }
        })
        pumpUntil { events.size > 2 }
        TJPlacement.performClick()
        TJPlacement.dismiss(false)
        pumpUntil { "closed" in events }
        assertEquals(listOf("loaded Interstitial", "available Tapjoy 1.0", "shown Tapjoy 1.0", "clicked", "closed"), events.take(5))
    }

    @Test
    fun rewardedCompletesAndPaysTheReceivers() {
        ConsentSettings.settings.setRefreshInterval(5)
        val manager = manager(AdType.Rewarded, tapjoy)
        manager.adReceivers.add(events)
        manager.preload()
        pumpUntil { events.size > 1 } // rewarded and its interstitial fallback
        events.clear()
        manager.show(activity, events)
        pumpUntil { events.size > 1 }
        // dismiss(true) adds "complete" before "closed", while dismiss(false) in the first test
        // logs no completion.
        TJPlacement.dismiss(true)
        pumpUntil { "closed" in events }
        assertEquals(listOf("revenue Tapjoy", "shown Tapjoy 1.0", "complete", "closed"), events)
    }

    @Test
    fun allFailedReportsTheHighestCode() {
        ConsentSettings.settings.setRefreshInterval(5)
        // After the initialize timeout, Tapjoy fails with 1001. The reported message is that of
        // 1001 rather than myTarget's 3, because the highest code wins.
        NetworkRegistry.getNetwork("Tapjoy")!!.onInitializeTimeout()
        // Tapjoy, first in the waterfall, fails with 1001; myTarget after it with no fill (3).
        manager(AdType.Interstitial, tapjoy.copy(third = 2f), Triple("myTarget", """{"slot": 0}""", 1f)).preload()
        pumpUntil { events.isNotEmpty() }
        assertEquals(listOf("failed Interstitial Timeout"), events)
    }

    @Test
    fun disabledTypeIsReportedOnce() {
        ConsentSettings.settings.setRefreshInterval(5)
        val manager = manager(AdType.Interstitial, tapjoy)
        manager.setAvailable(AdType.Interstitial, false)
        manager.preload()
        manager.preload()
        var done = false
        // The worker is a single thread that runs tasks in order, so this flag is set only after
        // both queued preloads have been handled.
        MainExecutor.postOnWorker { done = true }
        pumpUntil { done }
        assertEquals(listOf("failed Interstitial Manager is disabled"), events)
    }

    @Test
    fun showWithNothingLoadedFails() {
        ConsentSettings.settings.setRefreshInterval(5)
        val manager = manager(AdType.Interstitial, tapjoy)
        manager.show(activity, events)
        // Both the direct and the async show must report the not-ready failure, once each.
        manager.showAsync(activity, events)
        pumpUntil { events.size > 1 }
        assertEquals(listOf("show failed Ad not ready", "show failed Ad not ready"), events)
    }
}
