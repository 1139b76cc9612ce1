package p0;

import android.os.Handler;
import android.os.Looper;

/** Pending ad work runs on this handler; leaving the screen cancels it. */
public class AdsManager {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void onBackPressedAds() {
        handler.removeCallbacksAndMessages(null);
    }
}
