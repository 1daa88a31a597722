package h.ads.events

import androidx.annotation.MainThread

/**
 * Interface for listening to ad events.
 */
interface AdEventListener {

	/**
	 * Notifies that the ad is shown.
	 * @param info Information about the shown ad.
	 */
	@MainThread
	fun onAdShown(info: AdInfo) {
	}

	/**
	 * Notifies that the ad has been clicked.
	 */
	@MainThread
	fun onClicked() {
	}

	/**
	 * Notifies that the ad has been closed.
	 */
	@MainThread
	fun onClosed() {
	}

	/**
	 * Notifies that the ad has completed.
	 */
	@MainThread
	fun onComplete()

	/**
	 * Notifies that the ad failed to show.
	 * @param message The failure message.
	 */
	@MainThread
	fun onAdFailedToShow(message: String) {
	}
}
