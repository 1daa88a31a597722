// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
// Stand-in hooks (for tests only): the static performClick(), dismiss(boolean) and
// failNextShow(); the first two act on the interstitial on screen.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.Collections;
import java.util.Map;

/**
 * A placement id <= 0 answers load and preload with NO_FILL; any other id fills, named by its
 * placement id as the creative. A preload answers the price set by PreloadManager.setBidPrice,
 * or NO_FILL while none is set. show() answers onAdDisplayed, or onAdDisplayFailed when the ad
 * is not ready. Every answer is posted to the main thread.
 */
public final class InMobiInterstitial {
	private static InMobiInterstitial showing;
	private static boolean failNextShow;

	private final long placementId;
	private final InterstitialAdEventListener listener;
	private boolean ready;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void setExtras(Map<String, String> extras) {
	}

	public boolean isReady() {
		return ready;
	}

	public void load() {
		final InMobiInterstitial ad = this;
		post(new Runnable() {
			@Override
			public void run() {
				if (placementId <= 0) {
					listener.onAdLoadFailed(ad, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
				} else {
					ready = true;
					listener.onAdLoadSucceeded(ad, ad.metaInfo());
				}
			}
		});
	}

	public PreloadManager getPreloadManager() {
		final InMobiInterstitial ad = this;
		return new PreloadManager() {
			@Override
			public void preload() {
				post(new Runnable() {
					@Override
					public void run() {
						if (placementId <= 0 || bidPrice() <= 0) {
							listener.onAdFetchFailed(ad, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
						} else {
							listener.onAdFetchSuccessful(ad, ad.metaInfo());
						}
					}
				});
			}

			@Override
			public void load() {
				ad.load();
			}
		};
	}

	public void show() {
		final InMobiInterstitial ad = this;
		final boolean fails = !ready || failNextShow;
		failNextShow = false;
		ready = false;
		if (!fails) showing = this;
		post(new Runnable() {
			@Override
			public void run() {
				if (fails) listener.onAdDisplayFailed(ad);
				else listener.onAdDisplayed(ad, ad.metaInfo());
			}
		});
	}

	private AdMetaInfo metaInfo() {
		return new AdMetaInfo(String.valueOf(placementId), PreloadManager.bidPrice());
	}

	/** Stand-in hook: the user clicks the interstitial on screen. */
	public static void performClick() {
		final InMobiInterstitial ad = showing;
		if (ad == null) return;
		post(new Runnable() {
			@Override
			public void run() {
				ad.listener.onAdClicked(ad, Collections.emptyMap());
			}
		});
	}

	/**
	 * Stand-in hook: the interstitial on screen closes; with rewardsUnlocked, onRewardsUnlocked is
	 * answered first.
	 */
	public static void dismiss(final boolean rewardsUnlocked) {
		final InMobiInterstitial ad = showing;
		if (ad == null) return;
		showing = null;
		post(new Runnable() {
			@Override
			public void run() {
				if (rewardsUnlocked) ad.listener.onRewardsUnlocked(ad, Collections.emptyMap());
				ad.listener.onAdDismissed(ad);
			}
		});
	}

	/** Stand-in hook: the next show() fails to display, as when the ad can't be shown. */
	public static void failNextShow() {
		failNextShow = true;
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
