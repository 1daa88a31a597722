package com.velvovik.mediation

/**
 * Events of the mediation that stay inside the SDK.
 */
interface MediationInternalEvents {

    interface Handler {
        /** An ad of [unit] earned revenue, as precise as [cpm] says. */
        fun onRevenue(unit: BaseAdContent, cpm: Int)
    }
}
