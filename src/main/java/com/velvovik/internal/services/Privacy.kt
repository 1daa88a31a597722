package com.velvovik.internal.services

/**
 * The privacy values that networks pass on, read from the stored consent; null means unknown.
 */
class Privacy internal constructor(private val settings: StoredSettings) {

    fun getConsent(network: String): Boolean? = when (settings.consentStatus()) {
        1 -> true
        2 -> false
        else -> null
    }

    /** Known only in the CCPA region, where a declined consent means "do not sell". */
    fun getDoNotSell(network: String): Boolean? {
        if (settings.consentRegion() != "ccpa") return null
        return getConsent(network)?.not()
    }

    fun getAgeRestricted(network: String): Boolean? = Sdk.isUnderAgeTag()
}
