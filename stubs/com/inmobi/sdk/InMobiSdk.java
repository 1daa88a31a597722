// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

/**
 * init answers onInitializationComplete, posted to the main thread: with an error for an empty
 * account id, otherwise with null.
 */
public final class InMobiSdk {
	/** The consent key: whether the user gave GDPR consent. */
	public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

	private InMobiSdk() {
	}

	public static String getVersion() {
		return "10.1.4";
	}

	public static void init(Context context, final String accountId, JSONObject consent,
			final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(accountId == null || accountId.isEmpty()
						? new Error("Account id is empty") : null);
			}
		});
	}
}
