/*
 * A waterfall placeholder for one network: fixed revenue, status 1 from creation, never loading or
 * cached.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.BaseAdContent

class FloorUnit(info: NetworkInfo, override val revenue: Double) : BaseAdContent("", info) {

    init {
        setStatus(1)
    }

    override val isLoading get() = false

    override fun isAdCached() = false
}
