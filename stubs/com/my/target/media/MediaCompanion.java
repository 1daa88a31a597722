// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.media;

/**
 * The companion type VideoAd.getCompanion() returns.
 * The project reads none of its members.
 */
public class MediaCompanion {
}
