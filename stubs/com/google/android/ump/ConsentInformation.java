// Stand-in for Google's User Messaging Platform SDK, not the SDK: holds only the members this
// project calls.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the consent status in memory, UNKNOWN at first. requestConsentInfoUpdate answers
 * success, posted to the main thread, with the form available and an UNKNOWN status turned to
 * REQUIRED, or the network error while UserMessagingPlatform.setOffline takes the update offline.
 */
public final class ConsentInformation {
	private int consentStatus = ConsentStatus.UNKNOWN;
	private boolean consentFormAvailable;

	ConsentInformation() {
	}

	public int getConsentStatus() {
		return consentStatus;
	}

	void setConsentStatus(int status) {
		consentStatus = status;
	}

	public boolean isConsentFormAvailable() {
		return consentFormAvailable;
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			final OnConsentInfoUpdateSuccessListener onSuccess,
			final OnConsentInfoUpdateFailureListener onFailure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (UserMessagingPlatform.updateOffline) {
					onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network"));
					return;
				}
				if (consentStatus == ConsentStatus.UNKNOWN) consentStatus = ConsentStatus.REQUIRED;
				consentFormAvailable = true;
				onSuccess.onConsentInfoUpdateSuccess();
			}
		});
	}

	public static final class ConsentStatus {
		public static final int UNKNOWN = 0;
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;

		private ConsentStatus() {
		}
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}
}
