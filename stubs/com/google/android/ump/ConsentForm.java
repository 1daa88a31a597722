// Stand-in for Google's User Messaging Platform SDK, not the SDK: holds only the members this
// project calls.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * show() stands for the user giving consent: posted to the main thread, it stores the IAB TCF
 * vendor consents "1" in the activity's default SharedPreferences, sets the status OBTAINED and
 * answers the dismissal with no error.
 */
public final class ConsentForm {
	private final ConsentInformation consentInformation;

	ConsentForm(ConsentInformation consentInformation) {
		this.consentInformation = consentInformation;
	}

	public void show(final Activity activity, final OnConsentFormDismissedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PreferenceManager.getDefaultSharedPreferences(activity).edit()
						.putString("IABTCF_VendorConsents", "1")
						.apply();
				consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
				listener.onConsentFormDismissed(null);
			}
		});
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}
