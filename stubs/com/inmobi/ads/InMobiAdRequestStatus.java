// Stand-in for the InMobi SDK, not the SDK: holds only the members this project calls.
package com.inmobi.ads;

/** Why a request failed: a status code and its message. */
public final class InMobiAdRequestStatus {

	public enum StatusCode {
		NETWORK_UNREACHABLE,
		NO_FILL,
		REQUEST_TIMED_OUT,
		INTERNAL_ERROR
	}

	private final StatusCode statusCode;

	public InMobiAdRequestStatus(StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	public StatusCode getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		switch (statusCode) {
			case NETWORK_UNREACHABLE:
				return "Network unreachable";
			case NO_FILL:
				return "No fill";
			case REQUEST_TIMED_OUT:
				return "Request timed out";
			default:
				return "Internal error";
		}
	}
}
