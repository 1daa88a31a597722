package com.my.target.formats;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Every callback passes the RewardedAd back, so one listener can serve several ads. The reward
 * arrives in its own callback, separate from display, click and dismiss. load and show each take
 * their own Context; the one given to show builds the ad view.
 */
public interface RewardedAd extends Destroyable {
    /**
     * Load Rewarded ad data
     *
     * @param adConfig - setting for ad
     * @param listener - callback for rewarded ad
     */
    void load(@NonNull BaseAdConfig adConfig, @NonNull RewardedAdListener listener, @NonNull Context context);

    /**
     * Show Rewarded ad
     *
     * @param context - context for create Rewarded ad view
     */
    void show(@NonNull Context context);

    /***
     * Dismiss Rewarded ad
     */
    void dismiss();

    /**
     * Listener for getting ad state events
     */
    interface RewardedAdListener {
        /**
         * Callback for reward listener
         *
         * @param reward - received reward {@link com.my.target.ads.Reward}
         * @param rewardedAd - Rewarded ad which gave the reward
         */
        void onReward(@NonNull com.my.target.ads.Reward reward, @NonNull RewardedAd rewardedAd);

        /**
         * Callback for display rewarded ad
         *
         * @param rewardedAd - Rewarded ad which displayed
         */
        void onDisplay(@NonNull RewardedAd rewardedAd);

        /**
         * Callback for click on rewarded ad
         *
         * @param rewardedAd - Rewarded ad which clicked
         */
        void onClick(@NonNull RewardedAd rewardedAd);

        /**
         * Callback for close Rewarded ad
         *
         * @param rewardedAd - Rewarded ad which dismissed
         */
        void onDismiss(@NonNull RewardedAd rewardedAd);

        /***
         * Callback for load rewarded ad
         *
         * @param rewardedAd - rewarded ad which loaded
         */
        void onLoad(@NonNull RewardedAd rewardedAd);

        /***
         * Callback for no ad rewarded ad
         *
         * @param reason - reason why no ad {@link String}
         * @param rewardedAd - rewarded ad which loaded with error
         */
        void onNoAd(@NonNull String reason, @NonNull RewardedAd rewardedAd);
    }
}
