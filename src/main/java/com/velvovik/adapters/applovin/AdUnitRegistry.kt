package com.velvovik.adapters.applovin

import com.applovin.sdk.AppLovinSdk

/**
 * The MAX ad unit ids registered for initialization. This library registers none, so the list
 * starts empty and code may fill it.
 */
object AdUnitRegistry {

    private val adUnitIds = ArrayList<String>()

    /** The SDK initialized for the registered ad units. */
    var sdk: AppLovinSdk? = null
        private set

    fun getAdUnitIds(): MutableList<String> = adUnitIds

    fun setupSdk(sdk: AppLovinSdk) {
        this.sdk = sdk
    }
}
