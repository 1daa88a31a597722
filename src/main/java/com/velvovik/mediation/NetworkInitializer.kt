package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.MediationAdapter
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.Sdk
import com.velvovik.mediation.bidding.BiddingResult
import com.velvovik.sdk.base.MainExecutor
import h.ads.events.AdBase
import h.ads.events.AdSize
import java.lang.ref.WeakReference
import sdk.ads.events.settings.ConsentSettings
import kotlin.reflect.KClass

/**
 * Abstract class for initializing dependent SDK that you can use to build mediation adapters.
 *
 * It provides all the information necessary to successfully
 * initialize and dependent network.
 *
 * State values: 0 - initialized, 1 - not ready, 2 - initialization pending,
 * 4 - canceled by time out, 5 - error.
 *
 * @param net Name of the network.
 */
abstract class NetworkInitializer(val net: String) {

    /**
     * Depending SDK Application Identity value for further initialization or
     * used by placement creation at read time.
     */
    var appID: String = ""

    internal var state = 1

    internal var errorMessage: String? = null
    private var listeners: MutableList<WeakReference<WrapperListener>>? = null

    fun log(message: String) {
        if (Sdk.isDebugEnabled()) Log.d("CAS.AI", "$net $message")
    }

    fun warning(message: String) {
        Log.w("CAS.AI", "$net $message")
    }

    val contextService
        get() = Sdk.contextProvider()

    /**
     * Current user ID
     */
    val userID
        get() = Sdk.getUserID()

    val privacySettings
        get() = Sdk.getPrivacy()

    val settings
        get() = ConsentSettings.settings

    /**
     * Determines whether the test modes is turned on or not.
     */
    val isDemoAdMode
        get() = Sdk.getDemoAdMode() == true

    /**
     * Allowed unless the first bit of the SDK flags is set.
     */
    val isAvoidAndroid8ANRAllowed
        get() = !((Sdk.getFlags() and 1) == 1)

    fun getMetaData(key: String): String? {
        return Sdk.getMetaData(key)
    }

    /**
     * Returns version of the adapter or an empty string by default.
     */
    @get:WorkerThread
    open val adapterVersion: String
        get() = ""

    /**
     * The network SDK version required by the adapter.
     */
    @get:WorkerThread
    abstract val requiredVersion: String

    /**
     * Verifies the dependent SDK before initialization.
     *
     * @return Non empty error message if verification failed.
     */
    @WorkerThread
    open fun getVerifyError(): String? {
        return null
    }

    /**
     * Current version of the dependent SDK available.
     */
    @get:WorkerThread
    abstract val versionAndVerify: String

    /**
     * Prepares instance data for the mediation provider.
     */
    @WorkerThread
    open fun prepareSettings(info: NetworkInfo) {

    }

    /**
     * Initializes mediation network main SDK and
     * create mediation instance provider.
     */
    @WorkerThread
    abstract fun initMain()

    /**
     * Initialize an instance of the banner ad provider.
     * @throws NotImplementedError if the banner ad format is not supported.
     */
    @WorkerThread
    open fun initBanner(info: NetworkInfo, size: AdSize): BannerMediationAgent {
        throw NotImplementedError("Format not supported")
    }

    /**
     * Initialize an instance of the interstitial ad provider.
     * @throws NotImplementedError if the interstitial ad format is not supported.
     */
    @WorkerThread
    open fun initInterstitial(info: NetworkInfo): MediationAgent {
        throw NotImplementedError("Format not supported")
    }

    /**
     * Initialize an instance of the rewarded ad provider.
     * @throws NotImplementedError if the rewarded ad format is not supported.
     */
    @WorkerThread
    open fun initRewarded(info: NetworkInfo): MediationAgent {
        throw NotImplementedError("Format not supported")
    }

    /**
     * Initialize an instance of the App Open ad provider.
     */
    open fun initAppOpenAd(settings: String, manager: AdBase): AppOpenMediationAgent? {
        return null
    }

    @WorkerThread
    open fun initBidding(format: Int, info: NetworkInfo, size: AdSize?): BiddingResult? {
        return null
    }

