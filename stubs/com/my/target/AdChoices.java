// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target;

import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * The AdChoices of a MediaBanner, holding its icon.
 */
public class AdChoices {
	@Nullable
	private final ImageData icon;

	public AdChoices(@Nullable ImageData icon) {
		this.icon = icon;
	}

	@Nullable
	public ImageData getIcon() {
		return icon;
	}
}
