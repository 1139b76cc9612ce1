/*
 * Robolectric tests of how the main screen is wired together. They cover launch from the splash
 * screen with its preloaded interstitial, the Tools tab's ad-then-tools flow, drawer actions, back
 * handling with the exit dialog, both permission-denial dialogs, and recreation after a theme
 * change. AdRequest.testFill decides whether ad requests fill, and offline() removes the network
 * to reach the no-ad paths.
 */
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
    static void offline(Context context) {
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static AlertDialog click(int button) {
        // Fails unless the latest alert dialog is showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs pending main-thread work so the button's effects can be asserted; the dialog is
        // returned to check it afterward.
        idle();
        return dialog;
    }

    static void settle(Activity activity) {
        // Runs a second of main-looper time, then forces one draw pass of the whole window into a
        // 9 by 9 bitmap before idling again.
        idleMainLooper(1, SECONDS);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test // launcher preloads the interstitial, MainActivity shows it, Document tab selected, native ad shown
    public void launcherOpensMainScreen() {
        // Every ad request in this test fills, so the splash can load its interstitial.
        AdRequest.testFill = true;
        SplashActivity splash = start(SplashActivity.class, null);
        // The splash finishes itself after preloading the interstitial into its static field.
        assertTrue(splash.isFinishing() && SplashActivity.interstitialAd.isLoaded());
        MainActivity main = main(opened(splash, MainActivity.class));
        // Showing the interstitial consumes it, so it is no longer loaded, and AdConfig records
        // that it is showing.
        assertFalse(SplashActivity.interstitialAd.isLoaded());
        assertTrue(AdConfig.interstitialShowing);
        assertNotNull(AllApplication.instance);
        assertNotNull(AppOpenManager.instance);
        assertNotNull(main.getSupportActionBar());
        tab(main, 0, DocumentFragment.class);
        // The filled native ad leaves exactly one headline view in the placeholder.
        assertEquals(1, main.adPlaceholder.getChildCount());
        // With the static ad cleared and no network, a fresh splash start must not create an
        // interstitial.
        SplashActivity.interstitialAd = null;
        offline(splash);
        start(SplashActivity.class, null);
        assertNull(SplashActivity.interstitialAd);
    }

    @Test // Tools tab: 2 s dialog then the loaded ad (its close opens Tools), or Tools; offline Tools at once
    public void toolsTab() {
        grant();
        AdRequest.testFill = true;
        MainActivity filled = main(null);
        InterstitialAd interstitial = filled.interstitialAd;
        // With fill on, the Tools click shows the loaded ad after the 2 s delay, and
        // AllToolsActivity is expected to open afterward.
        filled.toolsLayout.performClick();
        idleMainLooper(2, SECONDS);
        assertFalse(interstitial.isLoaded());
        opened(filled, AllToolsActivity.class);
        // Without fill, a progress dialog shows and nothing starts until it closes after 2 s.
        AdRequest.testFill = false;
        MainActivity main = main(null);
        main.toolsLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        idleMainLooper(2, SECONDS);
        assertFalse(dialog.isShowing());
        opened(main, AllToolsActivity.class);
        // Offline, Tools opens at once and no new dialog is created, so the latest dialog is still
        // the earlier one.
        offline(main);
        main.toolsLayout.performClick();
        opened(main, AllToolsActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test // drawer: PDF tools and share app run and close the drawer
    public void drawerItems() {
        MainActivity main = main(null);
        // drawerLayout is read from a static field of MainActivity.
        DrawerLayout drawer = MainActivity.drawerLayout;
        drawer.openDrawer(START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_tools, 0);
        opened(main, AllToolsActivity.class);
        // settle gives the drawer's close time to finish before it is checked.
        settle(main);
        assertFalse(drawer.isDrawerOpen(START));
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text must carry the package name, found as EXTRA_TEXT on the intent wrapped
        // by the chooser.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test // back: closes the drawer, else the exit dialog (unfilled ad hidden); No stays, Exit ends
    public void backAndExitDialog() {
        MainActivity main = main(null);
        assertNotNull(main.interstitialAd);
        // Without fill, the exit dialog's native ad area and its label start hidden.
        assertEquals(GONE, MainActivity.nativeAdLayout.getVisibility());
        assertEquals(GONE, main.exitAdText.getVisibility());
        MainActivity.drawerLayout.openDrawer(START, false);
        // The first back only closes the open drawer, and no exit dialog appears.
        main.onBackPressed();
        settle(main);
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(START) || main.exitDialog.isShowing());
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        // exitno keeps the app running; btnexit then finishes it.
        main.exitDialog.findViewById(R.id.exitno).performClick();
        assertFalse(main.exitDialog.isShowing() || main.isFinishing());
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.btnexit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test // asked at start; denial with rationale: Allow asks again, the next denial's Deny closes
    public void permissionDeniedWithRationale() {
        MainActivity main = main(null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The start-up request uses code 1 for the whole PERMISSIONS array.
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Rationale set to true selects the explain-and-retry dialog instead of the settings one.
        for (String permission : PERMISSIONS) shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // -1 is PackageManager.PERMISSION_DENIED for each permission.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1});
        click(BUTTON_POSITIVE);
        // Allow asks again for the first permission only.
        assertArrayEquals(new String[]{PERMISSIONS[0]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(1, new String[]{PERMISSIONS[0]}, new int[]{-1});
        // After a second denial, the negative button finishes the activity.
        click(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test // denial without rationale: settings dialog; Cancel closes it; Go to Settings, then resume rescans
    public void permissionDeniedWithoutRationale() throws Exception {
        file("a.pdf");
        MainActivity main = main(null);
        // Without rationale the settings dialog appears, and its negative button only dismisses
        // it.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1});
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1});
        // The positive button must open this app's details screen with a package: URI.
        click(BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        grant();
        // After granting, pause and resume run the recheck that Go to Settings requested, which
        // scans and lists a.pdf.
        controller.pause().resume();
        scanned();
        assertEquals(List.of("a.pdf"), names(main));
    }

    @Test // a night-mode toggle in the viewer recreates the main screen once
    public void nightModeRecreates() {
        MainActivity main = main(null);
        // Setting the viewer's static flag and resuming should recreate the activity and reset the
        // flag, so recreation happens once.
        PDFViewerActivity.themeChanged = true;
        controller.pause().resume();
        idle();
        // The controller now holds a new activity instance.
        assertNotSame(main, controller.get());
        assertFalse(PDFViewerActivity.themeChanged);
    }
}
