/*
 * When the device is online, starts loading an interstitial into a static field. It then moves
 * straight on to MainActivity without waiting for the ad.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.AdConfig;

/**
 * Launcher: preloads the interstitial that the next screen shows, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Stays null when offline, so code that shows it must check first.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdConfig.canShowAds(this)) {
            // The application context keeps the ad from holding this short-lived activity.
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
