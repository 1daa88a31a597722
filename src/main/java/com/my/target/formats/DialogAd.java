package com.my.target.formats;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Every listener callback receives the DialogAd itself, so one listener can serve several dialog
 * ads. load and show each take their own Context; the one given to show builds the dialog view.
 * Video completion is reported separately from dismissal.
 */
public interface DialogAd extends Destroyable {

    /**
     * Load dialog ad data
     *
     * @param adConfig - setting for ad
     * @param listener - callback for dialog ad
     */
    void load(@NonNull BaseAdConfig adConfig, @NonNull DialogAdListener listener, @NonNull Context context);

    /**
     * Show dialog ad
     *
     * @param context - context for create dialog view
     */
    void show(@NonNull Context context);

    /***
     * Dismiss dialog ad
     */
    void dismiss();


    /**
     * Listener for getting ad state events
     */
    interface DialogAdListener {
        /**
         * Callback click on dialog ad
         *
         * @param dialogAd - DialogAd which click on
         */
        void onClick(@NonNull DialogAd dialogAd);

        /**
         * Callback for close dialog ad
         *
         * @param dialogAd - DialogAd which closed
         */
        void onDismiss(@NonNull DialogAd dialogAd);

        /**
         * Callback for display dialog ad
         *
         * @param dialogAd - DialogAd which displayed
         */
        void onDisplay(@NonNull DialogAd dialogAd);

        /**
         * Callback for completed video
         *
         * @param dialogAd - DialogAd which video completed
         */
        void onVideoCompleted(@NonNull DialogAd dialogAd);

        /***
         * Callback for load dialog ad
         *
         * @param dialogAd - DialogAd which loaded
         */
        void onLoad(@NonNull DialogAd dialogAd);

        /***
         * Callback for no ad dialog ad
         *
         * @param reason - reason why no ad {@link String}
         * @param dialogAd - DialogAd which loaded with error
         */
        void onNoAd(@NonNull String reason, @NonNull DialogAd dialogAd);
    }
}
