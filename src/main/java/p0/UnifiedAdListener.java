package p0;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

import common.Utils;

/** Shows a loaded native ad's headline in the exit dialog's ad area. */
public class UnifiedAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final MainActivity activity;

    public UnifiedAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Utils.showAdHeadline(activity.adPlaceholder, ad);
    }
}
