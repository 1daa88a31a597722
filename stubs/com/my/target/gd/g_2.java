// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.gd;

/**
 * The reward h_2.c.onReward receives. The project
 * reads none of its members.
 */
public final class g_2 {
}
