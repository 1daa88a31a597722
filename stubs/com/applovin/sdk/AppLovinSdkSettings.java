// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each setting in a field and acts on none of them; the constructor ignores its context, and
 * the ad unit list is copied.
 */
public final class AppLovinSdkSettings {
	private boolean muted;
	private boolean verboseLogging;
	private boolean creativeDebuggerEnabled = true;
	private List<String> initializationAdUnitIds = new ArrayList<>();

	public AppLovinSdkSettings(Context context) {
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean value) {
		muted = value;
	}

	public void setVerboseLogging(boolean value) {
		verboseLogging = value;
	}

	public void setInitializationAdUnitIds(List<String> adUnitIds) {
		initializationAdUnitIds = new ArrayList<>(adUnitIds);
	}

	public boolean isCreativeDebuggerEnabled() {
		return creativeDebuggerEnabled;
	}

	public void setCreativeDebuggerEnabled(boolean value) {
		creativeDebuggerEnabled = value;
	}
}
