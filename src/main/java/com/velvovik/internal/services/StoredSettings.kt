package com.velvovik.internal.services

import android.content.Context

/**
 * The consent settings, stored so that they survive a restart of the app.
 */
class StoredSettings internal constructor(context: Context) {

    private val prefs = context.getSharedPreferences("com.velvovik.sdk", Context.MODE_PRIVATE)

    /** 0 - unknown, 1 - accepted, 2 - declined. */
    fun consentStatus() = prefs.getInt("consent_status", 0)

    fun setConsentStatus(status: Int) {
        prefs.edit().putInt("consent_status", status).commit()
    }

    /** 1 tags the user under the age of consent, so no consent is asked. */
    fun consentMode() = prefs.getInt("consent_mode", 0)

    /** The privacy region: "gdpr" or "ccpa". */
    fun consentRegion(): String = prefs.getString("consent_region", null) ?: "gdpr"
}
