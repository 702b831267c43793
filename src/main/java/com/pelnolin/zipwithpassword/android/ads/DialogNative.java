/*
 * A non-cancelable dialog that loads and shows an AdMob native ad. show displays it only when the
 * stored vip value is 0. The first show triggers onCreate, which keeps the close icon back for 5
 * seconds and starts the ad load. On success the loading text and spinner are hidden and a filled
 * ad view replaces the frame's content; a failed load or no internet connection dismisses the
 * dialog.
 */
package com.pelnolin.zipwithpassword.android.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelnolin.zipwithpassword.R;
import com.pelnolin.zipwithpassword.android.SharePreferencesHelper;
import com.pelnolin.zipwithpassword.android.Utils;

public class DialogNative extends Dialog {
    private TextView tvLoading;
    private ProgressBar prgLoading;

    public DialogNative(Context context) {
        super(context, R.style.dialog);
        // Back presses and outside taps don't close it, so closing relies on the close icon, the
        // ad callbacks or a caller's dismiss.
        setCancelable(false);


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_native);
        prgLoading = findViewById(R.id.id_prg_loading);
        tvLoading = findViewById(R.id.id_tv_loading);
        ImageView imgClose = findViewById(R.id.id_img_close);

        // The close icon becomes visible after 5000 milliseconds; the delay only has an effect if
        // the layout starts it hidden.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgClose.setVisibility(View.VISIBLE);
            }
        }, 5000);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs once per dialog instance, since Dialog calls onCreate only when it is first shown.
        initializeNativeAdmob();
    }


    public void initializeNativeAdmob() {

        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (Utils.checkInternet(getContext())) {
            if (vip == 0) {
                // The loaded-ad listener fills the view and the AdListener handles failure; both
                // reach this dialog's views, which exist because this runs after setContentView.
                AdLoader adLoader = new AdLoader.Builder(getContext(), "ca-app-pub-")
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                tvLoading.setVisibility(View.GONE);
                                prgLoading.setVisibility(View.GONE);

                                // Inflated with a null parent, so the layout's root params are
                                // dropped and addView gives it FrameLayout defaults.
                                UnifiedNativeAdView unifiedNativeAdView =
                                        (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.layout_native_admob_ad, null);
                                DialogNative.this.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                                FrameLayout frameLayout = findViewById(R.id.id_frm_native_admob);
                                // Clearing first keeps a single ad view in the frame if the
                                // callback fires again.
                                frameLayout.removeAllViews();
                                frameLayout.addView(unifiedNativeAdView);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // A failed load closes the dialog instead of leaving the spinner
                                // showing.
                                dismiss();
                            }


                        }).build();

                // The load is asynchronous; this returns at once and the callbacks above arrive
                // later.
                adLoader.loadAd(new AdRequest.Builder().build());


            }
        } else {
            // Called from onCreate, inside the first show: a dismiss there would do nothing.
            new Handler().post(this::dismiss);
        }

    }

    /**
     * Registers each asset view with the ad view, then for each optional asset either fills its
     * view or hides it when the ad has none; setNativeAd is called last, after every asset view is
     * registered and filled.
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

        // Each optional asset gets the same null check, so a missing one hides its view instead of
        // leaving an empty slot.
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

        // The star rating is a Double; floatValue narrows it for RatingBar.
        if (unifiedNativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
        }


        unifiedNativeAdView.setNativeAd(unifiedNativeAd);

    }


    @Override
    public void show() {
        // With a non-zero vip value the dialog is not shown, so onCreate and the ad load don't run
        // from this call.
        int vip = SharePreferencesHelper.getInstance().get("vip", "vip", 0);
        if (vip == 0) {
            super.show();
        }
    }

}
