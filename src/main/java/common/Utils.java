/*
 * Static helpers used by the ad listeners. One sends a default ad request through a loader, one
 * hides any number of views, and one replaces a frame's contents with a single text view that
 * holds a native ad's headline.
 */
package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class Utils {
    public static void loadAd(AdLoader loader) {
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With no arguments the loop does nothing.
     */
    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows a loaded native ad as its headline inside the frame. */
    public static void showAdHeadline(FrameLayout frame, UnifiedNativeAd ad) {
        TextView headline = new TextView(frame.getContext());
        headline.setText(ad.getHeadline());
        // Clearing first means repeated loads leave one headline, not a stack of them.
        frame.removeAllViews();
        frame.addView(headline);
    }
}
