/*
 * Finishes the picker activity when its interstitial ad is closed, so the picker leaves only after
 * the ad has been dismissed.
 */
package common;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

/** The picker finishes once its interstitial closes. */
public class FilePickInterstitialListener extends AdListener {
    private final FilePickActivity activity;

    public FilePickInterstitialListener(FilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
