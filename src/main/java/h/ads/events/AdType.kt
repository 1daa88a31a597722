package h.ads.events

/**
 * Enumerates the types of ads that can be supported.
 */
enum class AdType {

	/**
	 * Banner ad type.
	 */
	Banner,

	/**
	 * Interstitial ad type.
	 */
	Interstitial,

	/**
	 * Rewarded ad type.
	 */
	Rewarded,

	/**
	 * Native ad type.
	 */
	Native,

	/**
	 * No specific ad type.
	 */
	None;

	/**
	 * Returns the bit mask for the current ad type, or 0 for [None].
	 */
	val bitMask: Int get() = if (this === None) 0 else 1 shl ordinal

}
