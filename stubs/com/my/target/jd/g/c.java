// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target.jd.g;

import androidx.annotation.Nullable;

/**
 * The data of a loaded native ad, a plain holder. The
 * public fields are what the getters return; a new one is empty, a "web" ad with no rating.
 */
public class c extends b {
	@Nullable
	public String title;
	@Nullable
	public String description;
	@Nullable
	public String body;
	/** "store" for an app in a store, "web" for a site. */
	@Nullable
	public String navigationType = "web";
	/** The store (e.g. "play.google.com") of a "store" ad, the site of a "web" ad. */
	@Nullable
	public String domain;
	public float rating;
	public int votes;
	@Nullable
	public com.my.target.common.j.b icon;
	@Nullable
	public com.my.target.common.j.b image;
	@Nullable
	public String label;
	@Nullable
	public String fallbackLabel;
	public boolean hasAdChoices;

	/** The title. */
	@Nullable
	public String e() {
		return title;
	}

	/** The description. */
	@Nullable
	public String d() {
		return description;
	}

	/** The body text. */
	@Nullable
	public String k() {
		return body;
	}

	/** The navigation type, "store" or "web". */
	@Nullable
	public String i() {
		return navigationType;
	}

	/** The store or site domain. */
	@Nullable
	public String g() {
		return domain;
	}

	/** The rating, 0 when there is none. */
	public float j() {
		return rating;
	}

	/** The number of reviews. */
	public int l() {
		return votes;
	}

	/** The icon image. */
	@Nullable
	public com.my.target.common.j.b h() {
		return icon;
	}

	/** The main image. */
	@Nullable
	public com.my.target.common.j.b q() {
		return image;
	}

	/** The ad label. */
	@Nullable
	public String f() {
		return label;
	}

	/** The label to show when f() is null. */
	@Nullable
	public String c() {
		return fallbackLabel;
	}

	/** Whether the ad has AdChoices. */
	public boolean s() {
		return hasAdChoices;
	}
}
