package common;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.tallator.pdfmaker.imagetopdfconverter.PDFViewerActivity;

/**
 * Hides the viewer's banner area when the banner fails to load.
 */
public class BannerAdListener extends AdListener {
    private final PDFViewerActivity activity;

    public BannerAdListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adContainer.setVisibility(View.GONE);
        activity.bannerContainer.setVisibility(View.GONE);
        activity.adMessageText.setVisibility(View.GONE);
    }
}
