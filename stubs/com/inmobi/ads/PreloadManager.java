// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
// Stand-in hook (for tests only): the static setBidPrice(double).
package com.inmobi.ads;

/**
 * preload() asks the bidding service for a bid (answered by onAdFetchSuccessful or
 * onAdFetchFailed); load() then loads the ad of that bid.
 */
public abstract class PreloadManager {
	private static volatile double bidPrice;

	public abstract void preload();

	public abstract void load();

	/**
	 * Stand-in hook: the bidding service's answer. The stand-in answers every preload with the
	 * price that the caller set here, and nothing else; 0 (the default) answers no fill.
	 */
	public static void setBidPrice(double price) {
		bidPrice = price;
	}

	static double bidPrice() {
		return bidPrice;
	}
}
