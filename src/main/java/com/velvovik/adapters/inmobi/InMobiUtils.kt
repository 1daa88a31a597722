package com.velvovik.adapters.inmobi

import com.velvovik.mediation.MediationAgent
import com.inmobi.ads.InMobiAdRequestStatus
import h.ads.events.AdError

/** The mediation failure code: 3 no fill, 2 no connection, 1001 timeout, otherwise 0. */
internal fun InMobiAdRequestStatus.toError(): AdError {
    val code = when (statusCode) {
        InMobiAdRequestStatus.StatusCode.NO_FILL -> 3
        InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE -> 2
        InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT -> 1001
        else -> 0
    }
    return AdError(code, message)
}

/** The extras every InMobi request carries: the mediation platform ("tp") it comes through. */
internal fun MediationAgent.getNetworkExtras(): Map<String, Any> = mapOf("tp" to "mediation")

internal fun Map<String, Any>.toInMap(): Map<String, String> = mapValues { it.value.toString() }
