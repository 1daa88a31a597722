package h.ads.events

import androidx.annotation.AnyThread

/**
 * The AdReceiver interface is used to receive ad-related event information.
 */
interface AdReceiver {

	/**
	 * Called when an ad is received.
	 * @param info The information about the received ad.
	 */
	@AnyThread
	fun onAdReceived(info: AdInfo)

}
