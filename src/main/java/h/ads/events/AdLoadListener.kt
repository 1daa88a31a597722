package h.ads.events

import androidx.annotation.AnyThread

/**
 * Interface for listening to ad load events.
 */
interface AdLoadListener {

	/**
	 * Notifies that the ad has been loaded.
	 * @param type The type of the ad that finished loading.
	 */
	@AnyThread
	fun onAdLoaded(type: AdType)

	/**
	 * Notifies that the ad failed to load.
	 * @param type The type of the ad that failed to load.
	 * @param message The failure message.
	 */
	@AnyThread
	fun onAdFailedToLoad(type: AdType, message: String)
}
