package com.velvovik.adapters.inmobi

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * Holds the ad's primary view, which InMobi makes for a given width: it is added once this view
 * knows its width, and made again when the width changes.
 */
internal class InMobiNativeView(context: Context) : FrameLayout(context) {

    private var content: WeakReference<InMobiNativeAdContent>? = null

    fun setContent(content: WeakReference<InMobiNativeAdContent>) {
        this.content = content
        if (width > 0) addPrimaryView(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Views are not added during layout, so the primary view follows in a post.
        if (w > 0 && w != oldw) post { addPrimaryView(w) }
    }

    private fun addPrimaryView(width: Int) {
        val view = content?.get()?.getPrimaryView(context, this, width) ?: return
        removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view)
    }
}
