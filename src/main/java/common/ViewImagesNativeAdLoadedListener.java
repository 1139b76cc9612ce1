package common;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tallator.pdfmaker.imagetopdfconverter.ViewImagesActivity;

/** A loaded native ad is shown in the image screen's banner frame. */
public class ViewImagesNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final ViewImagesActivity activity;

    public ViewImagesNativeAdLoadedListener(ViewImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Utils.showAdHeadline(activity.googleBannerAd, ad);
    }
}
