/*
 * Adapts a rewarded ad object to MediationAgent in the same way as the interstitial adapter.
 * onPrepared detaches any earlier instance through detachTarget, creates a new one for the slot,
 * and loads it from a bid payload or with age and gender targeting. Readiness and showing depend
 * on the instance's field b being non-null, and the bid is marked used only when a show goes
 * ahead. A reward calls notifyDismissed, while a dismissal calls onReadyToShow.
 */
package com.velvovik.adapters.mytarget;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.MediationAgent;

import h.ads.events.LocationInfo;
import sdk.ads.events.settings.ConsentSettings;

public final class MyTargetRewardedAd extends MediationAgent implements com.my.target.gd.h_2.c {
	private final int slotId;
	private final BidInfo bidInfo;
	private com.my.target.gd.h_2 rewardedAd;

	public MyTargetRewardedAd(int slotId, BidInfo bidInfo) {
		super(String.valueOf(slotId));
		this.slotId = slotId;
		this.bidInfo = bidInfo;
	}

	@Override
	public void dispose() {
		super.dispose();
		detachTarget(rewardedAd);
		rewardedAd = null;
	}

	@Override
	protected void onDetachTarget(Object target) {
		super.onDetachTarget(target);
		if (target instanceof com.my.target.gd.h_2) {
			((com.my.target.gd.h_2) target).a();
		}
	}

	@Override
	protected void onPrepared() {
		Context context = getContext();
		// The previous instance is released before it is replaced.
		detachTarget(this.rewardedAd);
		// Detaching here has no try/catch, so an exception from a() on the old instance leaves
		// onPrepared before a new instance is created.
		com.my.target.gd.h_2 rewardedAd = new com.my.target.gd.h_2(this.slotId, context);
		// The agent is stored in field e before loading, so callbacks from either load path reach
		// it.
		rewardedAd.e = this;

		this.rewardedAd = rewardedAd;

		BidInfo bidInfo = this.bidInfo;
		String bidPayload = bidInfo != null ? bidInfo.getBidPayload() : null;
		if (bidPayload != null) {
			logInfo("Load with bid: " + bidPayload);
			rewardedAd.f(bidPayload);
		} else {
			com.my.target.common.d customParams = rewardedAd.getCustomParams();
			LocationInfo loc = ConsentSettings.locationInfo;
			customParams.h(loc.getAge());
			int gender = loc.getGender();
			// Gender 1 and 2 are kept, and any other value, for example 0, is sent as -1.
			customParams.j(gender == 1 ? 1 : (gender == 2 ? 2 : -1));

			rewardedAd.load();
		}
	}

	@Override
	public void onDestroyContent() {
		postInitialize();
	}

	@Override
	public boolean isReadyToShow() {
		return super.isReadyToShow()
				&& this.rewardedAd != null
				&& this.rewardedAd.b != null
				;
	}

	@Override
	public void onClick(com.my.target.gd.h_2 ad) {
		onAdClicked();
	}

	@Override
	public void onDismiss(com.my.target.gd.h_2 ad) {
		onReadyToShow();
	}

	@Override
	public void onDisplay(com.my.target.gd.h_2 ad) {
		onAdShown();
	}

	@Override
	public void onLoad(com.my.target.gd.h_2 ad) {
		onAdLoaded();
	}

	@Override
	public void onNoAd(String reason, com.my.target.gd.h_2 ad) {
		onAdFailedToLoad(reason, 3, -1);
	}

	@Override
	public void onReward(com.my.target.gd.g_2 reward, com.my.target.gd.h_2 ad) {
		// The reward callback ends the show on the agent's side through notifyDismissed.
		notifyDismissed();
	}

	@Override
	public void onActivityAttached(Activity activity) {
		com.my.target.gd.d target = this.rewardedAd;
		// A missing instance or a null b calls reportNotReady and returns before the bid is
		// consumed or i(activity) is called.
		if ((target != null ? target.b : null) == null) {
			reportNotReady();
			return;
		}
		BidInfo bidInfo = this.bidInfo;
		if (bidInfo != null) bidInfo.markAsUsed();

		target.i(activity);
	}

}
