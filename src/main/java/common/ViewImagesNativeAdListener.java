/*
 * Only the failure callback is overridden. On any error code it collapses the three ad views read
 * from the activity's public fields, while ViewImagesNativeAdLoadedListener handles successful
 * loads.
 */
package common;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.ViewImagesActivity;

/** A failed native ad hides the image screen's banner views. */
public class ViewImagesNativeAdListener extends AdListener {
    private final ViewImagesActivity activity;

    public ViewImagesNativeAdListener(ViewImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Utils.hideViews(activity.fbBannerAd, activity.adTextView, activity.googleBannerAd);
    }
}
