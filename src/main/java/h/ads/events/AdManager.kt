package h.ads.events

import android.app.Activity
import com.velvovik.sdk.base.ObserverList

/**
 * Interface for managing ads.
 */
interface AdManager {

	/**
	 * Destroys the instance.
	 */
	fun destroy()

	/**
	 * Preloads ads.
	 */
	fun preload()

	/**
	 * Sets whether the [AdType] is available to use.
	 */
	fun setAvailable(type: AdType, available: Boolean)

	/**
	 * Displays the loaded ad.
	 * @param activity The activity from which to show the ad.
	 * @param onComplete The listener to receive ad event callbacks.
	 */
	fun show(activity: Activity, onComplete: AdEventListener)

	/**
	 * Shows an ad asynchronously.
	 * @param activity The activity from which to show the ad.
	 * @param onComplete The listener to receive ad event callbacks.
	 */
	fun showAsync(activity: Activity, onComplete: AdEventListener)

	/**
	 * Sets the load listener.
	 * @param listener The load listener.
	 */
	fun setLoadListener(listener: AdLoadListener)

	/**
	 * Adds an additional listener of ad events.
	 * @param listener The listener of ad events.
	 */
	fun addListener(listener: AdEventListener)

	/**
	 * Retrieves the name of the manager.
	 * @return The name of the manager.
	 */
	fun getManagerName(): String

	/**
	 * Checks if the specified ad type is supported.
	 * @param type The type of ad to check.
	 * @return True if the ad type is supported, false otherwise.
	 */
	fun isSupported(type: AdType): Boolean

	/**
	 * Checks if the manager is destroyed.
	 * @return True if destroyed, false otherwise.
	 */
	fun isDestroyed(): Boolean

	/**
	 * Pauses the ad.
	 */
	fun pause()

	/**
	 * Resumes the ad.
	 */
	fun resume()

	/**
	 * Checks if the ad is loaded.
	 * @return True if the ad is loaded, false otherwise.
	 */
	fun isLoaded(): Boolean

	/**
	 * Checks if the ad is currently loading.
	 * @return True if the ad is loading, false otherwise.
	 */
	fun isLoading(): Boolean

	/**
	 * Gets the list of ad load listeners.
	 * @return The list of ad load listeners.
	 */
	fun getStateObservable(): ObserverList<AdLoadListener>

}
