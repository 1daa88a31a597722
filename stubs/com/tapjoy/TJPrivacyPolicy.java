// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

/** Keeps the values it is given; the stand-in sends them nowhere. */
public final class TJPrivacyPolicy {
	private TJStatus subjectToGDPR = TJStatus.UNKNOWN;
	private TJStatus userConsent = TJStatus.UNKNOWN;
	private TJStatus belowConsentAge = TJStatus.UNKNOWN;
	private String usPrivacy;

	TJPrivacyPolicy() {
	}

	public void setSubjectToGDPR(TJStatus value) {
		subjectToGDPR = value;
	}

	public void setUserConsent(TJStatus value) {
		userConsent = value;
	}

	public void setBelowConsentAge(TJStatus value) {
		belowConsentAge = value;
	}

	public void setUSPrivacy(String value) {
		usPrivacy = value;
	}
}
