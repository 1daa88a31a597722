// Stand-in for Google's User Messaging Platform SDK, not the SDK: holds only the members this
// project calls.
package com.google.android.ump;

/** The stand-in answers every request the same way: these parameters change nothing. */
public final class ConsentRequestParameters {
	private ConsentRequestParameters() {
	}

	public static final class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean underAge) {
			return this;
		}

		public Builder setAdMobAppId(String appId) {
			return this;
		}

		public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
