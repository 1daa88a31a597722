/*
 * Builds the adapter map lazily on first access, once, by loading each listed class through
 * reflection. Lookups read that map; the locked networks are a separate volatile list that callers
 * set and read.
 */
package com.velvovik.internal.services

import com.velvovik.mediation.NetworkInitializer

/**
 * The network adapters of this build, by network name. An adapter is found by its class name, so
 * one left out of the build is simply missing.
 */
object NetworkRegistry {

    private val adapterClasses = mapOf(
        "AppLovin" to "com.velvovik.adapters.applovin.AppLovinAdapter",
        "InMobi" to "com.velvovik.adapters.inmobi.InMobiAdapter",
        "myTarget" to "com.velvovik.adapters.mytarget.MyTargetAdapter",
        "Tapjoy" to "com.velvovik.adapters.TapjoyAdapter",
    )

    private val initializers: MutableMap<String, NetworkInitializer> by lazy {
        val found = HashMap<String, NetworkInitializer>()
        adapterClasses.forEach { (name, className) ->
            try {
                // A missing class, a failing constructor or an instance that is not a
                // NetworkInitializer is swallowed, and that name is left out of the map.
                val type = Class.forName(className)
                val adapter = try {
                    // A constructor taking the network name is tried first; the no-argument one is
                    // used only when there is none.
                    type.getConstructor(String::class.java).newInstance(name)
                } catch (e: NoSuchMethodException) {
                    type.getConstructor().newInstance()
                }
                found[name] = adapter as NetworkInitializer
            } catch (ignored: Throwable) {
            }
        }
        found
    }

    @Volatile
    private var lockedNetworks: MutableList<String>? = null

    fun initializers(): MutableMap<String, NetworkInitializer> = initializers

    fun getNetwork(name: String): NetworkInitializer? = initializers[name]

    fun lockedNetworks(): MutableList<String>? = lockedNetworks

    fun setLockedNetworks(list: MutableList<String>?) {
        lockedNetworks = list
    }
}
