// Stand-in for the Yandex Mobile Ads SDK, not the SDK: holds only the members this project calls.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
	public NativeAdException(String message) {
		super(message);
	}
}
