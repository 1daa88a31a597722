// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common.menu;

/**
 * The menu factory type that AdConfig and
 * AdConfigSettings return. The project calls no member of it.
 */
public interface MenuFactory {
}
