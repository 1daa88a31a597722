package com.my.target.formats;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * There is no show or dismiss here: the ad view is handed over in onLoad. The banner size is fixed
 * when load is called.
 */
public interface InlineAd extends Destroyable {

    /**
     * Load inline ad data
     *
     * @param adConfig - setting for ad
     * @param bannerSize - size of the ad view {@link com.my.target.ads.BannerAd.Size}
     * @param listener - callback for inline ad
     */
    void load(@NonNull BaseAdConfig adConfig,
              @NonNull com.my.target.ads.BannerAd.Size bannerSize,
              @NonNull InlineAdListener listener,
              @NonNull Context context);

    /**
     * Callbacks for inline ad state
     */
    interface InlineAdListener {
        /**
         * Callback for click to ad
         *
         * @param inlineAd - InlineAd which clicked
         */
        void onClick(@NonNull InlineAd inlineAd);

        /**
         * Callback for load ad
         *
         * @param view - view element for banner
         * @param inlineAd - InlineAd which loaded
         */
        void onLoad(@NonNull View view, @NonNull InlineAd inlineAd);

        /**
         * Callback for show ad
         *
         * @param inlineAd - InlineAd which displayed
         */
        void onShow(@NonNull InlineAd inlineAd);

        /**
         * Callback for loaded with error ad
         *
         * @param reason - {@link String} reason why no ad
         * @param inlineAd - InlineAd which loaded with error
         */
        void onNoAd(@NonNull String reason, @NonNull InlineAd inlineAd);
    }
}
