/*
 * Drives the consent dialog and the UMP form through AdsManagerImpl configs and ShowRequest flows
 * under Robolectric, judging each outcome by the statuses the wish callback hears. Before each
 * test, reflection clears the SDK's context provider and the consent manager's pending and
 * presented flows, so every test starts as a new process would. manager() builds a manager whose
 * JSON puts the consent mode in autoPresentDelay and then waits for a marker task. The tests then
 * find the latest showing dialog, click its buttons, and check the status stored in shared
 * preferences.
 */
package com.velvovik

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.ump.UserMessagingPlatform
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdType
import h.ads.events.ShowRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Activity is lazy so that it is built only in tests that touch it, after freshSdk has
     * run. Tests configured from the Application never create one before they mean to.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** The statuses the callback got; -1 marks one that came off the main thread. */
    private val answers = ArrayList<Int>()
    private val wish = object : ShowRequest.Callback {
        override fun onRewarded(level: Int) {
            answers += if (Looper.getMainLooper().isCurrentThread) level else -1
        }
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, so a field inherited
     * from a superclass would throw NoSuchFieldException.
     */
    private fun Any.poke(field: String, value: Any?) =
        javaClass.getDeclaredField(field).apply { isAccessible = true }.set(this, value)

    /** A fresh process: this test's Application, no consent flow pending or presented. */
    @Before
    fun freshSdk() {
        Sdk.contextProvider().poke("application", null)
        Sdk.contextProvider().poke("current", null)
        Sdk.consentManager().poke("currentPresenter", null)
        Sdk.consentManager().poke("pendingFlow", null)
        // Clears both offline flags the retry test sets: by that test's comments, the first fails
        // the consent info update and the second fails the form load.
        UserMessagingPlatform.setOffline(false, false)
    }

    /** Configures a manager with consent mode [mode] and waits until it has handed its config over. */
    private fun manager(mode: Int, context: Context = activity, flow: ShowRequest? = null) {
        // The manager is not kept, because the tests only observe what it hands to the consent
        // manager.
        AdsManagerImpl(context, """{"autoPresentDelay": $mode}""", AdType.Interstitial, null, flow)
        val done = AtomicBoolean()
        // A postLater task posted after construction serves as a marker: once it has run, the work
        // the constructor queued earlier is taken to be done.
        MainExecutor.postLater { done.set(true) }
        pumpUntil { done.get() }
    }

    /**
     * Plants a pending flow as if an earlier launch had queued one, and gives it the wish so its
     * answer is recorded.
     */
    private fun pending() = Sdk.consentManager().poke("pendingFlow", ShowRequest().withWish(wish))

    private fun shownDialog(): Dialog {
        // Waits for a dialog that is showing, not merely created, since the latest dialog can
        // exist before it is shown.
        pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.view(id: Int) = findViewById<TextView>(id)!!

    private fun Dialog.text(id: Int) = view(id).text.toString()

    /**
     * Child i of the agreements layout; row 2 is the one whose text differs by region.
     */
    private fun Dialog.row(i: Int) = findViewById<LinearLayout>(R.id.cas_consent_agrees)!!.getChildAt(i) as TextView

    @Test
    fun acceptStoresOneAndDeclineStoresTwo() {
        manager(1)
        // Each pass resets the stored status to 0 so that the explicit show presents the dialog
        // again. Accept must then store 1 and decline must store 2.
        for ((button, status) in listOf(R.id.cas_consent_accept to 1, R.id.cas_consent_decline to 2)) {
            Sdk.settings().setConsentStatus(0)
            answers.clear()
            ShowRequest().withWish(wish).withLocation("https://app.example/p").withActivity(activity).show()
            val dialog = shownDialog()
            val body = dialog.view(R.id.cas_consent_body).text as Spanned
            // The location given to the request becomes the only link in the body text.
            assertEquals("https://app.example/p", body.getSpans(0, body.length, URLSpan::class.java).single().url)
            assertEquals(activity.getString(R.string.cas_consent_decline), dialog.text(R.id.cas_consent_decline))
            assertEquals("You authorize the store or access to device information", dialog.row(2).text)
            // Each of the three agreement rows has a start drawable.
            assertTrue((0..2).all { dialog.row(it).compoundDrawablesRelative[0] != null })
            dialog.view(button).performClick()
            pumpUntil { answers.isNotEmpty() }
            assertEquals(listOf(status), answers)
            assertFalse(dialog.isShowing)
            // Stored where a restart reads it again.
            assertEquals(status, app.getSharedPreferences("com.velvovik.sdk", 0).getInt("consent_status", 0))
        }
    }

    @Test
    fun flowGivenWithTheManagerTurnsOffOrReplacesTheAutomaticOne() {
        // The first flow is built with false, so no dialog appears by itself and an explicit show
        // must open one. The second flow is ready with a location and is shown in place of the
        // plain pending flow.
        for (flow in listOf(ShowRequest(false), ShowRequest().withWish(wish).withLocation("https://app.example/p"))) {
            Sdk.consentManager().poke("pendingFlow", ShowRequest()) // as a new process starts
            manager(1, flow = flow)
            if (flow.isReady) {
                val body = shownDialog().view(R.id.cas_consent_body).text as Spanned
                assertEquals("https://app.example/p", body.getSpans(0, body.length, URLSpan::class.java).single().url)
            } else {
                assertNull(ShadowDialog.getLatestDialog())
                ShowRequest().withWish(wish).withActivity(activity).show()
            }
            shownDialog().view(R.id.cas_consent_accept).performClick()
            // answers is not cleared between passes, so the second pass waits for a total of two.
            pumpUntil { answers.size == (if (flow.isReady) 2 else 1) }
            Sdk.settings().setConsentStatus(0) // a new user again
        }
        // Neither the disabled flow nor the planted pending flow has a wish, so only the explicit
        // show and the replacing flow answer, and both answer by accepting.
        assertEquals(listOf(1, 1), answers)
    }

    @Test
    fun storedStatusSkipsTheDialogUntilAskedAgain() {
        Sdk.setContext(app)
        Sdk.settings().setConsentStatus(2)
        pending()
        manager(1, app) // presents the pending (implicit) flow, finished without an Activity
        // The implicit flow answers with the stored 2 and shows no dialog.
        pumpUntil { answers.size == 1 }
        assertNull(ShadowDialog.getLatestDialog())
        // Asked again explicitly, the user can change the stored answer.
        ShowRequest().withWish(wish).withActivity(activity).show()
        shownDialog().view(R.id.cas_consent_accept).performClick()
        pumpUntil { answers.size == 2 }
        assertEquals(listOf(2, 1), answers)
    }

    @Test
    fun disabledFlowAnswersZeroAtOnce() {
        manager(1)
        // A request built with false answers 0 synchronously, before any pumping.
        ShowRequest(false).withWish(wish).withActivity(activity).show()
        assertEquals(listOf(0), answers)
        // Mode 0 turns the flow off even for a request built ready.
        manager(0)
        ShowRequest().withWish(wish).withActivity(activity).show()
        assertEquals(listOf(0, 0), answers)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun ccpaRegionChangesDeclineAndThirdRow() {
        // commit writes synchronously, so the region is already stored when the manager is
        // configured.
        app.getSharedPreferences("com.velvovik.sdk", 0).edit().putString("consent_region", "ccpa").commit()
        manager(1)
        ShowRequest().withActivity(activity).show()
        val dialog = shownDialog()
        // In the ccpa region the decline button reads "do not sell" and row 2 speaks of sale or
        // sharing.
        assertEquals(activity.getString(R.string.cas_consent_do_not_sell), dialog.text(R.id.cas_consent_decline))
        assertEquals("You authorize the sale or sharing of device information", dialog.row(2).text)
    }

    @Test
    fun umpFormWithStoredTcfConsentsFinishesWithTheirStatus() {
        val tcf = PreferenceManager.getDefaultSharedPreferences(app)
        tcf.edit().putString("IABTCF_VendorConsents", "0").commit()
        manager(1)
        // Explicit: the form is shown; the stand-in's form stores the consents "1".
        ShowRequest().withWish(wish).withActivity(activity).show()
        pumpUntil { answers.size == 1 }
        // Implicit, with consent obtained: finishes at once with the stored "0".
        tcf.edit().putString("IABTCF_VendorConsents", "0").commit()
        pending()
        manager(1)
        pumpUntil { answers.size == 2 }
        // The form stored vendor consents "1" and the wish heard 1; the stored "0" gave 2, and
        // that 2 is also kept as the settings status.
        assertEquals(listOf(1, 2), answers)
        assertEquals(2, Sdk.settings().consentStatus())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun umpRetriesANetworkErrorASecondLaterUntilTheNetworkIsBack() {
        val looper = shadowOf(Looper.getMainLooper())
        // Runs at most ten tasks that are due now, and tells whether none is left: a retry waits.
        fun settles() = repeat(10) { if (!looper.isIdle) looper.runOneTask() }.let { looper.isIdle }
        manager(2)
        UserMessagingPlatform.setOffline(true, true)
        ShowRequest().withWish(wish).withActivity(activity).show()
        assertTrue(settles()) // the consent info update failed
        UserMessagingPlatform.setOffline(false, true)
        looper.runOneTask() // the update's retry, which succeeds
        assertTrue(settles()) // the form load failed
        UserMessagingPlatform.setOffline(false, false)
        // Back online, pumping runs the delayed retries until the wish hears 1.
        pumpUntil { answers.isNotEmpty() }
        assertEquals(listOf(1), answers)
    }

    @Test
    fun flowWithoutActivityWaitsAndFollowsTheActivity() {
        pending()
        manager(1, app) // configured from the Application: no Activity yet
        // Without an Activity the flow stays presenting rather than finishing, and waits for one
        // to appear.
        assertTrue(Sdk.consentManager().isPresenting)
        assertNull(ShadowDialog.getLatestDialog())
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val dialog = shownDialog()
        // Destroying the Activity dismisses its dialog. The flow stays pending and shows again on
        // the next Activity that starts.
        first.pause().stop().destroy()
        pumpUntil { !dialog.isShowing }
        Robolectric.buildActivity(Activity::class.java).setup()
        shownDialog().view(R.id.cas_consent_accept).performClick()
        pumpUntil { answers.isNotEmpty() }
        assertEquals(listOf(1), answers)
    }
}
