// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

public enum TJStatus {
	FALSE,
	TRUE,
	UNKNOWN
}
