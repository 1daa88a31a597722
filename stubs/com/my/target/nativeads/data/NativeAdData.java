// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.nativeads.data;

/**
 * The ad data that NativeAd.NativeAdListener.onLoad
 * receives. The project reads none of its members.
 */
public class NativeAdData {
}
