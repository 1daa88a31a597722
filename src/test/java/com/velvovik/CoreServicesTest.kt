/*
 * Covers SDK services that are not tied to a single ad. It checks the adapter mask and Tapjoy's
 * integration check against the registered initializers, and the load timeout and refresh settings
 * on a Tapjoy interstitial. It also checks MainExecutor's threads and ordering. resetSdk runs both
 * before and after each test, since the tests change shared global state such as ConsentSettings
 * and the NetworkRegistry map.
 */
package com.velvovik

import android.app.Activity
import android.os.Looper
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdLoadListener
import h.ads.events.AdType
import h.ads.events.AdapterVersions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.ads.events.settings.ConsentSettings
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class CoreServicesTest {

    @Before
    @After
    fun reset() = resetSdk()

    @Test
    fun adapterMaskMarksTheRegisteredAdaptersAndTapjoyAsksForAppLovin() {
        val mask = AdapterVersions.getAdapterMask()
        // AppLovin, InMobi, myTarget and Tapjoy are registered.
        assertEquals("0000010000101000000010000", mask)
        // The character at each named slot must agree with isAdapterSupported; empty names are
        // skipped.
        AdapterVersions.getAdapterNames().forEachIndexed { i, name ->
            if (name.isNotEmpty()) assertEquals(name, mask[i] == '1', AdapterVersions.isAdapterSupported(name))
        }
        val tapjoy = NetworkRegistry.getNetwork("Tapjoy")!!
        val context = RuntimeEnvironment.getApplication()
        assertNull(tapjoy.getIntegrationError(context))
        // Removing AppLovin from the live initializers map clears its character in the mask and
        // makes Tapjoy report an integration error. finally puts the entry back so that later
        // tests see the full registry.
        val appLovin = NetworkRegistry.initializers().remove("AppLovin")!!
        try {
            assertEquals('0', AdapterVersions.getAdapterMask()[5])
            assertTrue(tapjoy.getIntegrationError(context)!!.startsWith("To increase your revenue from the Tapjoy"))
        } finally {
            NetworkRegistry.initializers()["AppLovin"] = appLovin
        }
    }

    @Test
    fun loadTimeoutFailsTheAgentAndRefreshIntervalFiveStopsTheRetry() {
        val settings = ConsentSettings.settings
        // Uses a refresh interval of 5 and a one-second load timeout. The test later counts only
        // one timeout log over 1.5 s, so no retry follows the failure.
        settings.setRefreshInterval(5)
        settings.setLoadTimeout(1)
        settings.minRefreshRate = 1
        // Initialized, so the agent's load is posted to the main looper, which this test never runs.
        NetworkRegistry.getNetwork("Tapjoy")!!.state = 0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsManagerImpl(activity, managerJson(
            Triple("Tapjoy", """{"appId": "app", "Id": "inter"}""", 1f)
        ), AdType.Interstitial)
        val failures = CopyOnWriteArrayList<String>()
        // The first listener removes itself during the walk; the second still hears the failure.
        manager.getStateObservable().add(object : AdLoadListener {
            override fun onAdLoaded(type: AdType) {}
            override fun onAdFailedToLoad(type: AdType, message: String) { manager.getStateObservable().remove(this) }
        })
        manager.setLoadListener(object : AdLoadListener {
            override fun onAdLoaded(type: AdType) {}
            override fun onAdFailedToLoad(type: AdType, message: String) { failures += message }
        })
        manager.preload()
        // Waits up to 500 × 10 ms = 5 s by sleeping rather than pumping, so the main looper stays
        // idle and only the timeout can end the load. The list is a CopyOnWriteArrayList because
        // the failure arrives from another thread.
        repeat(500) { if (failures.isEmpty()) Thread.sleep(10) }
        assertEquals(1, failures.size)
        // A retry would come after 100 ms and time out again 1 s later.
        Thread.sleep(1500)
        assertEquals(1, ShadowLog.getLogsForTag("CAS.AI").count { "Load timeout" in it.msg })
        manager.destroy()

        // reset restores the defaults 30, 30 and 10, so the values changed here do not leak into
        // other tests.
        settings.reset()
        assertEquals(listOf(30, 30, 10), listOf(settings.getRefreshInterval(), settings.getLoadTimeout(), settings.minRefreshRate))
    }

    @Test
    fun mainExecutorRunsEachCallOnItsThreadInOrder() {
        val main = Looper.getMainLooper().thread
        val ran = CopyOnWriteArrayList<String>()
        fun task(name: String) = Runnable { ran += name + if (Thread.currentThread() === main) "@main" else "@worker" }
        // On the main thread, post and postAsync run in call order, followed by the task delayed
        // 100 ms. On the worker, postLater and postOnWorker run in order, followed by the 100 ms
        // schedule. The cancelled task never runs, which makes six names in all.
        MainExecutor.postDelayed(100, task("d"))
        MainExecutor.post(task("m1"))
        MainExecutor.postAsync(task("m2"))
        MainExecutor.postLater(task("w1"))
        MainExecutor.postOnWorker(task("w2"))
        MainExecutor.schedule(50, task("cancelled")).cancel()
        MainExecutor.schedule(100, task("s"))
        pumpUntil { ran.size == 6 }
        assertEquals(listOf("m1@main", "m2@main", "d@main"), ran.filter { "@main" in it })
        assertEquals(listOf("w1@worker", "w2@worker", "s@worker"), ran.filter { "@worker" in it })

        val results = CopyOnWriteArrayList<Any>()
        // Calling callWithTimeout from a worker runs the block on the main thread, so the first
        // call returns true while pumping answers it. The second call gets no pumping and fails
        // with TimeoutException after 100 ms.
        fun callOnWorker(timeout: Long) = MainExecutor.postLater {
            results += runCatching { MainExecutor.callWithTimeout(timeout) { Thread.currentThread() === main } }
                .fold({ it }, { it.javaClass })
        }
        callOnWorker(5000)
        pumpUntil { results.isNotEmpty() }
        // The main looper is not run now.
        callOnWorker(100)
        // Sleeps instead of pumping so that the main looper cannot run the block, for at most 300
        // × 10 ms = 3 s.
        repeat(300) { if (results.size < 2) Thread.sleep(10) }
        assertEquals(listOf(true, TimeoutException::class.java), results)
    }
}
