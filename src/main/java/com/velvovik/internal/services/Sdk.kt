package com.velvovik.internal.services

import android.content.Context
import android.content.pm.PackageManager
import com.velvovik.internal.consent.ConsentManager
import sdk.ads.events.settings.ConsentSettings
import java.text.DecimalFormat

/**
 * Entry point of the SDK's shared services.
 */
object Sdk {

    private val contextService = ContextService()
    private val consentManager = ConsentManager()

    val formatForPrice = DecimalFormat("0.00###")

    /** The stored consent settings. */
    fun settings() = StoredSettings(contextService.context)

    internal fun consentManager() = consentManager

    /** Remembers the application of [context], and [context] itself when it is an Activity. */
    fun setContext(context: Context) {
        contextService.attach(context)
    }

    fun contextProvider() = contextService

    /**
     * A finished consent flow may have changed the consent: the initialized networks go back to
     * "not ready", so that their next request initializes them again with the new privacy values.
     */
    fun resetConsentFlow() {
        NetworkRegistry.initializers().values.forEach {
            if (it.state == 0) it.state = 1
        }
    }

    /** True when the user is tagged under the age of consent (consent mode 1), else unknown. */
    fun isUnderAgeTag(): Boolean? = if (settings().consentMode() == 1) true else null

    fun isDebugEnabled() = ConsentSettings.settings.debugMode

    /** The app's id of the current user; empty while the app sets none. */
    fun getUserID(): String = ""

    fun getPrivacy() = Privacy(settings())

    /** Whether the networks serve demo ads; unknown while the app sets nothing. */
    fun getDemoAdMode(): Boolean? = null

    /** The SDK flags; none is set by this library. */
    fun getFlags(): Int = 0

    /** The value of the meta-data [key] in the app's manifest, or null. */
    fun getMetaData(key: String): String? {
        val context = contextService.context
        return context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    }

    /**
     * Runs [task] on the worker thread once an Activity is there.
     * @return false when no application is known, so no Activity can be awaited.
     */
    fun waitForActivity(task: Runnable): Boolean = contextService.waitForActivity(task)
}
