/*
 * Abstract video ad that exposes an optional companion and an optional listener, and converts a
 * MediaBanner into an AdSettings snapshot for the listener's playback callbacks. AdSettings.fromAd
 * builds a CompanionBanner for each companion through CompanionBanner.fromCompanion. It then reads
 * the ad-choices state and copies any shoppable items before passing everything positionally to
 * the private constructor.
 */
package com.my.target.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.CompanionData;
import com.my.target.MediaBanner;
import com.my.target.ShoppableAdsData;
import com.my.target.common.BaseAd;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.ShoppableAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Video ad
 */
public abstract class VideoAd extends BaseAd {

    /**
     * Passes fixed arguments to BaseAd, so subclasses cannot choose them.
     */
    protected VideoAd() {
        super(0, null);
    }

    /**
     * May return null, so callers must check it before use.
     */
    @Nullable
    public abstract MediaCompanion getCompanion();

    @Nullable
    public abstract VideoAdListener getListener();

    /**
     * Listener for video events
     */
    public interface VideoAdListener {

        /**
         * Start, pause, resume and complete carry the AdSettings snapshot. onComplete takes no
         * arguments, so it cannot say which ad finished.
         */
        void onVideoStart(@NonNull VideoAd videoAd, @NonNull AdSettings adSettings);

        void onVideoPause(@NonNull VideoAd videoAd, @NonNull AdSettings adSettings);

        void onVideoResume(@NonNull VideoAd videoAd, @NonNull AdSettings adSettings);

        void onVideoComplete(@NonNull VideoAd videoAd, @NonNull AdSettings adSettings);

        void onProgress(float progress, float duration, @NonNull VideoAd videoAd);

        void onError(@NonNull String reason, @NonNull VideoAd videoAd);

        void onComplete();

        void onNoAd(@NonNull String reason, @NonNull VideoAd videoAd);

    }

    /**
     * The private constructor limits creation to fromCompanion.
     */
    public static final class CompanionBanner {

        private CompanionBanner(int width,
                                int height,
                                int assetWidth,
                                int assetHeight,
                                int expandedWidth,
                                int expandedHeight,
                                boolean hasTrackingLink,
                                @Nullable String staticResource,
                                @Nullable String iframeResource,
                                @Nullable String htmlResource,
                                @Nullable String apiFramework,
                                @Nullable String adSlotID,
                                @Nullable String required) {
        }

        @NonNull
        public static CompanionBanner fromCompanion(@NonNull CompanionData companion) {
            // TextUtils.isEmpty treats null and the empty string alike, so hasTrackingLink is true
            // only for a non-empty link.
            return new CompanionBanner(companion.getWidth(),
                    companion.getHeight(),
                    companion.getAssetWidth(),
                    companion.getAssetHeight(),
                    companion.getExpandedWidth(),
                    companion.getExpandedHeight(),
                    !TextUtils.isEmpty(companion.getTrackingLink()),
                    companion.getStaticResource(),
                    companion.getIframeResource(),
                    companion.getHtmlResource(),
                    companion.getApiFramework(),
                    companion.getAdSlotID(),
                    companion.getRequired());
        }
    }

    /**
     * The private constructor means every instance comes from fromAd.
     */
    public static final class AdSettings {
        @NonNull
        public final List<CompanionBanner> companionBanners;

        private AdSettings(@NonNull String id,
                           boolean allowClose,
                           float allowCloseDelay,
                           float duration,
                           int width,
                           int height,
                           @Nullable String ctaText,
                           boolean allowPause,
                           boolean hasShoppableBanner,
                           @NonNull List<CompanionBanner> companionBanners,
                           boolean hasAdChoices,
                           @NonNull String advertisingLabel,
                           @Nullable ImageData iconImageInfo,
                           @Nullable List<ShoppableAd> shoppableAds) {
            this.companionBanners = companionBanners;
        }

        @NonNull
        public static AdSettings fromAd(@NonNull MediaBanner ad) {
            // The raw MediaBanner type yields untyped elements, so each one is cast to
            // CompanionData. Any other element type throws ClassCastException. Two companions give
            // a two-element list in order.
            List<CompanionBanner> companionBanners = new ArrayList<>();
            for (int i = 0; i < ad.getCompanionBanners().size(); i++) {
                companionBanners.add(CompanionBanner.fromCompanion((CompanionData) ad.getCompanionBanners().get(i)));
            }

            // The icon is read only when ad-choices data exists. Without that data the flag stays
            // false and the icon stays null.
            ImageData iconImageInfo = null;
            boolean hasAdChoices = false;
            if (ad.getAdChoices() != null) {
                iconImageInfo = ad.getAdChoices().getIcon();
                hasAdChoices = true;
            }

            // shoppableAds stays null without ShoppableAdsData. Otherwise the items go into a new
            // ArrayList, so later changes to the source list do not reach the snapshot.
            List<ShoppableAd> shoppableAds = null;
            ShoppableAdsData shoppableAdsData = ad.getShoppableAdsData();
            if (shoppableAdsData != null) {
                shoppableAds = new ArrayList<>(shoppableAdsData.getItems());
            }

            // hasShoppableBanner depends only on getShoppableBanner. For example, a shoppable
            // banner with no data yields true alongside a null shoppableAds.
            return new AdSettings(ad.getId(),
                    ad.isAllowClose(),
                    ad.getAllowCloseDelay(),
                    ad.getDuration(),
                    ad.getWidth(),
                    ad.getHeight(),
                    ad.getCtaText(),
                    ad.isAllowPause(),
                    ad.getShoppableBanner() != null,
                    companionBanners,
                    hasAdChoices,
                    ad.getAdvertisingLabel(),
                    iconImageInfo,
                    shoppableAds
            );
        }
    }
}
