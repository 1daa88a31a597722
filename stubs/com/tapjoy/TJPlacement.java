// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
// Stand-in hooks (for tests only): the static performClick() and dismiss(boolean), which act on
// the placement whose content is on screen.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * A request for an empty placement name answers onRequestFailure with TJError(204, "No Fill");
 * any other name answers onRequestSuccess, then onContentReady. showContent() answers
 * onContentShow. Every answer is posted to the main thread.
 */
public final class TJPlacement {
	/** The error code of a request that found no content (HTTP "no content"). */
	private static final int NO_FILL = 204;

	private static TJPlacement showing;

	private final String name;
	private final TJPlacementListener listener;
	private TJPlacementVideoListener videoListener;
	private boolean contentReady;

	TJPlacement(String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public void setVideoListener(TJPlacementVideoListener listener) {
		videoListener = listener;
	}

	public boolean isContentReady() {
		return contentReady;
	}

	public void requestContent() {
		final TJPlacement placement = this;
		post(new Runnable() {
			@Override
			public void run() {
				if (name == null || name.isEmpty()) {
					listener.onRequestFailure(placement, new TJError(NO_FILL, "No Fill"));
					return;
				}
				listener.onRequestSuccess(placement);
				contentReady = true;
				listener.onContentReady(placement);
			}
		});
	}

	/** Shows the content when it is ready; otherwise does nothing. */
	public void showContent() {
		if (!contentReady) return;
		contentReady = false;
		showing = this;
		final TJPlacement placement = this;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onContentShow(placement);
			}
		});
	}

	/** Stand-in hook: the user clicks the content on screen. */
	public static void performClick() {
		TJPlacement placement = showing;
		if (placement != null) placement.listener.onClick(placement);
	}

	/**
	 * Stand-in hook: the content on screen closes; with videoCompleted, onVideoComplete is
	 * answered first.
	 */
	public static void dismiss(boolean videoCompleted) {
		TJPlacement placement = showing;
		if (placement == null) return;
		showing = null;
		if (videoCompleted && placement.videoListener != null) {
			placement.videoListener.onVideoComplete(placement);
		}
		placement.listener.onContentDismiss(placement);
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
