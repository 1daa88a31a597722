// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.common;

/**
 * The targeting parameters of an ad request. The
 * project calls h(age) and j(gender); getAge() and getGender() are stand-in hooks a test reads.
 */
public final class d {
	private int age;
	private int gender = -1;

	/** Sets the user's age. */
	public void h(int age) {
		this.age = age;
	}

	/** Sets the user's gender: 1, 2, or -1 for unknown. */
	public void j(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}
}
