// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.gd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The rewarded ad. Loading and showing are in d.
 * performClick(), reward() and dismiss() are stand-in hooks a test calls for the user's click,
 * the earned reward and the close.
 */
public final class h_2 extends d {
	/** The listener. */
	@Nullable
	public c e;

	public h_2(int slotId, @NonNull Context context) {
		super(slotId, context);
	}

	/** Stand-in hook: the user clicks the shown ad. */
	public void performClick() {
		c listener = this.e;
		if (listener != null) listener.onClick(this);
	}

	/** Stand-in hook: the user earns the reward. */
	public void reward() {
		c listener = this.e;
		if (listener != null) listener.onReward(new g_2(), this);
	}

	/** Stand-in hook: the user closes the shown ad. */
	public void dismiss() {
		c listener = this.e;
		if (listener != null) listener.onDismiss(this);
	}

	@Override
	protected void dispatchLoad() {
		c listener = this.e;
		if (listener != null) listener.onLoad(this);
	}

	@Override
	protected void dispatchNoAd(@NonNull String reason) {
		c listener = this.e;
		if (listener != null) listener.onNoAd(reason, this);
	}

	@Override
	protected void dispatchDisplay() {
		c listener = this.e;
		if (listener != null) listener.onDisplay(this);
	}

	/** The rewarded ad listener. */
	public interface c {
		void onClick(@NonNull h_2 ad);

		void onDismiss(@NonNull h_2 ad);

		void onDisplay(@NonNull h_2 ad);

		void onLoad(@NonNull h_2 ad);

		void onNoAd(@NonNull String reason, @NonNull h_2 ad);

		void onReward(@NonNull g_2 reward, @NonNull h_2 ad);
	}
}
