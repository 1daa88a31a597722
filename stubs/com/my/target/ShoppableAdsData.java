// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target;

import androidx.annotation.NonNull;

import com.my.target.common.models.ShoppableAd;

import java.util.List;

/**
 * The shoppable items of a MediaBanner.
 */
public class ShoppableAdsData {
	@NonNull
	private final List<ShoppableAd> items;

	public ShoppableAdsData(@NonNull List<ShoppableAd> items) {
		this.items = items;
	}

	@NonNull
	public List<ShoppableAd> getItems() {
		return items;
	}
}
