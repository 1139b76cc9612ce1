package p0;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** Shows a loaded native ad's headline in the exit dialog's ad area. */
public class UnifiedAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final MainActivity activity;

    public UnifiedAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(headline);
    }
}
