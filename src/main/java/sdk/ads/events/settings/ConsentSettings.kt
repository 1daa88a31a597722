/*
 * Keeps the SDK-wide settings in one shared object: AdsSettings holds the defaults, lets callers
 * change them, and reset restores them. Changes to debugMode and muteAds go at once to each
 * network in NetworkRegistry that reports itself initialized at that moment, so a network
 * initialized later is not called back. locationInfo and adManager are shared holders; adManager
 * is volatile, so a write on one thread is seen by readers on others.
 */
package sdk.ads.events.settings

import com.velvovik.internal.services.NetworkRegistry
import h.ads.events.AdManager
import h.ads.events.LocationInfo
import h.ads.events.SdkSettings

/**
 * The SDK-wide settings, the targeting and the last ad manager created.
 */
object ConsentSettings {

    @JvmField
    val settings = AdsSettings()

    @JvmField
    val locationInfo = LocationInfo()

    @Volatile
    var adManager: AdManager? = null

    /**
     * The internal constructor keeps creation inside the module; settings is the instance created
     * here.
     */
    class AdsSettings internal constructor() : SdkSettings {
        override var isEnabled = true
        override var isLimitAdTracking = false
        override var maxRetries = 3
        override var minRefreshRate = 10
        /**
         * loadTimeout and refreshInterval are in seconds, as their setters' parameter names say.
         */
        private var loadTimeout = 30
        private var refreshInterval = 30
        private var sessionLimit = 0
        private var testNetworks: Set<String> = emptySet()
        private var retryCount = 1
        private val testDevices = HashSet<String>()

        override var debugMode = false
            set(value) {
                field = value
                // The field is written before the networks are told, so a network that reads
                // debugMode in its callback sees the new value; setting the same value again still
                // notifies every initialized network.
                initializedNetworks().forEach { it.onDebugModeChanged(value) }
            }

        /** Whether the ads play without sound; initialized networks are told of a change. */
        var muteAds = false
            set(value) {
                field = value
                initializedNetworks().forEach { it.onMuteAdSoundsChanged(value) }
            }

        /**
         * The filter runs on each call, so it picks up the networks that are initialized at the
         * moment of the change.
         */
        private fun initializedNetworks() = NetworkRegistry.initializers().values.filter { it.isInitialized() }

        override fun setLoadTimeout(seconds: Int) {
            loadTimeout = seconds
        }

        override fun getLoadTimeout() = loadTimeout

        override fun setRefreshInterval(seconds: Int) {
            refreshInterval = seconds
        }

        override fun getRefreshInterval() = refreshInterval

        override fun setSessionLimit(value: Int) {
            sessionLimit = value
        }

        override fun getSessionLimit() = sessionLimit

        override fun getTestNetworks() = testNetworks

        override fun setTestNetworks(networks: Set<String>) {
            testNetworks = networks
        }

        override fun setRetryCount(value: Int) {
            retryCount = value
        }

        override fun getRetryCount() = retryCount

        /** The hashed ids of the devices that get test ads. */
        fun testDeviceIds(): MutableSet<String> = testDevices

        /**
         * debugMode and muteAds go through their setters here, so initialized networks hear both
         * resets even when nothing changed. testDevices is cleared in place, which also empties
         * any set a caller got earlier from testDeviceIds().
         */
        override fun reset() {
            isEnabled = true
            isLimitAdTracking = false
            maxRetries = 3
            minRefreshRate = 10
            debugMode = false
            muteAds = false
            loadTimeout = 30
            refreshInterval = 30
            sessionLimit = 0
            testNetworks = emptySet()
            retryCount = 1
            testDevices.clear()
        }
    }
}
