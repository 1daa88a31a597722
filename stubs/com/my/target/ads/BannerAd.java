// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.ads;

/**
 * Holds only the Size type that InlineAd.load takes.
 */
public final class BannerAd {

	private BannerAd() {
	}

	/**
	 * A banner size in dp.
	 */
	public static final class Size {
		public final int width;
		public final int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