    /**
     * Checks [getVerifyError] before initialization and
     * marks the network as failed on error.
     */
    internal fun validateBeforeInit(): Boolean {
        val error = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        // A null or empty message means success. An exception from getVerifyError counts as a
        // failure, with its toString as the message.
        if (!error.isNullOrEmpty()) {
            Log.e("CAS.AI", "$net Verification failed: $error")
            state = 5
            errorMessage = error
            return false
        }
        return true
    }

    /**
     * Whether the adapter may be initialized early.
     */
    @WorkerThread
    open fun isEarlyInit(): Boolean {
        return false
    }

    open fun isInitialized(): Boolean {
        return state == 0
    }

    fun onInitialized(error: String? = null, delay: Int = 0) {
        // The state update and listener calls always run through MainExecutor, even with a zero
        // delay.
        MainExecutor.postDelayed(delay) {
            if (error == null) {
                if (Sdk.isDebugEnabled()) log("Initialization successes")
                state = 0
                errorMessage = null
            } else {
                Log.e("CAS.AI", "$net Initialization failed: $error")
                state = 5
                errorMessage = error
                // Allow a new attempt after the error
                MainExecutor.postDelayed(30_000) {
                    if (state == 5) {
                        state = 1
                        errorMessage = null
                        if (Sdk.isDebugEnabled()) log("Initialization restored")
                    }
                }
            }
            listeners?.forEach { it.get()?.handleWrapper(this) }
            // After an error the listeners are kept, so the next attempt notifies them again;
            // after success they are dropped.
            if (error == null) listeners = null
        }
    }

    open fun onInitializeTimeout() {
        state = 4
        errorMessage = "canceled by time out"
        Log.e("CAS.AI", "$net Initialization canceled by time out")
        // Listeners are not cleared here, so a late onInitialized still sets the final state and
        // notifies them.
        listeners?.forEach { it.get()?.handleWrapper(this) }
    }

