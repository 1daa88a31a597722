/*
 * Specializes the mediation agent for banner ads: a size from the manager is normalized into a
 * standard size code, and that code drives the layout parameters for the banner view. Readiness
 * also requires a non-null view. Show failures go down the load-failure path. Detaching removes
 * the current view from the target's parent.
 */
package com.velvovik.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.MediationManager
import com.yandex.mobile.ads.nativeads.NativeAdException
import h.ads.events.AdSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An agent for custom mediation adapters that shows a Banner Ad.
 *
 * @param placementId The Placement ID used in the ad network console
 * for campaign management.
 */
abstract class BannerMediationAgent(
    placementId: String,
    var isChecked: Boolean
) : MediationAgent(placementId) {

    constructor(placementId: String) : this(placementId, true)

    val completed = AtomicBoolean(false)

    fun setCompleted(value: Boolean) {
        completed.set(value)
    }

    var adSize: AdSize = AdSize.BANNER
        set(value) {
            field = value
            // Normalizing first lets a size that is not exactly standard still map to its code.
            // Any other size gives -1, and createLayoutParamsForSize then falls back to adSize
            // itself.
            val normalized = value.normalized()
            sizeType = when (normalized) {
                AdSize.BANNER -> BANNER
                AdSize.LEADERBOARD -> LEADERBOARD
                AdSize.MEDIUM_RECTANGLE -> MEDIUM_RECTANGLE
                else -> -1
            }
        }

    var sizeType = -1
        private set

    /**
     * The current Banner [View] used as content.
     */
    abstract val view: View?

    override val isReadyToShow: Boolean
        /**
         * onLoaded calls this check, so a load that ends with view still null fails with code
         * 1001.
         */
        @WorkerThread get() = super.isReadyToShow && view != null

    @WorkerThread
    open fun onLoadNative() {}

    @MainThread
    open fun onShowNative() {}

    @MainThread
    @Throws(NativeAdException::class)
    open fun onPrepareNative() {}

    final override fun setup(manager: MediationManager, revenue: Double, netInfo: NetworkInfo) {
        super.setup(manager, revenue, netInfo)
        // Only a non-null manager size replaces the default BANNER, and assigning through the
        // setter recomputes sizeType.
        manager.getAdSize()?.let {
            adSize = it
        }
    }

    override fun onReadyToShow() {
    }

    /**
     * Show failures become load failures with code 0 and delay -1, so they are posted later and
     * reach onLoadFailed. There, a banner with a content listener only notifies the load listener.
     */
    final override fun onShowFailed(error: String) {
        onAdFailedToLoad(error, 0, -1)
    }

    override fun onActivityAttached(activity: Activity) {}

    override fun onAdShown() {}

    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = getContext()
        // The height is capped: a size taller than MEDIUM_RECTANGLE gets MEDIUM_RECTANGLE's height
        // in pixels but keeps its own width.
        return ViewGroup.LayoutParams(
            adSize.widthPx(context),
            if (adSize.heightDp() > AdSize.MEDIUM_RECTANGLE.height)
                AdSize.MEDIUM_RECTANGLE.heightPx(context)
            else adSize.heightPx(context)
        )
    }

    fun createLayoutParamsForSize(): ViewGroup.LayoutParams {
        // A recognized size code yields the exact standard dimensions rather than those of the set
        // size.
        val size = when (sizeType) {
            BANNER -> AdSize.BANNER
            LEADERBOARD -> AdSize.LEADERBOARD
            MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
            else -> adSize
        }
        val context = getContext()
        return ViewGroup.LayoutParams(
            size.widthPx(context),
            size.heightPx(context)
        )
    }

    @MainThread
    override fun onDetachTarget(target: Any) {
        if (target is View) {
            (target.parent as? ViewGroup)?.run {
                removeView(view)
                logInfo("View removed from parent on Destroy")
            }
        }
    }

    companion object {
        private const val BANNER = 0
        private const val LEADERBOARD = 1
        private const val MEDIUM_RECTANGLE = 2
    }
}
