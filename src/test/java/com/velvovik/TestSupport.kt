package com.velvovik

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.tapjoy.Tapjoy
import com.velvovik.adapters.applovin.AdUnitRegistry
import com.velvovik.internal.services.NetworkRegistry
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
import h.ads.events.AdLoadListener
import h.ads.events.AdReceiver
import h.ads.events.AdType
import org.robolectric.Shadows.shadowOf
import sdk.ads.events.settings.ConsentSettings
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the main looper, 50 ms of its clock at a time, and lets the SDK's worker thread run, until
 * [condition] holds. It collects garbage each time, so a listener held only weakly is lost at once.
 */
fun pumpUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        System.gc()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** The settings JSON of a manager: each network is (name, settings JSON, floor). */
fun managerJson(vararg networks: Triple<String, String, Float>, extra: String = "") = """
    {"autoPresentDelay": 0, $extra
     "networks": [${networks.joinToString { """{"net": "${it.first}", "settings": ${org.json.JSONObject.quote(it.second)}}""" }}],
     "banner": [${networks.joinToString { it.third.toString() }}],
     "inter": [${networks.joinToString { it.third.toString() }}],
     "reward": [${networks.joinToString { it.third.toString() }}]}
""".trimIndent()

/** Puts the singletons that tests change (networks, settings, stand-in statics) back to their defaults. */
fun resetSdk() {
    NetworkRegistry.initializers().values.forEach { it.state = 1; it.appID = "" }
    NetworkRegistry.setLockedNetworks(null)
    ConsentSettings.settings.reset()
    ConsentSettings.locationInfo.apply { age = 0; yearOfBirth = 0; gender = 0 }
    AdUnitRegistry.getAdUnitIds().clear()
    Tapjoy::class.java.getDeclaredField("connected").apply { isAccessible = true }.setBoolean(null, false)
}

/** The load, show and revenue events a manager reports, as text, from any thread. */
class EventLog : CopyOnWriteArrayList<String>(), AdLoadListener, AdEventListener, AdReceiver {
    override fun onAdLoaded(type: AdType) { add("loaded $type") }
    override fun onAdFailedToLoad(type: AdType, message: String) { add("failed $type $message") }
    override fun onAdShown(info: AdInfo) { add("shown ${info.networkName} ${info.revenue}") }
    override fun onClicked() { add("clicked") }
    override fun onClosed() { add("closed") }
    override fun onComplete() { add("complete") }
    override fun onAdFailedToShow(message: String) { add("show failed $message") }
    override fun onAdReceived(info: AdInfo) { add("revenue ${info.networkName}") }
}

/** The value of the private field [name] of this object (an agent's SDK object, a stand-in's state). */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** The view and all the views under it. */
fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
