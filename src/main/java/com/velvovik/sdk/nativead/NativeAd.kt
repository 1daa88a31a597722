package com.velvovik.sdk.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * The parts of a loaded native ad; a part the network did not give is null.
 */
abstract class NativeAd {

    open var headlineText: String? = null

    open var descriptionText: String? = null

    open var bodyText: String? = null

    open var iconDrawable: Drawable? = null

    open var iconUri: Uri? = null

    /** The store rating, from 0 to 5. */
    open var rating: Double? = null

    /** The short count of the store reviews, such as "1K". */
    open var reviewCount: String? = null

    open var domain: String? = null

    open var price: String? = null

    /** The store of an app ad, such as "Google Play". */
    open var store: String? = null

    open var callToAction: String? = null

    open var adLabel: String? = null

    open var hasVideoContent = false
}
