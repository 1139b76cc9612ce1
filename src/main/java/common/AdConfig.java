package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ads settings shared by every screen: the ad unit ids and whether an ad is showing.
 */
public class AdConfig {
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";
    /** Set while an interstitial is on screen. */
    public static boolean interstitialShowing;
    /** Set once the remote config has been fetched. */
    public static boolean configLoaded;
    /** Set when an interstitial has been shown from a picker's back path. */
    public static boolean interstitialShown;

    /** Ads are requested only while the device is online. */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
