/*
 * Loads an AdMob native ad for a given ad unit and places it into a FrameLayout supplied by the
 * caller, replacing whatever the frame held. Nothing is shown until the asynchronous load
 * succeeds; a failed load leaves the frame as it was, since no AdListener is set. The asset views
 * are bound as in DialogNative, with missing assets hidden.
 */
package com.pelnolin.zipwithpassword.android.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelnolin.zipwithpassword.android.R;

public class NativeUtils {

    /**
     * Built once from the constructor's context and reused for each loaded ad.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * The frame belongs to the caller; each loaded ad clears it before adding its own view.
     */
    private FrameLayout frmContent;
    private String nativeAdsId;

    public NativeUtils(Context context, String nativeAdsId, FrameLayout frmContentHome) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.nativeAdsId = nativeAdsId;
        this.frmContent = frmContentHome;

    }

    /**
     * Each call starts a new, independent load; two calls can fill the frame twice, with the later
     * ad replacing the earlier one.
     */
    public void initializeNativeAdmob() {
        AdLoader adLoader = new AdLoader.Builder(context, nativeAdsId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                        // Null parent: the ad layout's root params are dropped and addView gives
                        // it FrameLayout defaults.
                        UnifiedNativeAdView unifiedNativeAdView =
                                (UnifiedNativeAdView) inflater.inflate(R.layout.layout_native_admob_ad, null);
                        NativeUtils.this.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);

                        // Clearing before adding keeps exactly one ad view in the frame.
                        frmContent.removeAllViews();
                        frmContent.addView(unifiedNativeAdView);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the ad view, then for every optional asset either fills its
     * view or hides it when the ad lacks it; setNativeAd comes after all views are registered and
     * filled.
     */
    private void populateNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.id_mdv_admob);
        ImageView imgIcon = unifiedNativeAdView.findViewById(R.id.id_img_native_icon);
        TextView tvHeader = unifiedNativeAdView.findViewById(R.id.id_tv_ad_header);
        TextView tvContent = unifiedNativeAdView.findViewById(R.id.id_tv_ad_content);
        TextView tvBody = unifiedNativeAdView.findViewById(R.id.id_tv_admob_body);
        TextView tvPrice = unifiedNativeAdView.findViewById(R.id.id_tv_price_admob);
        TextView tvStore = unifiedNativeAdView.findViewById(R.id.id_tv_store);
        Button btnCta = unifiedNativeAdView.findViewById(R.id.id_btn_admob);
        RatingBar ratingBar = unifiedNativeAdView.findViewById(R.id.id_rate_admob);

        unifiedNativeAdView.setHeadlineView(tvHeader);
        unifiedNativeAdView.setBodyView(tvBody);
        unifiedNativeAdView.setCallToActionView(btnCta);
        unifiedNativeAdView.setIconView(imgIcon);
        unifiedNativeAdView.setPriceView(tvPrice);
        unifiedNativeAdView.setStoreView(tvStore);
        unifiedNativeAdView.setAdvertiserView(tvContent);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setStarRatingView(ratingBar);

        // Headline, body, icon, advertiser, price, store, call to action and rating all follow
        // this null check, so a missing asset hides its view instead of leaving an empty slot.
        if (unifiedNativeAd.getHeadline() == null) {
            unifiedNativeAdView.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        }

        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
        }

        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        // getStarRating returns a Double; floatValue converts it for RatingBar.setRating.
        if (unifiedNativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
        }


        unifiedNativeAdView.setNativeAd(unifiedNativeAd);


    }


}
