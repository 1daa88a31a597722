/*
 * Runs the consent flow through the User Messaging Platform, then derives the status from stored
 * IAB TCF data rather than from the form's answer. showOnActivity starts a consent info update. On
 * success the form is loaded when it is required, available and, unless the request is explicit,
 * not yet obtained; it is then shown on the flow's activity. Dismissal either finishes on OBTAINED
 * or runs the success check again. Network failures retry after a second; every other end calls
 * postResult(0), and finishFlow replaces that with 0, 1 or 2 read from IABTCF_VendorConsents.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.internal.services.Sdk
import com.velvovik.sdk.base.MainExecutor
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import h.ads.events.ShowRequest
import sdk.ads.events.settings.ConsentSettings

internal class UmpConsentPresenter(
    flow: ShowRequest,
    context: Context
) : ConsentPresenter(flow),
    OnConsentFormLoadSuccessListener,
    OnConsentFormLoadFailureListener,
    OnConsentInfoUpdateSuccessListener,
    OnConsentInfoUpdateFailureListener,
    OnConsentFormDismissedListener {

    /**
     * Taken once, at construction, from the application context passed in by createPresenter.
     */
    private val consentInfo = UserMessagingPlatform.getConsentInformation(context)
    private var explicitRequest = false

    private fun requestConsentInfoUpdate(activity: Activity) {
        val params = ConsentRequestParameters.Builder()
        val consentMode = Sdk.settings().consentMode()
        // Consent mode 1 tags the request as under the age of consent.
        params.setTagForUnderAgeOfConsent(consentMode == 1)
        // The app id is passed only if it contains both the ca-app-pub- prefix and a tilde;
        // anything else sets null.
        val appId = (ConsentSettings.adManager as? AdsManagerImpl)
            ?.settings()
            ?.appId
            ?.takeIf {
                it.contains("ca-app-pub-") && it.contains('~')
            }
        params.setAdMobAppId(appId)
        val debug = ConsentDebugSettings.Builder(activity)
        debug.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
        val isUnder = Sdk.isUnderAgeTag()
        // When the under-age tag is true, testing is forced; otherwise only the configured hashed
        // test device ids are added. The EEA debug geography is set in both cases.
        when {
            isUnder == true -> debug.setForceTesting(true)
            else -> {
                for (hashId in ConsentSettings.settings.testDeviceIds()) {
                    debug.addTestDeviceHashedId(hashId)
                }
            }
        }
        params.setConsentDebugSettings(debug.build())
        consentInfo.requestConsentInfoUpdate(activity, params.build(), this, this)
    }

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            Log.e("CAS.AI", "Consent form dismissed with error: ${error.message}")
        }
        // After dismissal, OBTAINED ends the flow; any other status runs the check again, which
        // may load and show the form again.
        if (consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            postResult(0)
        } else {
            onConsentInfoUpdateSuccess()
        }
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.e("CAS.AI", "Consent dialog: ${error.message}")
        // Error code 2, the network error, retries a second later with the flow's current
        // activity; with no activity the flow stays open.
        if (error.errorCode == 2) {
            val activity = flow.preferredActivity ?: return
            MainExecutor.postDelayed(1000) { requestConsentInfoUpdate(activity) }
        } else {
            postResult(0)
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        // For example, an implicit request with status OBTAINED skips the form, while an explicit
        // one reloads it so the user can change consent. NOT_REQUIRED, or no available form,
        // always ends with postResult(0).
        if ((explicitRequest || consentInfo.consentStatus != ConsentInformation.ConsentStatus.OBTAINED)
            && consentInfo.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
            && consentInfo.isConsentFormAvailable
        ) {
            // Loads the form with the provider's context; onConsentFormLoadSuccess later shows it
            // on the flow's activity.
            UserMessagingPlatform.loadConsentForm(
                Sdk.contextProvider().context, this, this
            )
        } else {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "The Consent dialog is not required")
            }
            postResult(0)
        }
    }

    override fun present(context: Context, isExplicit: Boolean) {
        explicitRequest = isExplicit
        val status = consentInfo.consentStatus
        // An implicit request finishes at once unless the status is UNKNOWN or REQUIRED;
        // finishFlow replaces the 0 passed here.
        if (!isExplicit && status != ConsentInformation.ConsentStatus.UNKNOWN
            && status != ConsentInformation.ConsentStatus.REQUIRED
        ) {
            finishFlow(0)
        } else {
            MainExecutor.post(this)
        }
    }

    // The result is taken from the stored IAB TCF vendor consents.
    override fun finishFlow(result: Int) {
        val context = Sdk.contextProvider().context
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // No stored string gives 0, exactly "0" gives 2, and any other value gives 1, whatever
        // result was passed in.
        val vendorConsents = prefs.getString("IABTCF_VendorConsents", null)
        val status = when {
            vendorConsents == null -> 0
            vendorConsents == "0" -> 2
            else -> 1
        }
        super.finishFlow(status)
    }

    override fun showOnActivity(activity: Activity) {
        // Each call, including one made through attachActivity and run, starts a fresh info
        // update.
        requestConsentInfoUpdate(activity)
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        Log.e("CAS.AI", "Consent dialog: ${error.message}")
        // Error code 2, the network error, runs the check again a second later, which reloads
        // the form.
        if (error.errorCode == 2) {
            MainExecutor.postDelayed(1000) { onConsentInfoUpdateSuccess() }
        } else {
            postResult(0)
        }
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        // Without an activity the loaded form is dropped and the flow stays open.
        val activity = flow.preferredActivity ?: return
        if (activity.window != null) {
            form.show(activity, this)
        } else {
            if (Sdk.isDebugEnabled()) {
                Log.d("CAS.AI", "The Consent dialog cannot be shown on Activity with null windows")
            }
            // Retries every second while the flow keeps the same activity. If attachActivity has
            // swapped the activity, this form is abandoned, and the new activity's run requests
            // the form again.
            MainExecutor.postDelayed(1000) {
                if (activity == flow.preferredActivity) {
                    onConsentFormLoadSuccess(form)
                }
            }
        }
    }
}
