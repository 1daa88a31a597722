// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.gd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The interstitial ad. Loading and showing are in d.
 * performClick() and dismiss() are stand-in hooks a test calls for the user's click and close.
 */
public final class e extends d {
	/** The listener. */
	@Nullable
	public c e;

	public e(int slotId, @NonNull Context context) {
		super(slotId, context);
	}

	/** Stand-in hook: the user clicks the shown ad. */
	public void performClick() {
		c listener = this.e;
		if (listener != null) listener.onClick(this);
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

	/** The interstitial listener. */
	public interface c {
		void onClick(@NonNull e ad);

		void onDismiss(@NonNull e ad);

		void onDisplay(@NonNull e ad);

		void onLoad(@NonNull e ad);

		void onNoAd(@NonNull String reason, @NonNull e ad);

		void onVideoCompleted(@NonNull e ad);
	}
}
