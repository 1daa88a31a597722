// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

public final class TapjoyLog {
	private static boolean debugEnabled;

	private TapjoyLog() {
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}
