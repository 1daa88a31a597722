/*
 * Builds an interstitial ad manager from a JSON settings string, registers itself for load results
 * and opens a consent request with itself as host activity. When a load is reported, it shows the
 * ad once on the UI thread, passing itself for show events. The shown and closed callbacks set two
 * public flags that an outside driver can poll, and every callback prints what it received.
 */
package com.velvovik.example

import android.app.Activity
import android.os.Bundle
import com.velvovik.internal.impl.AdsManagerImpl
import h.ads.events.AdEventListener
import h.ads.events.AdInfo
import h.ads.events.AdLoadListener
import h.ads.events.AdManager
import h.ads.events.AdType
import h.ads.events.ShowRequest

/**
 * Asks for the user's consent, loads an interstitial through two networks and shows it once,
 * printing each callback it receives.
 */
class ExampleActivity : Activity(), AdLoadListener, AdEventListener, ShowRequest.Callback {

    private lateinit var manager: AdManager
    /**
     * Set only on the UI thread, so a second onAdLoaded cannot start a second show.
     */
    private var shown = false

    /**
     * The setter is private, so only onAdShown sets this; ExampleLauncher waits on it.
     */
    var isAdShown = false
        private set

    var isClosed = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager must exist before setLoadListener and before any load result can arrive.
        manager = AdsManagerImpl(this, SETTINGS, AdType.Interstitial)
        manager.setLoadListener(this)
        ShowRequest().withWish(this).withLocation("https://example.com/privacy").withActivity(this).show()
    }

    override fun onRewarded(level: Int) = println("Consent status: $level")

    override fun onAdLoaded(type: AdType) {
        println("onAdLoaded($type)")
        // The load callback may arrive off the main thread, and the check and set of shown run
        // together here.
        runOnUiThread {
            if (!shown) {
                shown = true
                // The first argument is the host activity and the second receives onAdShown,
                // onClicked, onClosed and the other show events.
                manager.show(this, this)
            }
        }
    }

    override fun onAdFailedToLoad(type: AdType, message: String) = println("onAdFailedToLoad($type, $message)")

    override fun onAdShown(info: AdInfo) {
        println("onAdShown(${info.networkName}, revenue ${info.revenue})")
        isAdShown = true
    }

    override fun onClicked() = println("onClicked()")

    override fun onClosed() {
        println("onClosed()")
        isClosed = true
    }

    override fun onComplete() = println("onComplete()")

    override fun onAdFailedToShow(message: String) = println("onAdFailedToShow($message)")

    companion object {
        /** myTarget has the higher floor but no ad for slot 0, so Tapjoy's ad is shown. */
        private val SETTINGS = """
            {"appId": "example",
             "networks": [
               {"net": "myTarget", "settings": "{\"slot\": 0}"},
               {"net": "Tapjoy", "settings": "{\"appId\": \"example-app\", \"Id\": \"Interstitial\"}"}
             ],
             "inter": [2.0, 1.0]}
        """.trimIndent()
    }
}
