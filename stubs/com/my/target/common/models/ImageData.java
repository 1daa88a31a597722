// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common.models;

import androidx.annotation.NonNull;

/**
 * An image of an ad, by its URL.
 */
public class ImageData {
	@NonNull
	private final String url;

	public ImageData(@NonNull String url) {
		this.url = url;
	}

	@NonNull
	public String getUrl() {
		return url;
	}
}
