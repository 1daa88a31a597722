// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
// Stand-in hook (for tests only): performClick() (View's own) answers onAdClicked.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.BannerAdEventListener;
import java.util.Collections;
import java.util.Map;

/**
 * A placement id <= 0 answers load and preload with NO_FILL; any other id fills, named by its
 * placement id as the creative. A preload answers the price set by PreloadManager.setBidPrice,
 * or NO_FILL while none is set. Every answer is posted to the main thread.
 */
public class InMobiBanner extends FrameLayout {

	public enum AnimationType {
		ANIMATION_OFF
	}

	private final long placementId;
	private BannerAdEventListener listener;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		this.placementId = placementId;
	}

	public void setExtras(Map<String, String> extras) {
	}

	public void setEnableAutoRefresh(boolean enabled) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setListener(BannerAdEventListener listener) {
		this.listener = listener;
	}

	public void load() {
		final InMobiBanner banner = this;
		postMain(new Runnable() {
			@Override
			public void run() {
				BannerAdEventListener l = listener;
				if (l == null) return;
				if (placementId <= 0) {
					l.onAdLoadFailed(banner, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
				} else {
					l.onAdLoadSucceeded(banner, new AdMetaInfo(String.valueOf(placementId), PreloadManager.bidPrice()));
				}
			}
		});
	}

	public PreloadManager getPreloadManager() {
		final InMobiBanner banner = this;
		return new PreloadManager() {
			@Override
			public void preload() {
				postMain(new Runnable() {
					@Override
					public void run() {
						BannerAdEventListener l = listener;
						if (l == null) return;
						double price = bidPrice();
						if (placementId <= 0 || price <= 0) {
							l.onAdFetchFailed(banner, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
						} else {
							l.onAdFetchSuccessful(banner, new AdMetaInfo(String.valueOf(placementId), price));
						}
					}
				});
			}

			@Override
			public void load() {
				banner.load();
			}
		};
	}

	public void destroy() {
		listener = null;
	}

	@Override
	public boolean performClick() {
		final InMobiBanner banner = this;
		postMain(new Runnable() {
			@Override
			public void run() {
				BannerAdEventListener l = listener;
				if (l != null) l.onAdClicked(banner, Collections.emptyMap());
			}
		});
		return true;
	}

	private static void postMain(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
