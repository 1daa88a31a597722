/*
 * Adapts an InMobiNative into the shared native ad content model. The constructor copies title,
 * description, call to action, video flag, icon and custom fields. onPrepareView binds clicks and
 * resumes the ad, and getPrimaryView supplies the media view and records its aspect ratio. release
 * pauses and destroys the ad once. After release nativeAd is null, so onPrepareView throws,
 * getPrimaryView returns null and clicks do nothing.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdView
import com.inmobi.ads.InMobiNative
import java.lang.ref.WeakReference
import java.net.URL

internal class InMobiNativeAdContent(ad: InMobiNative): NativeAdContent(), View.OnClickListener {

    private var nativeAd: InMobiNative? = ad
    private var nativeView: InMobiNativeView? = null

    init {
        headlineText = ad.adTitle
        bodyText = ad.adDescription
        callToAction = ad.adCtaText
        // Comparing with true makes a null isVideo count as no video.
        hasVideoContent = ad.isVideo == true
        // The icon URL is checked by converting through URL and URI; a malformed value leaves
        // iconUri unset instead of failing construction.
        try {
            val iconUrl = ad.adIconUrl
            if (!iconUrl.isNullOrEmpty()) {
                iconUri = Uri.parse(URL(iconUrl).toURI().toString())
            }
        } catch (ignore: Throwable) { }
        // Custom content is optional; when it is null, rating, price and store keep their
        // defaults.
        ad.customAdContent?.also {
            // Rating becomes null when the field is missing or not numeric.
            rating = it.optString("rating").toDoubleOrNull()
            price = it.optString("price")
            if (it.has("package_name")) {
                store = "Google Play"
            }
        }
        Log.e("CAS", "[InMobi Debug] customAdContent: ${ad.customAdContent}")
    }

    override fun onPrepareView(view: NativeAdView) {
        val ad = nativeAd ?: error("The ad may have already been destroyed")
        // Every clickable view routes to onClick, which reports the click and opens the landing
        // page.
        view.clickableViews.forEach {
            it.setOnClickListener(this)
        }
        ad.resume()
    }

    fun getPrimaryView(context: Context, container: ViewGroup, width: Int): View? {
        val ad = nativeAd ?: return null
        val view = ad.getPrimaryViewOfWidth(context, null, container, width)
                ?: return null
        val height = view.layoutParams.height
        // Aspect ratio is width over height, so 640 by 360 gives about 1.78; a non-positive
        // height, such as MATCH_PARENT or WRAP_CONTENT, leaves it unchanged.
        if (height > 0) {
            mediaAspectRatio = view.layoutParams.width.toFloat() / height
        }
        return view
    }

    override fun createDefaultView(context: Context): View? {
        // The default view is created once and then reused, and it holds this content only through
        // a WeakReference.
        if (nativeView == null) {
            nativeView = InMobiNativeView(context).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                setContent(WeakReference(this@InMobiNativeAdContent))
            }
        }
        return nativeView
    }

    override fun onClick(view: View?) {
        nativeAd?.reportAdClickAndOpenLandingPage()
    }

    override fun release() {
        nativeView = null
        // nativeAd is cleared before pause and destroy, so a second release does nothing.
        nativeAd?.also {
            nativeAd = null
            it.pause()
            it.destroy()
        }
    }
}
