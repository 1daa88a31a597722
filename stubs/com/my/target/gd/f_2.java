// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.gd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The banner view. f() and g(payload) answer the
 * listener's onLoad, or onNoAd("No ad") for a slot id <= 0, posted to the main thread. A click on
 * the loaded view (View.performClick()) answers onClick. After a() the view answers nothing.
 */
public class f_2 extends FrameLayout {
	private final com.my.target.common.d customParams = new com.my.target.common.d();
	private final Handler handler = new Handler(Looper.getMainLooper());
	@Nullable
	private b listener;
	private int slotId;
	@NonNull
	private a adSize = a.f;
	private boolean loaded;
	private boolean destroyed;

	public f_2(@NonNull Context context) {
		super(context);
		setOnClickListener(view -> {
			b listener = this.listener;
			if (loaded && !destroyed && listener != null) listener.onClick(this);
		});
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	public void setAdSize(@NonNull a adSize) {
		this.adSize = adSize;
	}

	/** Whether the view loads a new ad by itself from time to time; the stand-in never does. */
	public void setRefreshAd(boolean refreshAd) {
	}

	public void setListener(@Nullable b listener) {
		this.listener = listener;
	}

	@NonNull
	public com.my.target.common.d getCustomParams() {
		return customParams;
	}

	/** Loads an ad. */
	public void f() {
		request();
	}

	/** Loads the ad of a bid. */
	public void g(@NonNull String payload) {
		request();
	}

	/** Destroys the view's ad. */
	public void a() {
		destroyed = true;
		loaded = false;
	}

	private void request() {
		handler.post(() -> {
			b listener = this.listener;
			if (destroyed || listener == null) return;
			if (slotId <= 0) {
				listener.onNoAd("No ad", this);
				return;
			}
			loaded = true;
			listener.onLoad(this);
		});
	}

	/** Banner sizes. */
	public enum a {
		/** 320x50 */
		f,
		/** 300x250 */
		g,
		/** 728x90 */
		h
	}

	/** The banner listener. */
	public interface b {
		void onClick(@NonNull f_2 banner);

		void onLoad(@NonNull f_2 banner);

		void onNoAd(@NonNull String reason, @NonNull f_2 banner);

		void onShow(@NonNull f_2 banner);
	}
}
