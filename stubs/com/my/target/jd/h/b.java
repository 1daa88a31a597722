// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.jd.h;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The factory of native media views.
 */
public final class b {

	private b() {
	}

	/** Creates a media view. */
	@NonNull
	public static com.my.target.jd.i.d b(@NonNull Context context) {
		return new com.my.target.jd.i.d(context);
	}
}
