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
    static final String[] P = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    final List<ActivityController<?>> built = new ArrayList<>();
    ActivityController<?> c;

    <T extends Activity> T start(Class<T> k, Intent i) {
        built.add(c = Robolectric.buildActivity(k, i).setup());
        idle();
        return k.cast(c.get());
    }

    MainActivity main(Intent i) {
        return start(MainActivity.class, i);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(P);
    }

    static void scanned() throws Exception {
        for (int k = 0; k < 2; k++) {
            MediaScanner.executor.submit(() -> {}).get();
            idle();
        }
    }

    static String file(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getPath();
    }

    static Intent opened(Activity a, Class<?> k) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(k.getName(), i.getComponent().getClassName());
        return i;
    }

    static List<String> names(MainActivity m) {
        RecyclerView l = m.findViewById(R.id.document_list);
        l.measure(1000, 2000);
        l.layout(0, 0, 1000, 2000);
        List<String> n = new ArrayList<>();
        for (int k = 0; k < l.getChildCount(); k++) n.add(((TextView) l.getChildAt(k)).getText().toString());
        return n;
    }

    static void tab(MainActivity m, int t, Class<?> f) {
        assertEquals(f, MainActivity.fragmentManager.findFragmentById(R.id.replace_fragment).getClass());
        int[] on = {R.drawable.ic_document_selected, 0, R.drawable.ic_my_file_selected, R.drawable.ic_ebook_selected};
        int[] off = {R.drawable.ic_document_unselected, R.drawable.ic_tools_unselected, R.drawable.ic_my_files_unselected, R.drawable.ic_ebook_unselected};
        ImageView[] icons = {m.documentIcon, m.toolsIcon, m.filesIcon, m.ebookIcon};
        TextView[] texts = {m.documentText, m.toolsText, m.filesText, m.ebookText};
        for (int k = 0; k < 4; k++) {
            assertEquals((k == t ? on : off)[k], shadowOf(icons[k].getDrawable()).getCreatedFromResId());
            assertEquals(m.getColor(k == t ? R.color.colorPrimary : R.color.unselected_icon), texts[k].getCurrentTextColor());
        }
    }

    @After
    public void reset() {
        for (ActivityController<?> a : built) a.pause().stop().destroy();
        AdRequest.testFill = AdConfig.interstitialShowing = PDFViewerActivity.themeChanged = false;
        SplashActivity.interstitialAd = null;
        PdfReaderController.instance = null;
        DocumentFragment.gridColumns = 0;
    }
}
