// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.inmobi.ads.listeners.NativeAdEventListener;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * load(response) loads the ad of a bid response. A placement id <= 0 answers NO_FILL; a
 * response that is not a JSON object answers INTERNAL_ERROR; otherwise the ad's parts are read
 * from the response: "adTitle", "adDescription", "adCtaText", "adIconUrl", "isVideo",
 * "customAdContent" (an object) and "aspectRatio" (width / height of the primary view), each
 * optional. reportAdClickAndOpenLandingPage() answers onAdClicked. Every answer is posted to the
 * main thread.
 */
public final class InMobiNative {
	private final Context context;
	private final long placementId;
	private NativeAdEventListener listener;
	private JSONObject ad;

	public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
		this.context = context;
		this.placementId = placementId;
		this.listener = listener;
	}

	public void load(final byte[] response) {
		final InMobiNative nativeAd = this;
		post(new Runnable() {
			@Override
			public void run() {
				NativeAdEventListener l = listener;
				if (l == null) return;
				if (placementId <= 0) {
					l.onAdLoadFailed(nativeAd, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
					return;
				}
				try {
					ad = new JSONObject(new String(response, StandardCharsets.UTF_8));
				} catch (JSONException e) {
					l.onAdLoadFailed(nativeAd, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR));
					return;
				}
				l.onAdLoadSucceeded(nativeAd, new AdMetaInfo(String.valueOf(placementId), PreloadManager.bidPrice()));
			}
		});
	}

	public String getAdTitle() {
		return part("adTitle");
	}

	public String getAdDescription() {
		return part("adDescription");
	}

	public String getAdCtaText() {
		return part("adCtaText");
	}

	public String getAdIconUrl() {
		return part("adIconUrl");
	}

	public Boolean isVideo() {
		return ad == null || !ad.has("isVideo") ? null : ad.optBoolean("isVideo");
	}

	public JSONObject getCustomAdContent() {
		return ad == null ? null : ad.optJSONObject("customAdContent");
	}

	/** The primary view for the width, with the height of the ad's aspect ratio when it has one. */
	public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
		if (ad == null) return null;
		double ratio = ad.optDouble("aspectRatio", 0);
		int height = ratio > 0 ? (int) Math.round(width / ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
		View view = convertView != null ? convertView : new FrameLayout(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return view;
	}

	public void reportAdClickAndOpenLandingPage() {
		final InMobiNative nativeAd = this;
		post(new Runnable() {
			@Override
			public void run() {
				NativeAdEventListener l = listener;
				if (l != null) l.onAdClicked(nativeAd);
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
		ad = null;
	}

	private String part(String key) {
		return ad == null || !ad.has(key) ? null : ad.optString(key);
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
