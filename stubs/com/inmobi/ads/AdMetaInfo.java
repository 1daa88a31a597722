// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
package com.inmobi.ads;

/** What the SDK tells about a fetched or loaded ad: its creative and its bid. */
public final class AdMetaInfo {
	private final String creativeID;
	private final double bid;

	public AdMetaInfo(String creativeID, double bid) {
		this.creativeID = creativeID;
		this.bid = bid;
	}

	public String getCreativeID() {
		return creativeID;
	}

	public double getBid() {
		return bid;
	}
}
