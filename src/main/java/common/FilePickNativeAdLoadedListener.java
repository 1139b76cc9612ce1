/*
 * Receives the picker's native ad once it has loaded and passes it to Utils.showAdHeadline
 * together with the picker's Google banner view, for display there.
 */
package common;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

/** A loaded native ad is shown in the picker's banner frame. */
public class FilePickNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final FilePickActivity activity;

    public FilePickNativeAdLoadedListener(FilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Utils.showAdHeadline(activity.googleBannerAd, ad);
    }
}
