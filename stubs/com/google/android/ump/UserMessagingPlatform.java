// Stand-in for Google's User Messaging Platform SDK, not the SDK: holds only the members this
// project calls.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One ConsentInformation for the process; loadConsentForm answers a form, posted to main. A test
 * takes the network away with setOffline: the consent info update, or the form load, then fails
 * with code 2, the network error.
 */
public final class UserMessagingPlatform {
	private static final ConsentInformation consentInformation = new ConsentInformation();
	static boolean updateOffline;
	private static boolean formOffline;

	public static void setOffline(boolean update, boolean form) {
		updateOffline = update;
		formOffline = form;
	}

	private UserMessagingPlatform() {
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return consentInformation;
	}

	public static void loadConsentForm(Context context,
			final OnConsentFormLoadSuccessListener onSuccess,
			final OnConsentFormLoadFailureListener onFailure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (formOffline) onFailure.onConsentFormLoadFailure(new FormError(2, "No network"));
				else onSuccess.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
			}
		});
	}

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm form);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError error);
	}
}
