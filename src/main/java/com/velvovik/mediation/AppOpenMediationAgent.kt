package com.velvovik.mediation

/**
 * An agent for custom mediation adapters that shows an App Open Ad.
 *
 * @param placementId The Placement ID used in the ad network console.
 */
abstract class AppOpenMediationAgent(placementId: String) : MediationAgent(placementId)
