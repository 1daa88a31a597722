// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common.j;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image of a native ad. a() is its bitmap, or null
 * when it is not loaded; width and height start as the bitmap's size (0 without one).
 */
public class b {
	public int width;
	public int height;
	@NonNull
	private final String url;
	@Nullable
	private final Bitmap bitmap;

	public b(@NonNull String url, @Nullable Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	@Nullable
	public Bitmap a() {
		return bitmap;
	}

	@NonNull
	public String getUrl() {
		return url;
	}
}
