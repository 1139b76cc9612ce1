package com.tallator.pdfmaker.imagetopdfconverter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.AdConfig;

/**
 * Loads the app-open ad once ads may show, and shows it as soon as it loads.
 */
public class AppOpenManager {
    public static AppOpenManager instance;

    public AppOpenManager(AllApplication app) {
        instance = this;
        if (AdConfig.canShowAds(app)) {
            final InterstitialAd ad = new InterstitialAd(app);
            ad.setAdUnitId(AdConfig.interstitialAdUnitId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ad.show();
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        }
    }
}
