/*
 * Adapts a full-screen ad object to MediationAgent. onPrepared calls a() on any earlier instance
 * and creates a new one for the slot with this agent as its callback receiver. It loads the new
 * instance from a bid payload or with age and gender targeting. Showing is gated on the instance's
 * field b: isReadyToShow and onActivityAttached both require it to be non-null. Network callbacks
 * map to base agent events, and a dismissal reports the agent ready to show again.
 */
package com.velvovik.adapters.mytarget;

import android.app.Activity;
import android.content.Context;

import com.velvovik.mediation.MediationAgent;

import h.ads.events.LocationInfo;
import sdk.ads.events.settings.ConsentSettings;

public final class MyTargetInterstitial extends MediationAgent implements com.my.target.gd.e.c {
	private final int slotId;
	private final BidInfo bidInfo;
	private com.my.target.gd.e interstitial;

	public MyTargetInterstitial(int slotId, BidInfo bidInfo) {
		super(String.valueOf(slotId));
		this.slotId = slotId;
		this.bidInfo = bidInfo;
	}

	@Override
	public void dispose() {
		super.dispose();
		detachTarget(interstitial);
		interstitial = null;
	}

	@Override
	protected void onDetachTarget(Object target) {
		super.onDetachTarget(target);
		if (target instanceof com.my.target.gd.e) {
			((com.my.target.gd.e) target).a();
		}
	}

	@Override
	protected void onPrepared() {
		try {
			com.my.target.gd.e target = this.interstitial;
			if (target != null) {
				target.a(); // destroy
			}
		} catch (Throwable e) {
			// The error is logged and loading continues with a new instance.
			logError("On destroy error: " + e);
		}

		Context context = getContext();
		com.my.target.gd.e newTarget = new com.my.target.gd.e(slotId, context);
		// The agent is stored in field e before either load call, so callbacks from that load
		// reach it.
		newTarget.e = this;

		this.interstitial = newTarget;

		BidInfo bidInfo = this.bidInfo;
		String bidPayload = bidInfo != null ? bidInfo.getBidPayload() : null;
		if (bidPayload != null) {
			// The payload is logged in full; without it, age and gender are mapped as in the
			// banner (1 and 2 kept, anything else -1).
			logInfo("Load with bid: " + bidPayload);
			newTarget.f(bidPayload);
		} else {
			com.my.target.common.d customParams = newTarget.getCustomParams();
			LocationInfo loc = ConsentSettings.locationInfo;
			customParams.h(loc.getAge());
			int gender = loc.getGender();
			customParams.j(gender == 1 ? 1 : (gender == 2 ? 2 : -1));

			newTarget.load();
		}
	}

	@Override
	public void onDestroyContent() {
		postInitialize();
	}

	@Override
	public boolean isReadyToShow() {
		// All three must hold, so a missing instance or a null b reports not ready even when the
		// base agent would allow showing.
		return super.isReadyToShow()
				&& interstitial != null
				&& interstitial.b != null;
	}

	@Override
	public void onClick(com.my.target.gd.e ad) {
		onAdClicked();
	}

	@Override
	public void onDismiss(com.my.target.gd.e ad) {
		// A dismissal calls onReadyToShow rather than a dismissed event.
		onReadyToShow();
	}

	@Override
	public void onDisplay(com.my.target.gd.e ad) {
		onAdShown();
	}

	@Override
	public void onLoad(com.my.target.gd.e ad) {
		onAdLoaded();
	}

	@Override
	public void onNoAd(String reason, com.my.target.gd.e ad) {
		onAdFailedToLoad(reason, 3, -1);
	}

	@Override
	public void onVideoCompleted(com.my.target.gd.e ad) {
	}

	@Override
	public void onActivityAttached(Activity activity) {
		com.my.target.gd.d target = interstitial;
		// With no instance or a null b the show is refused, and the bid stays unused.
		if ((target != null ? target.b : null) == null) {
			reportNotReady();
			return;
		}
		BidInfo bidInfo = this.bidInfo;
		// The bid is consumed only when i(activity) is actually reached.
		if (bidInfo != null) bidInfo.markAsUsed();

		target.i(activity);
	}
}
