/*
 * Drives ExampleActivity through consent, ad display, click and dismissal. It waits with pumpUntil
 * between steps because each step depends on asynchronous callbacks.
 */
package com.velvovik.example

import android.view.View
import com.tapjoy.TJPlacement
import com.velvovik.pumpUntil
import com.velvovik.sdk.android.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Starts [ExampleActivity] under Robolectric: accepts the consent dialog and closes the ad that the
 * Tapjoy stand-in shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // The consent dialog appears asynchronously, so it cannot be clicked right after setup.
        pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cas_consent_accept)!!.performClick()
        pumpUntil { activity.isAdShown }
        TJPlacement.performClick()
        TJPlacement.dismiss(false)
        // Only onClosed sets isClosed, so this wait ends once the dismissal reaches the activity.
        pumpUntil { activity.isClosed }
    }
}
