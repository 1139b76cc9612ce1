// Stand-in for the Google Mobile Ads SDK's AdRequest (no ad server here).
// Every ad loaded with a request fails (no fill) unless a test sets testFill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Only a test sets this: loads then fill instead of failing. */
    public static boolean testFill = false;

    /** Reports the load on the main thread: filled when testFill is set, else no fill. */
    static void deliver(final AdListener listener, final Runnable onFill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testFill) {
                    onFill.run();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
