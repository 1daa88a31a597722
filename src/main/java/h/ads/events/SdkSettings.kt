package h.ads.events

import androidx.annotation.IntRange

/**
 * Provides access to settings of the Ads SDK.
 */
interface SdkSettings {

	/**
	 * Gets or sets whether the SDK is enabled.
	 */
	var isEnabled: Boolean

	/**
	 * Gets or sets whether to limit personal data tracking.
	 */
	var isLimitAdTracking: Boolean

	/**
	 * Gets or sets the maximum number of load retries.
	 */
	var maxRetries: Int

	/**
	 * Gets or sets the wait time before the next load request in case of failure.
	 */
	var minRefreshRate: Int

	/**
	 * Gets or sets if debug mode is enabled.
	 */
	var debugMode: Boolean

	/**
	 * Sets the load timeout in adapters.
	 * @param seconds Timeout period in seconds.
	 */
	fun setLoadTimeout(@IntRange(from = 0) seconds: Int)

	/**
	 * Returns the load timeout in adapters.
	 * @return Timeout period in seconds.
	 */
	fun getLoadTimeout(): Int

	/**
	 * Sets the refresh interval.
	 * @param seconds Refresh rate in seconds.
	 */
	fun setRefreshInterval(@IntRange(from = 5) seconds: Int)

	/**
	 * Returns the refresh interval.
	 * @return Refresh rate in seconds.
	 */
	fun getRefreshInterval(): Int

	/**
	 * Sets the session limit.
	 * @param value The session limit.
	 */
	fun setSessionLimit(value: Int)

	/**
	 * Returns the session limit.
	 * @return The session limit.
	 */
	fun getSessionLimit(): Int

	/**
	 * Gets the tested adapters.
	 * @return set of keywords
	 */
	fun getTestNetworks(): Set<String>

	/**
	 * Sets tested adapters.
	 * @param networks set of keywords
	 */
	fun setTestNetworks(networks: Set<String>)

	/**
	 * Sets the maximum number of ad network adapters that can be used simultaneously on request.
	 * @param value Number of networks.
	 */
	fun setRetryCount(value: Int)

	/**
	 * Returns the maximum number of ad network adapters that can be used simultaneously on request.
	 * @return Number of networks.
	 */
	fun getRetryCount(): Int

	/**
	 * Resets all settings to their defaults.
	 */
	fun reset()

}
