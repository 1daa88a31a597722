package com.velvovik.adapters.mytarget;

/**
 * The payload of a myTarget bid. It serves one ad: after markAsUsed() there is no payload.
 */
public final class BidInfo {
	private volatile String bidPayload;

	public BidInfo(String bidPayload) {
		this.bidPayload = bidPayload;
	}

	/**
	 * The payload, or null once used.
	 */
	public String getBidPayload() {
		return bidPayload;
	}

	public void markAsUsed() {
		bidPayload = null;
	}
}
