// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
// The values are kept in the app's SharedPreferences; the getters let a test read them back
// (false while unset).
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLovinPrivacySettings {
	private static final String CONSENT = "has_user_consent";
	private static final String DO_NOT_SELL = "do_not_sell";
	private static final String AGE_RESTRICTED = "is_age_restricted_user";

	private AppLovinPrivacySettings() {
	}

	public static void setHasUserConsent(boolean value, Context context) {
		prefs(context).edit().putBoolean(CONSENT, value).apply();
	}

	public static boolean hasUserConsent(Context context) {
		return prefs(context).getBoolean(CONSENT, false);
	}

	public static void setDoNotSell(boolean value, Context context) {
		prefs(context).edit().putBoolean(DO_NOT_SELL, value).apply();
	}

	public static boolean isDoNotSell(Context context) {
		return prefs(context).getBoolean(DO_NOT_SELL, false);
	}

	public static void setIsAgeRestrictedUser(boolean value, Context context) {
		prefs(context).edit().putBoolean(AGE_RESTRICTED, value).apply();
	}

	public static boolean isAgeRestrictedUser(Context context) {
		return prefs(context).getBoolean(AGE_RESTRICTED, false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE);
	}
}
