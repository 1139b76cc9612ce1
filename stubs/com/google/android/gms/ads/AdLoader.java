// Stand-in for the Google Mobile Ads SDK's native AdLoader: it never fills unless a test sets
// AdRequest.testFill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    public final String adUnitId;
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    public final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.deliver(adListener, new Runnable() {
            @Override
            public void run() {
                if (nativeListener != null) {
                    // The headline is fixed here, whereas the real SDK hands over the ad it was
                    // served.
                    nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test ad"));
                }
            }
        });
    }

    public static class Builder {
        String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener;

        /**
         * The context is ignored in this stub, unlike the real builder.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
