/*
 * Configures and starts the AppLovin SDK as a mediation network, with the network name passed to
 * the open constructor. initMain copies each non-null privacy value into AppLovinPrivacySettings
 * and builds AppLovinSdkSettings. It then creates the sdk instance, hands it to AdUnitRegistry,
 * fills targeting data and calls initializeSdk with this adapter as listener. onSdkInitialized
 * reports completion. The lateinit sdk field is assigned only in initMain, so onDebugModeChanged
 * and onMuteAdSoundsChanged throw UninitializedPropertyAccessException if called before it.
 */
package com.velvovik.adapters.applovin

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.sdk.AppLovinGender
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.velvovik.mediation.NetworkInitializer
import sdk.ads.events.settings.ConsentSettings
import java.util.Calendar
import kotlin.reflect.KClass

@Suppress("unused")
open class AppLovinAdapter(net: String) : NetworkInitializer(net),
    AppLovinSdk.SdkInitializationListener {

    override val networkClass: KClass<*>
        get() = AppLovinFullscreenActivity::class

    override val versionAndVerify: String
        get() = AppLovinSdk.VERSION

    override val adapterVersion: String
        get() = "11.10.1.3"

    override val requiredVersion: String
        get() = "11.10.1"

    /**
     * Only an appID of exactly 86 characters passes; an empty one gets its own message, and any
     * other length, such as 85, is reported invalid.
     */
    override fun getVerifyError(): String? {
        return when (appID.length) {
            0 -> "AppId is empty"
            86 -> null
            else -> "AppId is invalid"
        }
    }

    lateinit var sdk: AppLovinSdk

    override fun initMain() {
        // Whether the registry lists any ad unit ids decides three things below: activity versus
        // application context, initialization ad unit ids, and the mediation provider name (max or
        // cas).
        val hasAdUnits = !AdUnitRegistry.getAdUnitIds().isEmpty()
        val ctx = if (hasAdUnits) contextService.activity else contextService.context
        // Each privacy value is forwarded only when set; a null value makes no call at all, for
        // consent, do-not-sell and age restriction alike.
        when (privacySettings.getConsent("AppLovin")) {
            null -> {
            }
            true -> AppLovinPrivacySettings.setHasUserConsent(true, ctx)
            false -> AppLovinPrivacySettings.setHasUserConsent(false, ctx)
        }
        when (privacySettings.getDoNotSell("AppLovin")) {
            null -> {
            }
            true -> AppLovinPrivacySettings.setDoNotSell(true, ctx)
            false -> AppLovinPrivacySettings.setDoNotSell(false, ctx)
        }
        when (privacySettings.getAgeRestricted("AppLovin")) {
            null -> {
            }
            true -> AppLovinPrivacySettings.setIsAgeRestrictedUser(true, ctx)
            false -> AppLovinPrivacySettings.setIsAgeRestrictedUser(false, ctx)
        }
        val sdkSettings = AppLovinSdkSettings(ctx)
        // Mute and verbose logging are set here from settings, and can later be changed on
        // sdk.settings by the two change callbacks below.
        sdkSettings.isMuted = settings.muteAds
        if (settings.debugMode) sdkSettings.setVerboseLogging(true)
        if (hasAdUnits) sdkSettings.setInitializationAdUnitIds(AdUnitRegistry.getAdUnitIds())

        @Suppress("DEPRECATION")
        sdkSettings.isCreativeDebuggerEnabled = false
        sdk = AppLovinSdk.getInstance(appID, sdkSettings, ctx)
        sdk.setMediationProvider(if (hasAdUnits) "max" else "cas")

        if (userID.isNotEmpty()) {
            sdk.userIdentifier = userID
        }

        // A failure in registry setup is only logged as a warning, so SDK initialization still
        // goes ahead.
        try {
            AdUnitRegistry.setupSdk(sdk)
        } catch (e: Throwable) {
            warning(e.toString())
        }

        val targetingData = sdk.targetingData
        val locationInfo = ConsentSettings.locationInfo

        // Gender code 1 maps to MALE and 2 to FEMALE; any other value leaves targeting gender
        // unset.
        if (locationInfo.gender == 1) {
            targetingData.gender = AppLovinGender.MALE
        } else if (locationInfo.gender == 2) {
            targetingData.gender = AppLovinGender.FEMALE
        }
        try {
            // Birth year is derived from age: an age of 30 gives the current calendar year minus
            // 30, while age 0 or below sets nothing; any exception becomes a warning.
            if (locationInfo.age > 0) {
                targetingData.yearOfBirth = Calendar.getInstance().get(Calendar.YEAR) - locationInfo.age
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }

        // Completion arrives asynchronously in onSdkInitialized, which ignores the configuration
        // and calls onInitialized.
        sdk.initializeSdk(this)
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        sdk.settings.setVerboseLogging(enabled)
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        sdk.settings.isMuted = muted
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        onInitialized()
    }
}
