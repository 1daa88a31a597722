/*
 * Adapts an ad network banner view to the mediation agent's lifecycle. onPrepared builds a fresh
 * view for the slot and picks its size from getSizeType. It then either passes the view a bid
 * payload or sets age and gender parameters before requesting content. The view reports back
 * through onClick, onLoad and onNoAd, which forward to the base agent's click, loaded and failed
 * events. The current view lives in the banner field, which getView exposes and dispose detaches
 * and clears.
 */
package com.velvovik.adapters.mytarget;

import android.content.Context;

import com.velvovik.mediation.BannerMediationAgent;
import com.velvovik.mediation.MediationAgent;
import com.yandex.mobile.ads.nativeads.NativeAdException;

import h.ads.events.LocationInfo;
import sdk.ads.events.settings.ConsentSettings;

public final class MyTargetBanner extends BannerMediationAgent implements com.my.target.gd.f_2.b {
	/**
	 * May be null; every use checks it first, and without a bid the ad is requested with targeting
	 * parameters instead.
	 */
	private final BidInfo bidInfo;
	private final int slotId;
	/**
	 * Replaced on each onPrepared call and set to null by dispose.
	 */
	private com.my.target.gd.f_2 banner;

	public MyTargetBanner(int slotId, BidInfo bidInfo) {
		super(String.valueOf(slotId));
		this.slotId = slotId;
		this.bidInfo = bidInfo;
	}

	@Override
	public void onPrepareNative() throws NativeAdException {
		super.onPrepareNative();
		BidInfo bidInfo = this.bidInfo;
		// The bid is marked used when native preparation runs, not when it is loaded.
		if (bidInfo != null) bidInfo.markAsUsed();
	}

	@Override
	public com.my.target.gd.f_2 getView() {
		return banner;
	}

	public void setBanner(com.my.target.gd.f_2 banner) {
		this.banner = banner;
	}

	@Override
	public void dispose() {
		super.dispose();
		// detachTarget must run before setBanner(null), because getView reads the field; in the
		// other order the detach would receive null.
		detachTarget(getView());
		setBanner(null);
	}

	@Override
	protected void onDetachTarget(Object target) {
		super.onDetachTarget(target);
		if (target instanceof com.my.target.gd.f_2) {
			((com.my.target.gd.f_2) target).a();
		}
	}

	@Override
	protected void onPrepared() {
		Context context = getContext();
		// A failure while handling the old view is only logged, so a new view is still built.
		try {
			com.my.target.gd.f_2 banner = getView();
			if (banner != null) {
				banner.a();
			}
		} catch (Throwable e) {
			logError("Destroy view: " + e);
		}

		// Size type 1 selects h and 2 selects g; any other value, for example 0, falls through to
		// f.
		int value = getSizeType();
		com.my.target.gd.f_2.a size = value != 1
				?
				(value != 2
						?
						com.my.target.gd.f_2.a.f
						:
						com.my.target.gd.f_2.a.g)
				:
				com.my.target.gd.f_2.a.h
				;

		com.my.target.gd.f_2 newView = new com.my.target.gd.f_2(context);
		newView.setSlotId(slotId);
		newView.setAdSize(size);
		newView.setRefreshAd(false);
		newView.setListener(this);

		newView.setLayoutParams(createLayoutParamsForSize());
		setBanner(newView);

		BidInfo bidInfo = this.bidInfo;
		String bidPayload = bidInfo != null ? bidInfo.getBidPayload() : null;
		// With a bid payload the view gets it through g() and no targeting is set; otherwise age
		// and gender come from the shared ConsentSettings.locationInfo before f() is called.
		if (bidPayload != null) {
			newView.g(bidPayload);
		} else {
			com.my.target.common.d customParams = newView.getCustomParams();

			LocationInfo loc = ConsentSettings.locationInfo;
			customParams.h(loc.getAge());

			int gender = loc.getGender();
			// Gender values 1 and 2 pass through, and any other value, such as 0, is sent as -1.
			customParams.j(gender == 1 ? 1 : (gender == 2 ? 2 : -1));

			newView.f();
		}
	}

	@Override
	public void onDestroyContent() {
		postInitialize();
	}

	@Override
	public void onClick(com.my.target.gd.f_2 banner) {
		onAdClicked();
	}

	@Override
	public void onLoad(com.my.target.gd.f_2 banner) {
		onAdLoaded();
	}

	@Override
	public void onNoAd(String reason, com.my.target.gd.f_2 banner) {
		// Every no-ad report uses the fixed code 3, with the reason passed unchanged.
		onAdFailedToLoad(reason, 3, -1);
	}

	@Override
	public void onShow(com.my.target.gd.f_2 banner) {
	}

}
