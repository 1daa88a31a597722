// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.ads;

import androidx.annotation.NonNull;

/**
 * The reward that RewardedAd.RewardedAdListener
 * receives.
 */
public final class Reward {
	@NonNull
	public final String type;

	public Reward(@NonNull String type) {
		this.type = type;
	}
}
