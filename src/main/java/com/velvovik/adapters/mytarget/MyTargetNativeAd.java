/*
 * Loads a native ad for the slot and turns it into a view through MyTargetNativeAdMapper.
 * onPrepared creates the ad object, registers this agent with r, and loads through k with a bid
 * payload or through load otherwise. onLoad and onNoAd act only when the callback's ad is the
 * current nativeAd. Callbacks for a replaced or cleared object are therefore ignored. A successful
 * load is finished 10 ms later on the main executor by handleLoadedAd, which builds the mapper and
 * the view that getView returns. dispose releases the mapper through onDetachTarget and clears the
 * view and the ad.
 */
package com.velvovik.adapters.mytarget;

import android.view.View;

import com.velvovik.mediation.BannerMediationAgent;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.sdk.base.MainExecutor;
import com.yandex.mobile.ads.nativeads.NativeAdException;

import java.util.Objects;

public final class MyTargetNativeAd extends BannerMediationAgent implements com.my.target.jd.d.c {
	private final int slotId;
	private final BidInfo bidInfo;
	private View adView;
	private com.my.target.jd.d nativeAd;
	/**
	 * Set only when the mapper produced a view; dispose passes it to detachTarget, and release is
	 * called only if it is non-null.
	 */
	private MyTargetNativeAdMapper mapper;

	public MyTargetNativeAd(int slotId, BidInfo bidInfo) {
		super(String.valueOf(slotId));
		this.slotId = slotId;
		this.bidInfo = bidInfo;
	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public void onPrepareNative() throws NativeAdException {
		super.onPrepareNative();
		BidInfo bidInfo = this.bidInfo;
		if (bidInfo != null) bidInfo.markAsUsed();
	}

	@Override
	public void dispose() {
		super.dispose();
		detachTarget(mapper);
		mapper = null;
		setAdView(null);
		nativeAd = null;
	}

	public void setAdView(View view) {
		this.adView = view;
	}

	@Override
	protected void onDetachTarget(Object target) {
		super.onDetachTarget(target);
		if (target instanceof MyTargetNativeAdMapper) {
			((MyTargetNativeAdMapper) target).release();
		}
	}

	@Override
	protected void onPrepared() {
		com.my.target.jd.d newAd = new com.my.target.jd.d(slotId, getContext());
		newAd.r(this);
		newAd.p(5);
		// A size type of 2 passes 0 to q; every other size type passes 1.
		newAd.q(getSizeType() == 2 ? 0 : 1);

		this.nativeAd = newAd;

		BidInfo bidInfo = this.bidInfo;
		String bidPayload = bidInfo != null ? bidInfo.getBidPayload() : null;
		if (bidPayload != null) {
			newAd.k(bidPayload);
		} else {
			newAd.load();
		}
	}

	@Override
	public void onDestroyContent() {
		postInitialize();
	}

	@Override
	public void onClick(com.my.target.jd.d ad) {
		onAdClicked();
	}

	@Override
	public void onLoad(com.my.target.jd.g.c banner, com.my.target.jd.d ad) {
		if (Objects.equals(ad, this.nativeAd)) {
			// The lambda re-reads owner.nativeAd, so a dispose inside the 10 ms delay makes it
			// return without building anything.
			MainExecutor.INSTANCE.postDelayed(10, () -> handleLoadedAd(this));
		}
	}

	private static void handleLoadedAd(MyTargetNativeAd owner) {
		com.my.target.jd.d nativePromoTarget = owner.nativeAd;
		com.my.target.jd.g.c banner;
		if (nativePromoTarget == null) {
			return;
		}
		// Clearing the field first makes a second posted run return early, and later callbacks for
		// this object no longer match.
		owner.nativeAd = null;
		banner = nativePromoTarget.d();
		if (banner == null) {
			// Missing content is reported with code 0, unlike the code 3 used for network no-ad
			// reports.
			owner.onAdFailedToLoad("Ad content is lost", 0, -1);
			return;
		}
		MyTargetNativeAdMapper mapper = new MyTargetNativeAdMapper(nativePromoTarget, banner, owner.getContext());
		owner.setAdView(mapper.createView(owner, owner.getAdSize()));
		// When createView returns null the mapper is not kept, so dispose never calls release on
		// it.
		if (owner.getView() != null) {
			owner.mapper = mapper;
		}
	}

	@Override
	public void onNoAd(String reason, com.my.target.jd.d ad) {
		if (Objects.equals(ad, this.nativeAd)) {
			onAdFailedToLoad(reason, 3, -1);
		}
	}

	@Override
	public void onShow(com.my.target.jd.d ad) {
	}

	@Override
	public void onVideoComplete(com.my.target.jd.d ad) {
	}

	@Override
	public void onVideoPause(com.my.target.jd.d ad) {
	}

	@Override
	public void onVideoPlay(com.my.target.jd.d ad) {
	}

}
