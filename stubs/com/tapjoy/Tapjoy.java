// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
	private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();
	private static boolean connected;
	private static boolean debugEnabled;
	private static Activity activity;

	private Tapjoy() {
	}

	public static String getVersion() {
		return "13.1.2";
	}

	public static TJPrivacyPolicy getPrivacyPolicy() {
		return privacyPolicy;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setActivity(Activity value) {
		activity = value;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/**
	 * A non-empty app id connects: onConnectSuccess, posted to the main thread. An empty one
	 * answers onConnectFailure.
	 */
	public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
			final TJConnectListener listener) {
		final boolean success = sdkKey != null && !sdkKey.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					connected = true;
					listener.onConnectSuccess();
				} else {
					listener.onConnectFailure();
				}
			}
		});
	}

	public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
		return new TJPlacement(placementName, listener);
	}
}
