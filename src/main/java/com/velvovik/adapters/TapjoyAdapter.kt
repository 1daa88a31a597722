/*
 * Connects the Tapjoy SDK as one mediation network and builds its interstitial and rewarded
 * agents. initMain first writes consent, age and do-not-sell values into the Tapjoy privacy
 * policy. If the SDK is already connected, it reports success at once; otherwise it calls
 * Tapjoy.connect with this adapter as listener. The result then arrives in onConnectSuccess or
 * onConnectFailure, and both end in onInitialized. The connect call reads appID, which
 * prepareSettings fills from the network settings while it is still empty.
 */
package com.velvovik.adapters

import android.content.Context
import com.velvovik.adapters.tapjoy.TapjoyFullscreenAd
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.NetworkInitializer
import com.velvovik.mediation.bidding.BiddingResult
import com.tapjoy.TJAdUnitActivity
import com.tapjoy.TJConnectListener
import com.tapjoy.TJStatus
import com.tapjoy.Tapjoy
import com.tapjoy.TapjoyLog
import h.ads.events.AdSize
import h.ads.events.AdapterVersions
import java.util.Hashtable
import kotlin.reflect.KClass

@Suppress("unused")
class TapjoyAdapter : NetworkInitializer("Tapjoy"), TJConnectListener {

    override val versionAndVerify: String
        get() = Tapjoy.getVersion()

    override val networkClass: KClass<*>
        get() = TJAdUnitActivity::class

    override val adapterVersion: String
        get() = "13.1.2.0"

    override val requiredVersion: String
        get() = "13.1.2"

    /**
     * Yields a message only when all three isAdapterSupported checks are false; any one supported
     * adapter makes the result null.
     */
    override fun getIntegrationError(context: Context): String? {
        return if (!AdapterVersions.isAdapterSupported("AppLovin") && !AdapterVersions.isAdapterSupported("IronSource")
                && !AdapterVersions.isAdapterSupported("FairBid")) {
            "To increase your revenue from the Tapjoy,\n" +
                    "you need to integrate at least one of networks: AppLovin, IronSource, Fyber"
        } else null
    }

    override fun getVerifyError(): String? {
        return if (appID.isEmpty()) "App Id is empty" else null
    }

    override fun prepareSettings(info: NetworkInfo) {
        // An appID that is already set is kept; otherwise the appId settings key is read, and a
        // missing key leaves it empty, which getVerifyError then reports.
        if (appID.isEmpty()) {
            appID = info.readSettings().optString("appId", "")
        }
    }

    override fun initMain() {
        val privacy = Tapjoy.getPrivacyPolicy()
        // One consent value feeds both the GDPR-subject flag and the user-consent flag, and null
        // becomes TJStatus.UNKNOWN through toTapjoyStatus.
        val status = privacySettings.getConsent("Tapjoy").toTapjoyStatus()
        privacy.setSubjectToGDPR(status)
        privacy.setUserConsent(status)
        privacy.setBelowConsentAge(privacySettings.getAgeRestricted("Tapjoy").toTapjoyStatus())
        // The US privacy string comes from the do-not-sell value: true and false differ only in
        // the opt-out character (Y or N), and null sends the all-unknown form.
        privacy.setUSPrivacy(
            when (privacySettings.getDoNotSell("Tapjoy")) {
                true -> "1YY-"
                false -> "1YN-"
                else -> "1---"
            }
        )

        // An existing connection skips connect entirely, so a repeated init finishes immediately
        // without a second connect call.
        if (Tapjoy.isConnected()) {
            onInitialized()
            return
        }

        val context = contextService.context
        // An activity is passed only when one is available; otherwise connect runs with the
        // context alone.
        contextService.activityOrNull?.let {
            Tapjoy.setActivity(it)
        }
        // Flag values are strings; logging follows debugMode, and the user id flag is added only
        // for a non-empty userID.
        val connectFlags = Hashtable<String, String>()
        connectFlags["TJC_OPTION_ENABLE_LOGGING"] =
            if (settings.debugMode) "true" else "false"
        if (userID.isNotEmpty()) {
            connectFlags["TJC_OPTION_USER_ID"] = userID
        }

        // Debug state is applied to both Tapjoy and TapjoyLog before connecting, so logging during
        // connect matches settings.
        onDebugModeChanged(settings.debugMode)

        // Completion is asynchronous and comes back through the TJConnectListener callbacks below.
        Tapjoy.connect(context, appID, connectFlags, this)
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        Tapjoy.setDebugEnabled(enabled)
        TapjoyLog.setDebugEnabled(enabled)
    }

    override fun onConnectSuccess() {
        onInitialized()
    }

    override fun onConnectFailure() {
        // A failed connect still ends initialization, passing an error message to onInitialized.
        onInitialized("Failed to connect")
    }

    /**
     * Bidding setup is delegated to the settings helper; format and size are not used here.
     */
    override fun initBidding(format: Int, info: NetworkInfo, size: AdSize?): BiddingResult? {
        return info.readSettings().createBidding(info)
    }

    /**
     * Interstitial and rewarded use the same fullscreen agent and differ only in which settings id
     * they read.
     */
    override fun initInterstitial(info: NetworkInfo): MediationAgent {
        return TapjoyFullscreenAd(info.readSettings().readInterstitial("Id"))
    }

    override fun initRewarded(info: NetworkInfo): MediationAgent {
        return TapjoyFullscreenAd(info.readSettings().readRewarded("Id"))
    }

    /**
     * Maps a nullable Boolean to TJStatus: true gives TRUE, false gives FALSE and null gives
     * UNKNOWN.
     */
    private fun Boolean?.toTapjoyStatus(): TJStatus {
        return when (this) {
            true -> TJStatus.TRUE
            false -> TJStatus.FALSE
            else -> TJStatus.UNKNOWN
        }
    }
}
