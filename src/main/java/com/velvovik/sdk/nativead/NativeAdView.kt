package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The view that shows a native ad; its [clickableViews] open the ad when clicked.
 */
class NativeAdView(context: Context) : FrameLayout(context) {

    val clickableViews = ArrayList<View>()

    private var nativeAd: NativeAd? = null

    fun setNativeAd(ad: NativeAd?) {
        nativeAd = ad
    }

    /** Moves this view into [container], in place of what it held. */
    fun attachTo(container: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        container.removeAllViews()
        container.addView(this)
    }
}
