/*
 * Copies a loaded native ad's fields into NativeAdContent in the constructor, then supplies views
 * for it. Ads whose i() equals "store" get rating, review count and price. All other ads get a
 * domain. createDefaultView creates and caches mediaView, which onPrepareView adds to the
 * clickable views before passing them to m(). release calls unregisterView and clears both fields,
 * after which onPrepareView throws.
 */
package com.velvovik.adapters.mytarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvovik.mediation.NativeAdContent;
import com.velvovik.sdk.nativead.NativeAdView;
import com.my.target.common.j.b;

import java.util.ArrayList;
import java.util.Objects;

public final class MyTargetNativeAdMapper extends NativeAdContent {
	private com.my.target.jd.d nativeAd;
	/**
	 * Null until createDefaultView runs, and null again after release.
	 */
	private com.my.target.jd.i.d mediaView;

	public MyTargetNativeAdMapper(com.my.target.jd.d nativeAd, com.my.target.jd.g.c ad, Context context) {
		this.nativeAd = nativeAd;
		setBodyText(ad.k());
		setHeadlineText(ad.e());
		setDescriptionText(ad.d());
		setHasAdChoices(ad.s());
		setMainImageSize(0);

		if (Objects.equals(ad.i(), "store")) {
			// Rating and review count are set only when positive, so a 0 leaves them unset.
			if (ad.j() > 0.0f)
				setRating((double) ad.j());
			if (ad.l() > 0)
				setReviewCount(ad.l());
			String domain = ad.g();
			// A domain of "play.google.com" is shown as "Google Play"; any other value, null
			// included, is used as the price text unchanged.
			setPrice(Objects.equals("play.google.com", domain) ? "Google Play" : domain);
		} else {
			String domain = ad.g();
			setDomain(domain);
		}

		b image = ad.h();
		if (image != null) {
			Bitmap bitmap = image.a();
			// When the bitmap is not available the drawable is null, but the URI is still set from
			// getUrl.
			setIconDrawable(bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null);
			setIconUri(Uri.parse(image.getUrl()));
		}

		image = ad.q();
		if (image != null) {
			Bitmap bitmap = image.a();
			setMainDrawable(bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null);
			setMainUri(Uri.parse(image.getUrl()));
		}

		String label = ad.f();
		// The label falls back to c() only when f() returns null.
		setAdLabel(label == null ? ad.c() : label);
	}

	private static void registerClickView(com.my.target.jd.d nativeAd, View view) {
		// Only the clicked view's context is used; the view itself is not passed on.
		nativeAd.f(view.getContext());
	}

	@Override
	public void onPrepareView(NativeAdView view) {
		com.my.target.jd.d nativePromoTarget = this.nativeAd;
		if (nativePromoTarget == null) {
			// nativeAd becomes null after release, so preparing a view from a released mapper
			// fails here.
			throw new IllegalStateException("The ad may have already been destroyed");
		}
		ArrayList<View> clickableViews = view.getClickableViews();
		com.my.target.jd.i.d mediaView = this.mediaView;
		// The media view joins the clickable list only if createDefaultView built it earlier.
		if (mediaView != null) {
			clickableViews.add(mediaView);
		}

		nativePromoTarget.m(view, clickableViews, mediaView);
	}

	@Override
	public View createAdView(Context context) {
		View view = null;
		com.my.target.jd.d nativePromoTarget = this.nativeAd;
		if (nativePromoTarget != null) {
			com.my.target.jd.g.b banner = nativePromoTarget.d();
			if (banner != null) {
				if (!banner.m()) {
					// When m() is false the result is null, the same as when there is no ad or no
					// banner.
					return null;
				}
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				b image = banner.m;
				if (image != null) {
					Bitmap bitmap = image.a();
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					// Layout params are applied only for a positive width; the height is copied as
					// is.
					if (image.width > 0) {
						imageView.setLayoutParams(new ViewGroup.LayoutParams(image.width, image.height));
					}
				}
				imageView.setOnClickListener(clickedView ->
						registerClickView(nativePromoTarget, clickedView)
				);
				view = imageView;
			}
		}
		return view;
	}

	@Override
	public View createDefaultView(Context context) {
		com.my.target.jd.i.d view = this.mediaView;
		if (view == null) {
			view = com.my.target.jd.h.b.b(context);
			this.mediaView = view;
			// A ratio of 0 or less leaves the content's aspect ratio unchanged.
			if (view.getMediaAspectRatio() > 0.0f) {
				setMediaAspectRatio(view.getMediaAspectRatio());
			}
		}
		return view;
	}

	@Override
	public void release() {
		com.my.target.jd.d target = this.nativeAd;
		if (target != null) {
			// Unregistering happens before the field is cleared, because after that the ad object
			// can no longer be reached.
			target.unregisterView();
		}
		this.nativeAd = null;
		this.mediaView = null;
	}

}
