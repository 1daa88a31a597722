// Stand-in for the AppLovin SDK, not the SDK: holds only the members this project calls.
package com.applovin.adview;

import android.app.Activity;

/** The activity that shows AppLovin fullscreen ads; the project only names its class. */
public class AppLovinFullscreenActivity extends Activity {
}
