// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.jd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ad. load() and k(payload) answer the
 * listener's onLoad with the ad's data (also returned by d() from then on), or onNoAd("No ad")
 * for a slot id <= 0, posted to the main thread. f(context) is a click and answers onClick; after
 * m(..), a click on any of the registered views does the same, until unregisterView().
 */
public final class d {
	private final int slotId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<View> registeredViews = new ArrayList<>();
	@Nullable
	private c listener;
	@Nullable
	private com.my.target.jd.g.c banner;
	private int cachePolicy;
	private int adChoicesPlacement;

	public d(int slotId, @NonNull Context context) {
		this.slotId = slotId;
	}

	/** Sets the listener. */
	public void r(@Nullable c listener) {
		this.listener = listener;
	}

	/** Sets the cache policy. */
	public void p(int cachePolicy) {
		this.cachePolicy = cachePolicy;
	}

	/** Sets the AdChoices placement. */
	public void q(int adChoicesPlacement) {
		this.adChoicesPlacement = adChoicesPlacement;
	}

	public void load() {
		request();
	}

	/** Loads the ad of a bid. */
	public void k(@NonNull String payload) {
		request();
	}

	/** The loaded ad's data, or null before a load fills. */
	@Nullable
	public com.my.target.jd.g.c d() {
		return banner;
	}

	/** A click on the ad. */
	public void f(@NonNull Context context) {
		c listener = this.listener;
		if (listener != null) listener.onClick(this);
	}

	/** Registers the ad's view: a click on any of the clickable views (or on the view, without a list) is a click on the ad. */
	public void m(@NonNull View view, @Nullable List<View> clickableViews, @Nullable com.my.target.jd.i.d mediaView) {
		unregisterView();
		if (clickableViews != null) {
			registeredViews.addAll(clickableViews);
		} else {
			registeredViews.add(view);
		}
		for (View clickable : registeredViews) {
			clickable.setOnClickListener(clicked -> f(clicked.getContext()));
		}
	}

	public void unregisterView() {
		for (View clickable : registeredViews) {
			clickable.setOnClickListener(null);
		}
		registeredViews.clear();
	}

	private void request() {
		handler.post(() -> {
			c listener = this.listener;
			if (listener == null) return;
			if (slotId <= 0) {
				listener.onNoAd("No ad", this);
				return;
			}
			com.my.target.jd.g.c banner = new com.my.target.jd.g.c();
			banner.title = "Title";
			banner.description = "Description";
			banner.body = "Body";
			banner.domain = "example.com";
			banner.label = "Ad";
			this.banner = banner;
			listener.onLoad(banner, this);
		});
	}

	/** The native ad listener. */
	public interface c {
		void onClick(@NonNull d ad);

		void onLoad(@NonNull com.my.target.jd.g.c banner, @NonNull d ad);

		void onNoAd(@NonNull String reason, @NonNull d ad);

		void onShow(@NonNull d ad);

		void onVideoComplete(@NonNull d ad);

		void onVideoPause(@NonNull d ad);

		void onVideoPlay(@NonNull d ad);
	}
}
