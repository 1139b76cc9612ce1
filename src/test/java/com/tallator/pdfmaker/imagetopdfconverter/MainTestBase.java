/*
 * Sets up the main-screen tests under Robolectric. start() builds and fully sets up an activity,
 * records its controller and drains the main looper. The static helpers grant the storage
 * permissions, wait for the media scanner, create files under external storage, read the shown
 * document names and check the tab bar. reset() runs after every test: it destroys each activity
 * that start() built and puts the static ad, theme, reader and grid fields back to their defaults,
 * so no state passes to the next test.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdRequest;
import common.AdConfig;
import java.io.File;
import java.util.*;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import p0.*;

/** Shared launch, scan and tab helpers for the main-screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestBase {
    static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * Holds every controller from start(), in launch order, so that reset() can tear each one
     * down.
     */
    final List<ActivityController<?>> built = new ArrayList<>();
    ActivityController<?> controller;

    <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // The assignment keeps controller pointing at the newest activity, while the list still
        // holds every earlier one.
        built.add(controller = Robolectric.buildActivity(activityClass, intent).setup());
        idle();
        return activityClass.cast(controller.get());
    }

    MainActivity main(Intent intent) {
        return start(MainActivity.class, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static void scanned() throws Exception {
        // Each round waits for an empty task on the scanner's executor and then drains the main
        // looper so that results posted back get run. The second round also waits for anything
        // queued while the first round's main-thread tasks ran.
        for (int k = 0; k < 2; k++) {
            MediaScanner.executor.submit(() -> {}).get();
            idle();
        }
    }

    static String file(String name) throws Exception {
        File created = new File(Environment.getExternalStorageDirectory(), name);
        // createNewFile leaves an existing file as it is and does not throw, so calling this twice
        // with one name just returns the same path.
        created.getParentFile().mkdirs();
        created.createNewFile();
        return created.getPath();
    }

    static Intent opened(Activity activity, Class<?> expected) {
        // Takes the next started intent off the shadow's queue. If nothing was started, it is null
        // and getComponent throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.document_list);
        // Plain ints used as measure specs have zero mode bits, so this measures UNSPECIFIED at
        // 1000 by 2000. The layout pass makes the RecyclerView bind its rows, so there are child
        // views to read.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        // Only rows that were laid out are read, and each row must be a TextView or the cast
        // throws.
        for (int k = 0; k < list.getChildCount(); k++) shown.add(((TextView) list.getChildAt(k)).getText().toString());
        return shown;
    }

    static void tab(MainActivity main, int selected, Class<?> fragmentClass) {
        assertEquals(fragmentClass, MainActivity.fragmentManager.findFragmentById(R.id.replace_fragment).getClass());
        int[] on = {R.drawable.ic_document_selected, 0, R.drawable.ic_my_file_selected, R.drawable.ic_ebook_selected};
        int[] off = {R.drawable.ic_document_unselected, R.drawable.ic_tools_unselected, R.drawable.ic_my_files_unselected, R.drawable.ic_ebook_unselected};
        ImageView[] icons = {main.documentIcon, main.toolsIcon, main.filesIcon, main.ebookIcon};
        TextView[] texts = {main.documentText, main.toolsText, main.filesText, main.ebookText};
        // Checks each of the four tabs in turn: the selected index must show its entry from on and
        // the primary color, and every other tab its entry from off and the unselected color.
        for (int k = 0; k < 4; k++) {
            assertEquals((k == selected ? on : off)[k], shadowOf(icons[k].getDrawable()).getCreatedFromResId());
            assertEquals(main.getColor(k == selected ? R.color.colorPrimary : R.color.unselected_icon), texts[k].getCurrentTextColor());
        }
    }

    @After
    public void reset() {
        for (ActivityController<?> each : built) each.pause().stop().destroy();
        AdRequest.testFill = AdConfig.interstitialShowing = PDFViewerActivity.themeChanged = false;
        SplashActivity.interstitialAd = null;
        PdfReaderController.instance = null;
        DocumentFragment.gridColumns = 0;
    }
}
