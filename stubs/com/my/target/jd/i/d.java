// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.jd.i;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The media view of a native ad (made by jd.h.b.b).
 */
public class d extends FrameLayout {

	public d(@NonNull Context context) {
		super(context);
	}

	/** Width / height of the laid-out view, 0 before layout. */
	public float getMediaAspectRatio() {
		int width = getWidth();
		int height = getHeight();
		return width > 0 && height > 0 ? (float) width / height : 0f;
	}
}
