// Stand-in for Google's User Messaging Platform SDK, not the SDK: holds only the members this
// project calls.
package com.google.android.ump;

import android.content.Context;

/** The stand-in keeps no debug behaviour: these settings change nothing. */
public final class ConsentDebugSettings {
	private ConsentDebugSettings() {
	}

	public static final class DebugGeography {
		public static final int DEBUG_GEOGRAPHY_EEA = 1;

		private DebugGeography() {
		}
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Builder setDebugGeography(int debugGeography) {
			return this;
		}

		public Builder setForceTesting(boolean forceTesting) {
			return this;
		}

		public Builder addTestDeviceHashedId(String hashedId) {
			return this;
		}

		public ConsentDebugSettings build() {
			return new ConsentDebugSettings();
		}
	}
}
