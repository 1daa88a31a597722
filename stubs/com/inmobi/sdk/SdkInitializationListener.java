// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
package com.inmobi.sdk;

public interface SdkInitializationListener {
	/** @param error null when the SDK is initialized. */
	void onInitializationComplete(Error error);
}
