/*
 * Abstract audio ad that exposes an optional listener for playback events and turns a MediaBanner
 * of AudioData into a CompanionBanner snapshot. CompanionBanner.fromCompanion walks the banner's
 * companion list, converting each CompanionData through AudioAdSettings.fromCompanion. In the same
 * pass it reads the ad-choices state and the banner's playback flags. The snapshot is what the
 * start, complete and pause callbacks receive.
 */
package com.my.target.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.CompanionData;
import com.my.target.MediaBanner;
import com.my.target.common.BaseAd;
import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.ShareButtonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio ad
 */
public abstract class AudioAd extends BaseAd {

    /**
     * Passes fixed arguments to BaseAd, so subclasses cannot choose them. Being protected, it is
     * reachable only from subclasses and this package.
     */
    protected AudioAd() {
        super(0, null);
    }

    /**
     * The result may be null, so callers must check it before dispatching events.
     */
    @Nullable
    public abstract AudioAdListener getListener();

    /**
     * Listener for audio events
     */
    public interface AudioAdListener {

        /**
         * Start, complete and pause receive the CompanionBanner snapshot. Progress, error and
         * no-ad pass only plain values and the ad.
         */
        void onAudioStart(@NonNull AudioAd audioAd, @NonNull CompanionBanner audioAdSettings);


        void onAudioComplete(@NonNull AudioAd audioAd, @NonNull CompanionBanner audioAdSettings);

        void onProgress(float progress, float duration, @NonNull AudioAd audioAd);

        void onPause(@NonNull AudioAd audioAd, @NonNull CompanionBanner audioAdSettings);

        void onError(@NonNull String reason, @NonNull AudioAd audioAd);

        void onNoAd(@NonNull String reason, @NonNull AudioAd audioAd);

    }

    /**
     * The private constructor means every instance comes from fromCompanion.
     */
    public static final class CompanionBanner {
        /**
         * Holds one AudioAdSettings per companion, in the banner's order. It is empty rather than
         * null when the banner has no companions.
         */
        @NonNull
        public final List<AudioAdSettings> companionBanners;

        private CompanionBanner(boolean allowSeek,
                                boolean allowSkip,
                                boolean allowTrackChange,
                                float duration,
                                @Nullable String adText,
                                boolean allowPause,
                                @NonNull ArrayList<ShareButtonData> shareButtonDatas,
                                @NonNull List<AudioAdSettings> companionBanners,
                                boolean hasAdChoices,
                                @NonNull String advertisingLabel,
                                @Nullable ImageData iconImageInfo) {
            this.companionBanners = companionBanners;
        }

        @NonNull
        public static CompanionBanner fromCompanion(@NonNull MediaBanner<AudioData> audioAd) {
            // A fresh list keeps the snapshot apart from the banner's own collection. For example,
            // two companions give a two-element list in the same order.
            List<AudioAdSettings> companionBanners = new ArrayList<>();
            for (CompanionData companion : audioAd.getCompanionBanners()) {
                companionBanners.add(AudioAdSettings.fromCompanion(companion));
            }

            // The icon starts null and the flag false, and both change only when ad-choices data
            // exists. An ad-choices object without an icon therefore still yields true with a null
            // icon.
            ImageData iconImageInfo = null;
            boolean hasAdChoices = false;
            if (audioAd.getAdChoices() != null) {
                iconImageInfo = audioAd.getAdChoices().getIcon();
                hasAdChoices = true;
            }

            // Arguments are positional. Reordering the adjacent booleans would swap them without
            // any compile error.
            return new CompanionBanner(audioAd.isAllowSeek(),
                    audioAd.isAllowSkip(),
                    audioAd.isAllowTrackChange(),
                    audioAd.getDuration(),
                    audioAd.getAdText(),
                    audioAd.isAllowPause(),
                    audioAd.getShareButtonDatas(),
                    companionBanners,
                    hasAdChoices,
                    audioAd.getAdvertisingLabel(),
                    iconImageInfo
            );
        }
    }


    public static final class AudioAdSettings {

        private AudioAdSettings(int width,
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
        public static AudioAdSettings fromCompanion(@NonNull CompanionData companion) {
            // TextUtils.isEmpty treats null and the empty string alike, so hasTrackingLink is true
            // only for a non-empty link.
            return new AudioAdSettings(companion.getWidth(),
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
}
