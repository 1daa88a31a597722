// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

public interface TJPlacementListener {
	void onRequestSuccess(TJPlacement placement);

	void onRequestFailure(TJPlacement placement, TJError error);

	void onContentReady(TJPlacement placement);

	void onContentShow(TJPlacement placement);

	void onContentDismiss(TJPlacement placement);

	void onClick(TJPlacement placement);
}
