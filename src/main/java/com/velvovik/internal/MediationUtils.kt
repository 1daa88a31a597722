package com.velvovik.internal

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.base.MainExecutor
import com.velvovik.sdk.nativead.NativeAdView
import h.ads.events.AdSize
import h.ads.events.SdkSettings
import java.lang.ref.WeakReference
import java.net.URL

object MediationUtils {

    /** The text of a failure [code]. */
    @JvmStatic
    fun getErrorMessage(code: Int): String = when (code) {
        0 -> "Internal error"
        2 -> "No internet connection detected"
        3 -> "No Fill"
        4 -> "Network initialization failed"
        1001 -> "Timeout"
        1002 -> "Manager is disabled"
        else -> "Error code $code"
    }

    /** The ms to wait before the next load after a failure. */
    @JvmStatic
    fun getRetryDelay(settings: SdkSettings): Long = settings.minRefreshRate * 1000L

    /** Loads the image at [uri] on the worker thread and sets it on [imageView]. */
    @JvmStatic
    fun loadImage(uri: Uri, imageView: ImageView) {
        val target = WeakReference(imageView)
        val resolver = imageView.context.contentResolver
        MainExecutor.postLater {
            val bitmap = try {
                val stream = if (uri.scheme == "http" || uri.scheme == "https") URL(uri.toString()).openStream()
                else resolver.openInputStream(uri)
                stream?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Throwable) {
                null
            }
            if (bitmap != null) MainExecutor.post { target.get()?.setImageBitmap(bitmap) }
        }
    }

    /**
     * Lays the parts of [content] out in [view] for [size]: the ad label, icon, headline, body,
     * rating with review count and price, the media from 250 dp high, and the call to action; the
     * icon, headline, media and call to action are clickable.
     *
     * @throws NoSuchElementException when the ad has no headline.
     * @throws IllegalArgumentException when neither a banner nor a medium rectangle fits in [size].
     */
    @JvmStatic
    fun bindNativeLayout(view: NativeAdView, content: NativeAdContent, size: AdSize) {
        val headline = content.headlineText ?: throw NoSuchElementException("The native ad has no headline")
        if (listOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE).none { size.width >= it.width && size.height >= it.height }) {
            throw IllegalArgumentException("No native layout for the size $size")
        }
        val context = view.context
        val clickable = view.clickableViews
        clickable.clear()
        fun text(value: String?) = value?.let { TextView(context).apply { text = it } }

        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        text(content.adLabel)?.let { texts.addView(it) }
        texts.addView(text(headline)!!.also { clickable.add(it) })
        text(content.bodyText ?: content.descriptionText)?.let { texts.addView(it) }
        val details = listOfNotNull(
            content.rating?.let { "★ $it" },
            content.reviewCount?.let { "($it)" },
            content.price ?: content.store
        )
        if (details.isNotEmpty()) texts.addView(text(details.joinToString(" ")))

        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val icon = content.iconDrawable?.let { ImageView(context).apply { setImageDrawable(it) } }
            ?: content.iconUri?.let { ImageView(context).apply { loadImage(it, this) } }
        icon?.let { row.addView(it.also { clickable.add(it) }) }
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(row)
        if (size.height >= AdSize.MEDIUM_RECTANGLE.height) {
            val media: View? = content.createAdView(context) ?: content.createDefaultView(context)
            media?.let { root.addView(it.also { clickable.add(it) }) }
        }
        content.callToAction?.let {
            root.addView(Button(context).apply { text = it }.also { clickable.add(it) })
        }
        view.removeAllViews()
        view.addView(root)
        content.onPrepareView(view)
    }
}
