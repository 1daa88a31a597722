/*
 * Exercises the myTarget adapter by loading a single-network manager and showing its ad. It then
 * reads the shown agent's ad object through field to check targeting and to drive clicks, rewards
 * and dismissal. The listener records each event as a string and keeps the shown AdInfo that show
 * waits on. Because shown is only ever set, a second show in the same test must clear it first. A
 * last test checks that media settings copy their companion lists.
 */
package com.velvovik

import android.app.Activity
import com.my.target.AdChoices
import com.my.target.CompanionData
import com.my.target.MediaBanner
import com.my.target.ShoppableAdsData
import com.my.target.common.models.AudioData
import com.my.target.common.models.ShoppableAd
import com.my.target.gd.e
import com.my.target.gd.h_2
import com.my.target.media.AudioAd
import com.my.target.media.VideoAd
import com.velvovik.internal.impl.AdsManagerImpl
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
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
class MyTargetTest {

    private val events = ArrayList<String>()
    private var shown: AdInfo? = null

    private val listener = object : AdEventListener {
        override fun onAdShown(info: AdInfo) { shown = info; events += "shown ${info.networkName}" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onComplete() { events += "complete" }
        override fun onAdFailedToShow(message: String) { events += "show failed $message" }
    }

    @Before
    @After
    fun reset() = resetSdk()

    /** Loads an ad of [type] from myTarget alone, shows it, and gives the shown agent. */
    private fun show(type: AdType, settings: String): AdInfo {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsManagerImpl(activity, managerJson(Triple("myTarget", settings, 1f)), type)
        pumpUntil { manager.isLoaded() }
        manager.show(activity, listener)
        pumpUntil { shown != null }
        return shown!!
    }

    @Test
    fun interstitialTargetsFromLocationInfoThenClicksAndCloses() {
        // Age 30 and gender 2 are set globally; yearOfBirth is also set, but only age and gender
        // are checked in the custom params.
        ConsentSettings.locationInfo.apply { age = 30; yearOfBirth = 1994; gender = 2 }
        val ad = show(AdType.Interstitial, """{"slot": 5}""").field<e>("interstitial")
        assertEquals(30 to 2, ad.customParams.age to ad.customParams.gender)
        ad.performClick()
        ad.dismiss()
        pumpUntil { "closed" in events }
        assertEquals(listOf("shown myTarget", "clicked", "closed"), events)
        // A rewarded ad without a bid targets the same way.
        shown = null
        val rewarded = show(AdType.Rewarded, """{"slot": 7}""").field<h_2>("rewardedAd")
        assertEquals(30 to 2, rewarded.customParams.age to rewarded.customParams.gender)
    }

    @Test
    fun rewardedWithBidLoadsThePayloadWithoutTargetingAndRewards() {
        ConsentSettings.locationInfo.age = 30
        // With a bid, the payload "p" is loaded and the age of 30 is not applied, so the custom
        // params keep age 0.
        val ad = show(AdType.Rewarded, """{"slot": 7, "bid": {"price": 2, "payload": "p"}}""").field<h_2>("rewardedAd")
        assertEquals("p" to 0, ad.b to ad.customParams.age)
        ad.reward()
        ad.dismiss()
        pumpUntil { "closed" in events }
        // reward() leads to onComplete, which comes before onClosed.
        assertEquals(listOf("shown myTarget", "complete", "closed"), events)
    }

    @Test
    fun mediaModelsTakeTheirOwnListOfCompanions() {
        val video = MediaBanner<Any>().apply {
            repeat(2) { addCompanionBanner(CompanionData()) }
            setAdChoices(AdChoices(null))
            setShoppableAdsData(ShoppableAdsData(arrayListOf(ShoppableAd())))
        }
        // The settings are built from two companions. A third companion added afterwards must not
        // appear in them, so fromAd keeps its own list.
        val settings = VideoAd.AdSettings.fromAd(video)
        video.addCompanionBanner(CompanionData())
        assertEquals(2, settings.companionBanners.size)
        val audio = MediaBanner<AudioData>().apply { repeat(3) { addCompanionBanner(CompanionData()) } }
        // All three audio companions are carried over.
        assertEquals(3, AudioAd.CompanionBanner.fromCompanion(audio).companionBanners.size)
    }
}
