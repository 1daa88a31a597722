// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.sdk;

/** The configuration that initializeSdk answers with; the project reads nothing from it. */
public final class AppLovinSdkConfiguration {
	AppLovinSdkConfiguration() {
	}
}
