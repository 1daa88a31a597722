/*
 * Shows the banners that an AdsManagerImpl loads and reports them to the app. A Banner load makes
 * the view take the loaded agent on the worker thread and wrap it. It then attaches the agent's
 * view on the main thread, replacing and disposing the banner shown before. Failures and the
 * outcome of presenting reach listener on the main thread. Load events of other ad types are
 * ignored.
 */
package sdk.ads.events.view

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.internal.MediationUtils
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.impl.AdsManagerImpl
import com.velvovik.mediation.BannerMediationAgent
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.base.ObserverList
import h.ads.events.AdError
import h.ads.events.AdEventListener
import h.ads.events.AdLoadListener
import h.ads.events.AdType
import h.ads.events.AdViewListener

/**
 * The banner view an app places: it shows the banners that [manager], a manager of
 * [AdType.Banner], loads for its size, and reports to its [listener].
 */
class AdView(context: Context, private val manager: AdsManagerImpl) : FrameLayout(context), AdLoadListener, AdEventListener {

    var listener: AdViewListener? = null

    private var agent: BannerMediationAgent? = null

    // An agent holds its wrapper only weakly, so the view keeps the one of its banner.
    private var wrapper: BaseContentWrapper? = null

    init {
        // Registering in init means the view hears every load result of the manager from the
        // moment it is built.
        manager.loadListeners.add(this)
    }

    /** Loads a banner; a banner already loaded is shown at once. */
    fun load() {
        // A banner that is already loaded sends no new load event, so the handler is called
        // directly.
        if (manager.isLoaded()) onAdLoaded(AdType.Banner) else manager.preload()
    }

    override fun onAdLoaded(type: AdType) {
        if (type != AdType.Banner) return
        MainExecutor.postOnWorker {
            // A null from takeAgent ends the task, and the listener hears nothing.
            val (request, loaded) = manager.takeAgent() ?: return@postOnWorker
            val banner = loaded as BannerMediationAgent
            val wrapper = BaseContentWrapper(request, this, ObserverList())
            banner.contentListener = wrapper
            MainExecutor.post { present(banner, wrapper) }
        }
    }

    override fun onAdFailedToLoad(type: AdType, message: String) {
        if (type != AdType.Banner) return
        MainExecutor.post { listener?.onAdViewFailed(this, AdError(errorCode(message), message)) }
    }

    private fun present(banner: BannerMediationAgent, wrapper: BaseContentWrapper) {
        try {
            banner.onPrepareNative()
            val view = banner.view ?: throw IllegalStateException("The banner has no view")
            // The old agent stops reporting to its wrapper at once, but its disposal is queued on
            // the worker thread rather than run on the main thread.
            agent?.let { old -> old.contentListener = null; MainExecutor.postOnWorker { old.disposeSafely() } }
            agent = banner
            this.wrapper = wrapper
            removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, banner.createLayoutParams())
            banner.onShowNative()
        } catch (e: Throwable) {
            // A failure at any step is reported with code 0 and the exception text, and the
            // loaded, presented and revenue steps are skipped.
            Log.e("CAS.AI", "Banner present failed", e)
            listener?.onAdViewFailed(this, AdError(0, e.toString()))
            return
        }
        // The view is attached before loaded and presented are reported, and revenue comes last.
        listener?.onAdViewLoaded(this)
        listener?.onAdViewPresented(this, banner)
        banner.notifyRevenue()
    }

    override fun onClicked() {
        listener?.onAdViewClicked(this)
    }

    override fun onComplete() {}

    /**
     * The code is recovered by matching the message against the messages of the listed codes. For
     * example, a message equal to getErrorMessage(3) gives 3, and a message that matches none
     * gives 0.
     */
    private fun errorCode(message: String) =
        listOf(0, 2, 3, 4, 1001, 1002).firstOrNull { MediationUtils.getErrorMessage(it) == message } ?: 0
}
