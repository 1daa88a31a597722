// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common.models;

/**
 * The media type of an audio MediaBanner. The project
 * reads none of its members.
 */
public class AudioData {
}
