package com.my.target.formats;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

import java.util.List;

/**
 * Every callback passes the NativeAd back, so one listener can serve several ads. load takes
 * AdConfigSettings, while the other formats take BaseAdConfig. registerView accepts a null
 * clickable view list, and the AdChoices menu view is identified by a resource id.
 */
public interface NativeAd extends Destroyable {

    /**
     * @param context - Activity context
     * @return View
     */
    @Nullable
    View createView(@NonNull Context context);

    /**
     * Register view for binding data to native ad view
     *
     * @param view             - view to bind data
     * @param clickableViews   - views whose clicks should be handled
     * @param adChoicesMenuRes - res id of menu view
     */
    void registerView(@NonNull View view, @Nullable List<View> clickableViews, int adChoicesMenuRes);

    /**
     * Unregister view from native ad
     */
    void unregisterView();

    /**
     * Load data to banner
     *
     * @param adConfig - setting for ad
     * @param listener - callback for state
     * @param context  - context for create native ad view
     */
    void load(@NonNull AdConfigSettings adConfig,
              @NonNull NativeAdListener listener,
              @NonNull Context context);

    /**
     * Callbacks for native ad state
     */
    interface NativeAdListener {
        /**
         * Callback for click on native ad
         *
         * @param nativeAd - NativeAd which clicked
         */
        void onClick(@NonNull NativeAd nativeAd);

        /**
         * Callback for show native ad
         *
         * @param nativeAd - NativeAd which displayed
         */
        void onShow(@NonNull NativeAd nativeAd);

        /***
         * Callback for load native ad
         *
         * @param nativeAdData - ad data
         * @param nativeAd     - NativeAd which loaded
         */
        void onLoad(@NonNull com.my.target.nativeads.data.NativeAdData nativeAdData, @NonNull NativeAd nativeAd);

        /***
         * Callback for no ad
         *
         * @param reason - reason why no ad
         */
        void onNoAd(@NonNull String reason, @NonNull NativeAd nativeAd);


        /***
         * Callback for closing native ad automatically
         */
        void onCloseAutomatically(@NonNull NativeAd nativeAd);

        /***
         * Callback to close native ad if automatic closing is disabled
         */
        void closeIfAutomaticallyDisabled(@NonNull NativeAd nativeAd);


        /**
         * Unlike the other listener members this returns a value, so the ad asks the listener for
         * a decision instead of notifying it.
         */
        boolean shouldCloseAutomatically();

        /***
         * Callback for AdChoices Icon Load
         */
        void onAdChoicesIconLoad(@Nullable ImageData adChoicesIcon,
                                 boolean isMenuInObject,
                                 @NonNull NativeAd nativeAd);
    }
}
