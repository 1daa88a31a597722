/*
 * Holds an ad unit, its manager, network name and test flag; only this module can construct it.
 */
package h.ads.events

class AdInstance internal constructor(
	val adUnitId: String?,
	val manager: AdManager,
	val networkName: String?,
	val isTest: Boolean
)
