package common;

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
        Utils.hideViews(activity.adContainer, activity.bannerContainer, activity.adMessageText);
    }
}
