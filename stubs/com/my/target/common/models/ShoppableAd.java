// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common.models;

/**
 * One item of a shoppable ad. The project reads none
 * of its members.
 */
public class ShoppableAd {
}
