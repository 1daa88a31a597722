package h.ads.events

import com.velvovik.internal.services.NetworkRegistry

/**
 * Object containing information about adapter versions.
 */
object AdapterVersions {

	/**
	 * Get the adapter versions.
	 * @return A map of adapter names to their versions.
	 */
	@JvmStatic
	fun getAdapterVersions(): HashMap<String, String> {
		return hashMapOf(
			"AdMob" to "22.2.0.0",
			"Vungle" to "6.12.1.7",
			"Kidoz" to "8.9.9.0",
			"Chartboost" to "9.4.0.0",
			"Unity" to "4.8.0.0",
			"AppLovin" to "11.10.1.3",
			"SuperAwesome" to "9.1.0.2",
			"AdColony" to "4.8.0.12",
			"Facebook" to "6.14.0.2",
			"InMobi" to "10.1.4.4",
			"myTarget" to "5.17.0.0",
			"PSVTarget" to "3.2.0",
			"IronSource" to "7.3.1.1",
			"Yandex" to "25.10.0.0",
			"Tapjoy" to "13.1.2.0",
			"DTExchange" to "8.2.3.4",
			"Mintegral" to "16.4.81.0",
			"Pangle" to "5.3.0.4",
		)
	}

	/**
	 * Get the list of adapter names.
	 * @return The list of adapter names.
	 */
	@JvmStatic
	fun getAdapterNames(): Array<String> {
		// Array position is significant because getAdapterMask writes one character per index.
		// Reordering, inserting or dropping an entry, including the empty placeholders, shifts
		// every later mask position.
		return arrayOf(
			"AdMob",
			"Vungle",
			"Kidoz",
			"Chartboost",
			"Unity",
			"AppLovin",
			"SuperAwesome",
			"",
			"AdColony",
			"Facebook",
			"InMobi",
			"DTExchange",
			"myTarget",
			"PSVTarget",
			"IronSource",
			"Yandex",
			"",
			"MAX",
			"",
			"",
			"Tapjoy",
			"",
			"",
			"Mintegral",
			"Pangle",
		)
	}

	/**
	 * Check if an adapter is supported.
	 * @param network The name of the network.
	 * @return True if the adapter is supported, false otherwise.
	 */
	@JvmStatic
	fun isAdapterSupported(network: String): Boolean {
		return NetworkRegistry.getNetwork(network) != null
	}

	/**
	 * Get the adapter mask.
	 * @return A string with '1' for each known adapter name and '0' otherwise.
	 */
	@JvmStatic
	fun getAdapterMask(): String {
		val adapters = NetworkRegistry.initializers()
		val names = getAdapterNames()
		// The mask length always equals names.size, so 25 characters here. For example, it starts
		// with '1' only when an adapter is registered under "AdMob".
		val result = CharArray(names.size)
		for (i in names.indices) {
			// A position is '1' only when initializers() has a non-null entry for that exact name.
			result[i] = if (adapters[names[i]] == null) '0' else '1'
		}
		return String(result)
	}

}
