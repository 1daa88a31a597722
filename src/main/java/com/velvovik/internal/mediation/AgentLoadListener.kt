package com.velvovik.internal.mediation

import com.velvovik.mediation.BaseAdContent

/**
 * Hears when a unit of a request loads or fails.
 */
interface AgentLoadListener {

    fun onAgentLoaded(agent: BaseAdContent)

    fun onAgentFailed(agent: BaseAdContent)
}