    private fun startInit() {
        // Resumes only a pending attempt, since unlockInitializeNetwork calls this on whichever
        // initializer is registered, even one already finished or never started.
        if (state != 2) return

        // While another network holds the lock, the state stays 2 and listeners are kept, so
        // unlockInitializeNetwork can start this attempt later.
        if (NetworkRegistry.lockedNetworks()?.contains(net) == true) {
            if (Sdk.isDebugEnabled()) log("Delayed init cause by locked another network")
            return
        }

        if (Sdk.isDebugEnabled()) {
            log("Begin init with B[${adTypeECPM[0]}] I[${adTypeECPM[1]}] R[${adTypeECPM[2]}]")
        }

        try {
            initMain()
            // The timeout is armed only if initMain did not already finish or fail. onInitialized
            // posts its update, so after a plain success call here the state is usually still 2.
            if (!isInitialized() && state == 2) {
                MainExecutor.postDelayed(15_000) {
                    try {
                        // Checked again after 15 s so that a result that arrived meanwhile is not
                        // replaced by a timeout.
                        if (!isInitialized() && state == 2) {
                            onInitializeTimeout()
                        }
                    } catch (e: Throwable) {
                        Log.e("CAS.AI", "$net Initialization timeout error: ${e.javaClass.name}", e)
                    }
                }
            }
            // On success the listeners are notified by onInitialized, not by the code below.
            return
        } catch (e: ActivityNotFoundException) {
            if (Sdk.isDebugEnabled()) log("Delayed init cause Activity not found")
            // The state stays 2 and listeners are kept. The retry runs when an Activity becomes
            // available, or after 2000 ms if it cannot be queued.
            val retry = Runnable { startInit() }
            if (!Sdk.waitForActivity(retry)) {
                MainExecutor.postDelayed(2000, retry)
            }
            return
        } catch (e: Throwable) {
            state = 5
            // A missing SDK class is reported as "SDK Not Found" without a stack trace; other
            // failures are logged in full.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e("CAS.AI", "$net Initialization failed: ${e.javaClass.name}", e)
                e.message
            }
        }
        listeners?.forEach { it.get()?.handleWrapper(this) }
        listeners = null
    }

    /**
     * Called when the debug mode is changed.
     */
    open fun onDebugModeChanged(enabled: Boolean) {

    }

    /**
     * Called when the ad sounds are muted or unmuted.
     */
    open fun onMuteAdSoundsChanged(muted: Boolean) {

    }

    open fun onInitSecondProcess(context: Context) {

    }

    /**
     * Only for internal use!
     * Starts initialization of the network and notifies the [listener]
     * when the result is known.
     */
    @WorkerThread
    internal fun initialize(listener: WrapperListener? = null) {
        // isInitialized is open and may report true while state is not 0, so the state is brought
        // in line before notifying.
        if (isInitialized()) {
            state = 0
            listener?.handleWrapper(this)
            return
        }

        when (state) {
            // Failed or timed-out networks report at once without retrying. State 5 only becomes
            // retryable after the 30 s restore.
            5, 4 -> {
                listener?.handleWrapper(this)
            }
            2 -> {
                if (listener != null) {
                    // Weak references keep the listener list from holding callers alive.
                    // Duplicates are matched by referent, not by reference object.
                    val weakListener = WeakReference(listener)
                    val list = listeners
                    if (list == null) {
                        listeners = mutableListOf(weakListener)
                    } else if (list.none { it.get() == listener }) {
                        listeners?.add(weakListener)
                    }
                }
            }
            else -> {
                // A verification failure sets state 5 and returns before the listener is
                // registered or called.
                if (!validateBeforeInit()) return

                if (listener != null) {
                    val weakListener = WeakReference(listener)
                    val list = listeners
                    if (list == null) {
                        listeners = mutableListOf(weakListener)
                    } else if (list.none { it.get() == listener }) {
                        listeners?.add(weakListener)
                    }
                }
                // Must be set before startInit, which returns unless the state is 2.
                state = 2
                startInit()
            }
        }
    }

    /**
     * Only for internal use!
     * Blocks initialization of the [network] until
     * [unlockInitializeNetwork] is called.
     */
    @WorkerThread
    fun lockInitializeNetwork(network: String) {
        val list = NetworkRegistry.lockedNetworks()
        if (list == null) {
            NetworkRegistry.setLockedNetworks(mutableListOf(network))
        } else {
            list += network
        }
    }

    /**
     * Only for internal use!
     * Unblocks initialization of the [network] and continues its pending initialization.
     */
    @WorkerThread
    fun unlockInitializeNetwork(network: String) {
        NetworkRegistry.lockedNetworks()?.remove(network)
        NetworkRegistry.initializers()[network]?.startInit()
    }

    @WorkerThread
    open fun getIntegrationError(context: Context): String? {
        return null
    }

    @get:WorkerThread
    open val networkClass: KClass<out Any>
        get() = MediationAdapter::class

    /**
     * Mark the operation of the mediation adapter as successful
     * if the initialization was not started.
     */
    protected fun skipInitialize() {
        // Applies only from "not ready", so a pending, failed or timed-out state is left
        // unchanged.
        if (state == 1) {
            state = 0
        }
    }

    internal val adTypeECPM = floatArrayOf(0f, 0f, 0f)

    /**
     * Reads the static field [constName] of the class [className] as string.
     * Returns empty string if the class or the field is not found or the value is null.
     */
    fun getConstValue(className: String, constName: String): String {
        val clazz = try {
            Class.forName(className)
        } catch (e: Throwable) {
            null
        } ?: return ""
        val field = runCatching { clazz.getDeclaredField(constName) }.getOrNull() ?: return ""
        return field.get(null)?.toString() ?: ""
    }

    /**
     * Gets the remote setting of the [fieldType] for the [adSize].
     */
    fun getRemoteField(fieldType: Int, adSize: AdSize, alternative: Boolean, optimistic: Boolean): String {
        return RemoteFieldResolver().resolve(fieldType, adSize, alternative, optimistic)
    }
}
