// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.gd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The base of the fullscreen ads (e interstitial,
 * h_2 rewarded). load() and f(payload) answer the listener's onLoad, or onNoAd("No ad") for a
 * slot id <= 0, posted to the main thread; a filled load sets b. i(activity) answers onDisplay,
 * posted to the main thread. After a() the ad answers nothing.
 */
public abstract class d {
	/**
	 * The loaded ad, as the request that filled (the bid payload, or the slot id); null until a
	 * load fills and after a().
	 */
	@Nullable
	public Object b;
	private final int slotId;
	private final com.my.target.common.d customParams = new com.my.target.common.d();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	protected d(int slotId, @NonNull Context context) {
		this.slotId = slotId;
	}

	@NonNull
	public com.my.target.common.d getCustomParams() {
		return customParams;
	}

	public void load() {
		request(slotId);
	}

	/** Loads the ad of a bid. */
	public void f(@NonNull String payload) {
		request(payload);
	}

	/** Destroys the ad. */
	public void a() {
		destroyed = true;
		b = null;
	}

	/** Shows the loaded ad. */
	public void i(@NonNull Activity activity) {
		handler.post(() -> {
			if (!destroyed && b != null) dispatchDisplay();
		});
	}

	private void request(@NonNull Object ad) {
		handler.post(() -> {
			if (destroyed) return;
			if (slotId <= 0) {
				dispatchNoAd("No ad");
				return;
			}
			b = ad;
			dispatchLoad();
		});
	}

	protected abstract void dispatchLoad();

	protected abstract void dispatchNoAd(@NonNull String reason);

	protected abstract void dispatchDisplay();
}
