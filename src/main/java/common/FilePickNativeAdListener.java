/*
 * When the picker's native ad fails to load, hides both banner views and the ad label, so no empty
 * ad space remains on the picker screen.
 */
package common;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

/** A failed native ad hides the picker's banner views. */
public class FilePickNativeAdListener extends AdListener {
    private final FilePickActivity activity;

    public FilePickNativeAdListener(FilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Utils.hideViews(activity.fbBannerAd, activity.adText, activity.googleBannerAd);
    }
}
