// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * getInstance gives a new instance holding the settings it is given. initializeSdk answers
 * onSdkInitialized, posted to the main thread.
 */
public final class AppLovinSdk {
	public static final String VERSION = "11.10.1";

	private final AppLovinSdkSettings settings;
	private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
	private String mediationProvider;
	private String userIdentifier;

	private AppLovinSdk(AppLovinSdkSettings settings) {
		this.settings = settings;
	}

	public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings,
			Context context) {
		return new AppLovinSdk(settings);
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}

	public AppLovinTargetingData getTargetingData() {
		return targetingData;
	}

	public void setMediationProvider(String value) {
		mediationProvider = value;
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}

	public void setUserIdentifier(String value) {
		userIdentifier = value;
	}

	public void initializeSdk(final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSdkInitialized(new AppLovinSdkConfiguration());
			}
		});
	}

	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}
}
