package h.ads.events

/**
 * Interface for listening to ad show events.
 */
interface AdShowListener : AdEventListener {

	/**
	 * Receives information about an available ad.
	 * @param info The ad information.
	 */
	fun onAdAvailable(info: AdInfo)

}
