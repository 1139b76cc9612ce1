package p0;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

import common.Utils;

/** The exit dialog's native ad: a failed load hides the ad area and its label. */
public class AdLoaderListener extends AdListener {
    final MainActivity activity;

    public AdLoaderListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Utils.hideViews(MainActivity.nativeAdLayout, activity.exitAdText);
    }
}
