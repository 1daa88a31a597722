package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.MainThread
import com.velvovik.internal.MediationUtils
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.nativead.NativeAd
import com.velvovik.sdk.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdException
import h.ads.events.AdSize
import java.util.NoSuchElementException

/**
 * Native ad content loaded by a mediation adapter.
 */
abstract class NativeAdContent : NativeAd() {

    override var descriptionText: String? = null

    override var headlineText: String? = null

    override var bodyText: String? = null

    override var iconDrawable: Drawable? = null

    /** @return a Uri of the image icon */
    override var iconUri: Uri? = null

    override var rating: Double? = null

    override var domain: String? = null

    override var price: String? = null

    override var callToAction: String? = null

    /**
     * The main preview image.
     */
    open var mainDrawable: Drawable? = null

    /**
     * The URI of the main preview image.
     */
    open var mainUri: Uri? = null

    open var hasAdChoices = false

    /**
     * The aspect ratio (width / height) of the main preview image.
     */
    open var mediaAspectRatio = 1.7777778f

    /**
     * The label defaults to "Ad" rather than null.
     */
    override var adLabel: String? = "Ad"

    override var reviewCount: String? = null

    /**
     * Size of the main image, 120 by default.
     */
    var mainImageSize: Int = 120

    @MainThread
    open fun onVisibilityChanged(visible: Boolean) {}

    /**
     * Sets [reviewCount] as a short string:
     * `null` below 1000, thousands as `K`, millions as `M`.
     *
     * @param reviewCount Number of reviews as a whole.
     */
    fun setReviewCount(reviewCount: Int) {
        this.reviewCount = when {
            // Integer division truncates: 1500 gives "1K", 999_999 gives "999K" and 2_500_000
            // gives "2M"; negative counts give null.
            reviewCount < 1000 -> null
            reviewCount < 1_000_000 -> "${reviewCount / 1000}K"
            else -> "${reviewCount / 1_000_000}M"
        }
    }

    /**
     * Optional overriding method for ad network loader.
     *
     * @param context App context
     * @return Default media view, or null when no main image is set.
     */
    @MainThread
    open fun createDefaultView(context: Context): View? {
        // A set drawable takes precedence over the URI.
        mainDrawable?.let {
            return ImageView(context).apply {
                this.setImageDrawable(it)
            }
        }

        mainUri?.let {
            return ImageView(context).apply {
                MediationUtils.loadImage(it, this)
            }
        }

        return null
    }

    @MainThread
    fun bindToView(container: ViewGroup, toView: NativeAdView) {
        toView.attachTo(container)
    }

    @MainThread
    fun createView(agent: MediationAgent, size: AdSize): View? {
        try {
            // Initialize the Native Ad View
            val view = NativeAdView(agent.getContext())
            MediationUtils.bindNativeLayout(view, this, size)
            view.setNativeAd(this)
            // On success, onAdLoaded is posted to the main thread, so that it runs after the caller
            // has stored the returned view, which the agent's readiness check reads.
            MainExecutor.post { agent.onAdLoaded() }
            return view
        } catch (e: NoSuchElementException) {
            // A missing element fails the load with code 3.
            agent.onAdFailedToLoad(e.message, 3)
        } catch (e: IllegalArgumentException) {
            // An invalid argument fails with 1001 and delay 0, so the failure is posted right
            // away.
            agent.onAdFailedToLoad(e.message, 1001, 0)
        } catch (th: Throwable) {
            // Any other error fails with code 0; a null message falls back to the default text for
            // the code.
            agent.onAdFailedToLoad(th.message, 0)
        }

        try {
            // Content is released after any failure, and release errors are only logged.
            release()
        } catch (e: Throwable) {
            agent.logError("Destroy Native content failed: $e")
        }
        // Null is returned only after a failure has been reported to the agent.
        return null
    }

    @MainThread
    public open fun release(){}

    /**
     * Returns the ad network's own view for the ad,
     * or null if one is not supported.
     *
     * @param context The parent context to create view.
     */
    @MainThread
    public open fun createAdView(context: Context): View? {
        return null
    }

    /**
     * Called to set up the native ad view for the ad.
     *
     * @param view The view for setup as source ads.
     */
    @MainThread
    @Throws(NativeAdException::class)
    open fun onPrepareView(view: NativeAdView) {}
}
