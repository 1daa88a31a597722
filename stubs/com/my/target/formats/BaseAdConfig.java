// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.formats;

/**
 * The ad settings type that AdConfig,
 * AdConfigSettings and the format interfaces name. The project calls no member of it.
 */
public interface BaseAdConfig {
}
