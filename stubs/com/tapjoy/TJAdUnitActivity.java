// Stand-in for the Tapjoy SDK, not the SDK: holds only the members this project calls.
package com.tapjoy;

import android.app.Activity;

/** The activity that shows Tapjoy content; the project only names its class. */
public class TJAdUnitActivity extends Activity {
}
