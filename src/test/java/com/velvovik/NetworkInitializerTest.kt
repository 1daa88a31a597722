/*
 * Tests NetworkInitializer through the Tapjoy and AppLovin adapters and one anonymous network. It
 * covers how initialize answers each listener once the state settles, and how verification
 * failures, timeouts, locks and a missing Activity change that state. It also covers the helper
 * that reads a constant by reflection. Heard records the state seen at each callback, so its list
 * shows both how often a listener was answered and in which state. The adapters come from the
 * shared NetworkRegistry, so each test runs between two resetSdk calls, and the Application is set
 * as context so that no Activity exists unless a test builds one.
 */
package com.velvovik

import android.app.Activity
import android.os.Looper
import com.applovin.sdk.AppLovinGender
import com.tapjoy.Tapjoy
import com.velvovik.adapters.applovin.AdUnitRegistry
import com.velvovik.adapters.applovin.AppLovinAdapter
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.NetworkInitializer
import com.velvovik.mediation.WrapperListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.ads.events.settings.ConsentSettings
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NetworkInitializerTest {

    private class Heard : WrapperListener {
        /**
         * A CopyOnWriteArrayList is used because callbacks may arrive off the test thread.
         */
        val states = CopyOnWriteArrayList<Int>()
        override fun handleWrapper(wrapper: NetworkInitializer) { states += wrapper.state }
    }

    private val tapjoy = NetworkRegistry.getNetwork("Tapjoy")!!
    private val appLovin = NetworkRegistry.getNetwork("AppLovin") as AppLovinAdapter
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        resetSdk()
        Sdk.setContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = resetSdk()

    @Test
    fun tapjoyInitializesOnceForEveryWaitingListenerAndFailsAnEmptyPlacement() {
        tapjoy.prepareSettings(NetworkInfo("Tapjoy", settings = """{"appId": "app"}"""))
        val first = Heard()
        val second = Heard()
        tapjoy.initialize(first)
        tapjoy.initialize(second)
        // first is passed twice, yet each listener hears 0 exactly once, so a listener that is
        // already waiting is not added again.
        tapjoy.initialize(first)
        pumpUntil { second.states.isNotEmpty() }
        assertEquals(listOf(0), first.states)
        assertEquals(listOf(0), second.states)

        // An empty placement id fails the agent with load state 3 and "No Fill".
        val agent = tapjoy.initInterstitial(NetworkInfo("Tapjoy", settings = """{"Id": ""}"""))
        tapjoy.initialize(agent)
        pumpUntil { agent.loadState != 0 }
        assertEquals(3, agent.loadState)
        assertEquals("No Fill", agent.errorMessage)
    }

    @Test
    fun missingAppIdFailsVerificationWithoutRegisteringTheListener() {
        val early = Heard()
        tapjoy.prepareSettings(NetworkInfo("Tapjoy", settings = "{}"))
        tapjoy.initialize(early)
        // A missing appId fails verification synchronously with state 5 and this message, and
        // early is never kept to hear about it.
        assertEquals(5, tapjoy.state)
        assertEquals("App Id is empty", tapjoy.errorMessage)
        // A failed network answers at once.
        val failed = Heard()
        tapjoy.initialize(failed)
        assertEquals(listOf(5), failed.states)

        // Restoring the id and setting state 1 lets a new initialize run. early still hears
        // nothing, which shows it was never registered.
        tapjoy.appID = "app"
        tapjoy.state = 1
        val later = Heard()
        tapjoy.initialize(later)
        pumpUntil { later.states.isNotEmpty() }
        assertEquals(listOf(0), later.states)
        assertEquals(emptyList<Int>(), early.states)
    }

    @Test
    fun appLovinChecksItsAppIdAndTargetsTheYearOfBirthAndGender() {
        // An 85-character id is rejected, while 86 characters pass below.
        appLovin.appID = "k".repeat(85)
        appLovin.initialize(null)
        assertEquals("AppId is invalid", appLovin.errorMessage)

        appLovin.state = 1
        appLovin.appID = "k".repeat(86)
        ConsentSettings.locationInfo.age = 30
        ConsentSettings.locationInfo.gender = 2
        val heard = Heard()
        appLovin.initialize(heard)
        pumpUntil { heard.states.isNotEmpty() }
        assertEquals(listOf(0), heard.states)
        val targeting = appLovin.sdk.targetingData
        // Age 30 becomes a year of birth equal to the current year minus 30.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, targeting.yearOfBirth)
        assertEquals(AppLovinGender.FEMALE, targeting.gender)
        // muteAds set after initialization still reaches the AppLovin settings.
        ConsentSettings.settings.muteAds = true
        assertEquals(true, appLovin.sdk.settings.isMuted)
    }

    @Test
    fun constValueOfAMissingClassOrFieldIsEmpty() {
        // A missing class and a missing static field both give an empty string, while MAX_VALUE is
        // read as its decimal text.
        assertEquals("", tapjoy.getConstValue("com.example.Missing", "VERSION"))
        assertEquals("", tapjoy.getConstValue("java.lang.Integer", "VERSION"))
        assertEquals("2147483647", tapjoy.getConstValue("java.lang.Integer", "MAX_VALUE"))
    }

    @Test
    fun timeoutMarksStateFourAndALateResultStillSucceeds() {
        // Every stand-in answers at once, so this network's SDK never answers.
        val silent = object : NetworkInitializer("Silent") {
            override val requiredVersion = ""
            override val versionAndVerify = ""
            override fun initMain() {}
        }
        val heard = Heard()
        silent.initialize(heard)
        // At 14,999 ms the state is still 2. The last millisecond reaches the 15-second timeout,
        // which moves the state to 4 and answers the listener once.
        looper.idleFor(Duration.ofMillis(14_999))
        assertEquals(2, silent.state)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(4, silent.state)
        assertEquals(listOf(4), heard.states)

        // A late onInitialized still moves the network to 0 and answers the same listener a second
        // time.
        silent.onInitialized()
        looper.idle()
        assertEquals(listOf(4, 0), heard.states)
    }

    @Test
    fun lockedNetworkStartsOnlyAfterUnlock() {
        tapjoy.appID = "app"
        // While AppLovin holds the lock on Tapjoy, Tapjoy's initialization neither starts nor
        // times out, even after 20 s, and unlock lets it finish.
        appLovin.lockInitializeNetwork("Tapjoy")
        val heard = Heard()
        tapjoy.initialize(heard)
        // Neither started nor timed out.
        looper.idleFor(Duration.ofSeconds(20))
        assertEquals(2, tapjoy.state)
        assertFalse(Tapjoy.isConnected())

        appLovin.unlockInitializeNetwork("Tapjoy")
        pumpUntil { heard.states.isNotEmpty() }
        assertEquals(listOf(0), heard.states)
    }

    @Test
    fun initWithoutActivityRetriesOnceAnActivityStarts() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(Sdk.contextProvider())
        // This Activity is started and then stopped, so none remains started when the
        // initialization begins.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // With an ad unit, AppLovin initializes with the Activity.
        AdUnitRegistry.getAdUnitIds() += "unit"
        appLovin.appID = "k".repeat(86)
        val heard = Heard()
        appLovin.initialize(heard)
        // After three seconds the state is still 2; only a newly started Activity lets the
        // initialization finish.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(2, appLovin.state)

        Robolectric.buildActivity(Activity::class.java).setup()
        pumpUntil { heard.states.isNotEmpty() }
        assertEquals(listOf(0), heard.states)
    }
}
