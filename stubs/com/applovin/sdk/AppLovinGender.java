// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.sdk;

public enum AppLovinGender {
	MALE,
	FEMALE
}
