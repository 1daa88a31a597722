// Stand-in for the myTarget SDK, not the SDK: holds only the members this project calls.
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.ShareButtonData;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded audio or video ad (T is its media type),
 * with the getters AudioAd and VideoAd read. A new one has no companions, AdChoices or shoppable
 * parts, zero sizes and times, and every flag false; the setters add the parts a caller needs.
 */
public class MediaBanner<T> {
	@NonNull
	private final List<CompanionData> companionBanners = new ArrayList<>();
	@NonNull
	private final ArrayList<ShareButtonData> shareButtonDatas = new ArrayList<>();
	@Nullable
	private AdChoices adChoices;
	@Nullable
	private ShoppableAdsData shoppableAdsData;
	@Nullable
	private ImageData shoppableBanner;

	public void addCompanionBanner(@NonNull CompanionData companion) {
		companionBanners.add(companion);
	}

	public void setAdChoices(@Nullable AdChoices adChoices) {
		this.adChoices = adChoices;
	}

	public void setShoppableAdsData(@Nullable ShoppableAdsData shoppableAdsData) {
		this.shoppableAdsData = shoppableAdsData;
	}

	public void setShoppableBanner(@Nullable ImageData shoppableBanner) {
		this.shoppableBanner = shoppableBanner;
	}

	@NonNull
	public List<CompanionData> getCompanionBanners() {
		return companionBanners;
	}

	@Nullable
	public AdChoices getAdChoices() {
		return adChoices;
	}

	@Nullable
	public ShoppableAdsData getShoppableAdsData() {
		return shoppableAdsData;
	}

	/**
	 * The image of the shoppable banner, or null when the ad has none.
	 */
	@Nullable
	public ImageData getShoppableBanner() {
		return shoppableBanner;
	}

	@NonNull
	public ArrayList<ShareButtonData> getShareButtonDatas() {
		return shareButtonDatas;
	}

	@NonNull
	public String getId() {
		return "";
	}

	@NonNull
	public String getAdvertisingLabel() {
		return "";
	}

	@Nullable
	public String getAdText() {
		return null;
	}

	@Nullable
	public String getCtaText() {
		return null;
	}

	public float getDuration() {
		return 0f;
	}

	public float getAllowCloseDelay() {
		return 0f;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public boolean isAllowSeek() {
		return false;
	}

	public boolean isAllowSkip() {
		return false;
	}

	public boolean isAllowTrackChange() {
		return false;
	}

	public boolean isAllowPause() {
		return false;
	}

	public boolean isAllowClose() {
		return false;
	}
}
