package com.tallator.pdfmaker.imagetopdfconverter;

import static android.content.DialogInterface.*;
import static android.view.View.*;
import static androidx.core.view.GravityCompat.START;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.provider.Settings;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.ads.*;
import com.google.android.material.navigation.NavigationView;
import common.AdConfig;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.*;
import p0.DocumentFragment;

public class MainActivityTest extends MainTestBase {
    static void offline(Context c) {
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static AlertDialog click(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        idle();
        return d;
    }

    static void settle(Activity a) {
        idleMainLooper(1, SECONDS);
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test // launcher preloads the interstitial, MainActivity shows it, Document tab selected, native ad shown
    public void launcherOpensMainScreen() {
        AdRequest.testFill = true;
        SplashActivity s = start(SplashActivity.class, null);
        assertTrue(s.isFinishing() && SplashActivity.interstitialAd.isLoaded());
        MainActivity m = main(opened(s, MainActivity.class));
        assertFalse(SplashActivity.interstitialAd.isLoaded());
        assertTrue(AdConfig.interstitialShowing);
        assertNotNull(AllApplication.instance);
        assertNotNull(AppOpenManager.instance);
        assertNotNull(m.getSupportActionBar());
        tab(m, 0, DocumentFragment.class);
        assertEquals(1, m.adPlaceholder.getChildCount());
        SplashActivity.interstitialAd = null;
        offline(s);
        start(SplashActivity.class, null);
        assertNull(SplashActivity.interstitialAd);
    }

    @Test // Tools tab: 2 s dialog then the loaded ad (its close opens Tools), or Tools; offline Tools at once
    public void toolsTab() {
        grant();
        AdRequest.testFill = true;
        MainActivity f = main(null);
        InterstitialAd ad = f.interstitialAd;
        f.toolsLayout.performClick();
        idleMainLooper(2, SECONDS);
        assertFalse(ad.isLoaded());
        opened(f, AllToolsActivity.class);
        AdRequest.testFill = false;
        MainActivity m = main(null);
        m.toolsLayout.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog && d.isShowing());
        assertNull(shadowOf(m).getNextStartedActivity());
        idleMainLooper(2, SECONDS);
        assertFalse(d.isShowing());
        opened(m, AllToolsActivity.class);
        offline(m);
        m.toolsLayout.performClick();
        opened(m, AllToolsActivity.class);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test // drawer: PDF tools and share app run and close the drawer
    public void drawerItems() {
        MainActivity m = main(null);
        DrawerLayout dl = MainActivity.drawerLayout;
        dl.openDrawer(START, false);
        NavigationView nav = m.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_tools, 0);
        opened(m, AllToolsActivity.class);
        settle(m);
        assertFalse(dl.isDrawerOpen(START));
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(m.getPackageName()));
    }

    @Test // back: closes the drawer, else the exit dialog (unfilled ad hidden); No stays, Exit ends
    public void backAndExitDialog() {
        MainActivity m = main(null);
        assertNotNull(m.interstitialAd);
        assertEquals(GONE, MainActivity.nativeAdLayout.getVisibility());
        assertEquals(GONE, m.exitAdText.getVisibility());
        MainActivity.drawerLayout.openDrawer(START, false);
        m.onBackPressed();
        settle(m);
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(START) || m.exitDialog.isShowing());
        m.onBackPressed();
        assertTrue(m.exitDialog.isShowing());
        m.exitDialog.findViewById(R.id.exitno).performClick();
        assertFalse(m.exitDialog.isShowing() || m.isFinishing());
        m.onBackPressed();
        m.exitDialog.findViewById(R.id.btnexit).performClick();
        assertTrue(m.isFinishing());
    }

    @Test // asked at start; denial with rationale: Allow asks again, the next denial's Deny closes
    public void permissionDeniedWithRationale() {
        MainActivity m = main(null);
        ShadowActivity.PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        assertEquals(1, r.requestCode);
        assertArrayEquals(P, r.requestedPermissions);
        for (String p : P) shadowOf(m.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        m.onRequestPermissionsResult(1, P, new int[]{-1, -1});
        click(BUTTON_POSITIVE);
        assertArrayEquals(new String[]{P[0]}, shadowOf(m).getLastRequestedPermission().requestedPermissions);
        m.onRequestPermissionsResult(1, new String[]{P[0]}, new int[]{-1});
        click(BUTTON_NEGATIVE);
        assertTrue(m.isFinishing());
    }

    @Test // denial without rationale: settings dialog; Cancel closes it; Go to Settings, then resume rescans
    public void permissionDeniedWithoutRationale() throws Exception {
        file("a.pdf");
        MainActivity m = main(null);
        m.onRequestPermissionsResult(1, P, new int[]{-1, -1});
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertFalse(m.isFinishing());
        m.onRequestPermissionsResult(1, P, new int[]{-1, -1});
        click(BUTTON_POSITIVE);
        Intent s = shadowOf(m).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals("package:" + m.getPackageName(), s.getDataString());
        grant();
        c.pause().resume();
        scanned();
        assertEquals(List.of("a.pdf"), names(m));
    }

    @Test // a night-mode toggle in the viewer recreates the main screen once
    public void nightModeRecreates() {
        MainActivity m = main(null);
        PDFViewerActivity.themeChanged = true;
        c.pause().resume();
        idle();
        assertNotSame(m, c.get());
        assertFalse(PDFViewerActivity.themeChanged);
    }
}
