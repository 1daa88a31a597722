// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common;

import androidx.annotation.Nullable;

/**
 * The base class AudioAd and VideoAd extend, with only
 * the constructor they call.
 */
public abstract class BaseAd {

	protected BaseAd(int slotId, @Nullable String format) {
	}
}
