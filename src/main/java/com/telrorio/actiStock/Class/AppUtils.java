/*
 * Builds a banner AdView in code and requests an ad that registers TEST_ID and TEST_ID2 as test
 * devices. The view is placed into the given LinearLayout only once the ad loads. The layout is
 * made visible on success and set to GONE on failure, so callers can keep it hidden until an ad
 * arrives.
 */
package com.telrorio.actiStock.Class;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AppUtils {


    public static final String TEST_ID = "YOUR_TEST_DEVICE_ID";
    public static final String TEST_ID2 = "YOUR_TEST_DEVICE_ID_2";
    public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static void loadBottomAd(Context context, final LinearLayout layout) {
        // Created from the passed Context rather than inflated, so it has no parent until
        // onAdLoaded adds it.
        final AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BANNER);


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(TEST_ID)
                .addTestDevice(TEST_ID2)
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if(mAdView.getParent() != null) {
                    ((ViewGroup)mAdView.getParent()).removeView(mAdView);
                }

                // A view can have only one parent, so any earlier parent is removed first; adding
                // it while it is still attached would throw.
                layout.addView(mAdView);
                layout.setVisibility(View.VISIBLE);
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                layout.setVisibility(View.GONE);

                Log.i("Ads", "onAdFailedToLoad");
            }
        });
    }




}
