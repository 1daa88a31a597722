/*
 * Checks how a Tapjoy bid competes with the myTarget waterfall in an interstitial manager. load
 * builds the manager from two network entries and waits for the first load event. Each test then
 * either reads the fallback request's floor price and ready units, or shows the ad and compares
 * the event log. The manager is also kept in a field so that the After hook destroys whichever one
 * the test built.
 */
package com.velvovik

import android.app.Activity
import com.velvovik.internal.impl.AdsManagerImpl
import h.ads.events.AdType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Tapjoy bids (its settings hold the price); myTarget is the waterfall. */
@RunWith(RobolectricTestRunner::class)
class BiddingTest {

    private val events = EventLog()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var manager: AdsManagerImpl

    /**
     * Tapjoy's entry carries the bid price and a zero floor, while myTarget's slot and floor come
     * from the arguments. The third test passes slot 0, where the waterfall network has no fill.
     */
    private fun load(bid: Double, slot: Int, floor: Float): AdsManagerImpl {
        manager = AdsManagerImpl(activity, managerJson(
            Triple("Tapjoy", """{"appId": "app", "Id": "bid", "bid": {"price": $bid}}""", 0f),
            Triple("myTarget", """{"slot": $slot}""", floor)
        ), AdType.Interstitial)
        manager.setLoadListener(events)
        pumpUntil { events.isNotEmpty() }
        return manager
    }

    @Before
    fun reset() = resetSdk()

    @After
    fun destroy() = manager.destroy()

    @Test
    fun bidAboveTheWaterfallWinsAtTenPercentOfTheGap() {
        val manager = load(3.0, 1, 1f)
        // Bid 3.0 against a floor of 1.0 gives a gap of 2.0, and 1.0 plus ten percent of 2.0 is
        // 1.2.
        assertEquals(1.2, manager.fallbackRequest.floorPrice, 1e-9)
        manager.show(activity, events)
        pumpUntil { events.size > 1 }
        assertEquals(listOf("loaded Interstitial", "shown Tapjoy 3.0"), events)
    }

    @Test
    fun tieGoesToTheWaterfallAndTheBidLoses() {
        val manager = load(1.0, 1, 1f)
        manager.show(activity, events)
        pumpUntil { events.size > 1 }
        assertEquals(listOf("loaded Interstitial", "shown myTarget 1.0"), events)
        // On a tie the bid unit earns nothing, so its revenue stays at exactly 0.
        assertEquals(0.0, manager.fallbackRequest.biddingManager.units.single().revenue, 0.0)
    }

    @Test
    fun bidWithNoWaterfallWinsAtTheSecondPriceAndIsTakenOnce() {
        val request = load(2.0, 0, 1f).fallbackRequest
        assertEquals(listOf("loaded Interstitial"), events)
        // The highest floor below the bid, though its network had no fill.
        assertEquals(1.0, request.floorPrice, 0.0)
        assertEquals("Tapjoy", request.takeReadyUnit(true)?.networkName)
        // The ready unit is handed out once, so a second take finds none.
        assertNull(request.takeReadyUnit(true))
    }
}
