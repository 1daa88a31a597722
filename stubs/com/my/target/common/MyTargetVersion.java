// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common;

/**
 * The SDK version the adapter reports.
 */
public final class MyTargetVersion {
	public static final String VERSION = "5.17.0";

	private MyTargetVersion() {
	}
}
