package p0;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;

/** The exit dialog's native ad: a failed load hides the ad area and its label. */
public class AdLoaderListener extends AdListener {
    final MainActivity activity;

    public AdLoaderListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        MainActivity.nativeAdLayout.setVisibility(View.GONE);
        activity.exitAdText.setVisibility(View.GONE);
    }
}
