// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target;

import androidx.annotation.Nullable;

/**
 * One companion banner of a MediaBanner, with the
 * getters AudioAd and VideoAd read. A new one has zero sizes and no resources or links.
 */
public class CompanionData {

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getAssetWidth() {
		return 0;
	}

	public int getAssetHeight() {
		return 0;
	}

	public int getExpandedWidth() {
		return 0;
	}

	public int getExpandedHeight() {
		return 0;
	}

	@Nullable
	public String getTrackingLink() {
		return null;
	}

	@Nullable
	public String getStaticResource() {
		return null;
	}

	@Nullable
	public String getIframeResource() {
		return null;
	}

	@Nullable
	public String getHtmlResource() {
		return null;
	}

	@Nullable
	public String getApiFramework() {
		return null;
	}

	@Nullable
	public String getAdSlotID() {
		return null;
	}

	@Nullable
	public String getRequired() {
		return null;
	}
}
