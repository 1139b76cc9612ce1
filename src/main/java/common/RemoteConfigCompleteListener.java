/*
 * Runs once the remote config task finishes and reads the value whatever the task's outcome, since
 * the task itself is never inspected. The adFrequency string goes into a static field that all
 * PDFViewerActivity instances share, and then ad loading starts.
 */
package common;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tallator.pdfmaker.imagetopdfconverter.PDFViewerActivity;

/**
 * Takes the fetched ad frequency, if one came, then loads the viewer's ads.
 */
public class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    private final PDFViewerActivity activity;

    public RemoteConfigCompleteListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        String adFrequency = activity.remoteConfig.getString("adFrequency");
        // An empty string keeps the earlier static value.
        if (!adFrequency.isEmpty()) {
            PDFViewerActivity.adFrequency = adFrequency;
        }
        AdConfig.configLoaded = true;
        activity.loadInterstitialAd();
        activity.loadBannerAd();
    }
}
