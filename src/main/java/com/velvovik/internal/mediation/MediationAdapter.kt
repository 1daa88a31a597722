package com.velvovik.internal.mediation

/**
 * The network class of an adapter that names no class of its network's SDK.
 */
class MediationAdapter
