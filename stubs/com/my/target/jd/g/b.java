// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.jd.g;

import androidx.annotation.Nullable;

/**
 * The base of a native ad's data (see c), holding
 * the image of the ad's own view.
 */
public class b {
	/** The image of the ad's own view, or null when the ad has none. */
	@Nullable
	public com.my.target.common.j.b m;

	/** Whether the ad has its own view, that is an image in m. */
	public boolean m() {
		return m != null;
	}
}
