// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.sdk;

/** Keeps the targeting values it is given; null while unset. */
public final class AppLovinTargetingData {
	private AppLovinGender gender;
	private Integer yearOfBirth;

	AppLovinTargetingData() {
	}

	public AppLovinGender getGender() {
		return gender;
	}

	public void setGender(AppLovinGender value) {
		gender = value;
	}

	public Integer getYearOfBirth() {
		return yearOfBirth;
	}

	public void setYearOfBirth(Integer value) {
		yearOfBirth = value;
	}
}
