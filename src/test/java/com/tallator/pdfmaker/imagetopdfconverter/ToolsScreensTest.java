package com.tallator.pdfmaker.imagetopdfconverter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdRequest;
import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;
import common.AdConfig;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreensTest {
    static final String PRE = "tz.co.wadau.allpdf.PRE_SELECTED_PDF_PATH";
    final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void end() {
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        AdRequest.testFill = false;
        AdConfig.interstitialShown = false;
    }

    <T extends Activity> T start(Class<T> k, Intent in) {
        ActivityController<T> c = Robolectric.buildActivity(k, in).setup();
        built.add(c);
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(c.getAsBoolean());
    }

    static File mk(File dir, String... names) throws Exception {
        dir.mkdirs();
        for (String n : names) new File(dir, n).createNewFile();
        return dir;
    }

    // Clicks entry i of the tools screen and returns the intent it starts.
    static Intent tool(int i, Intent in) {
        ActivityController<AllToolsActivity> c = Robolectric.buildActivity(AllToolsActivity.class, in).setup();
        ListView l = c.get().findViewById(R.id.tools_list);
        shadowOf(l).performItemClick(i);
        Intent out = shadowOf(c.get()).getNextStartedActivity().putExtra("n", l.getAdapter().getCount());
        c.pause().stop().destroy();
        return out;
    }

    static <T extends View> T row(RecyclerView rv, int i, int id) {
        idle();
        View v = rv.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? (T) v : v.findViewById(id);
    }

    static void click(RecyclerView rv, int i) {
        row(rv, i, 0).performClick();
        idle();
    }

    static String names(List l) {
        String s = "";
        for (Object o : l) s += ((Uri) o).getLastPathSegment() + " ";
        return s;
    }

    // Tools list: three entries, a fourth (PDF to images) only with a pre-selected PDF.
    @Test
    public void tools() {
        Intent t = tool(3, new Intent().putExtra(PRE, "/x/a.pdf"));
        assertEquals(4, t.getIntExtra("n", 0));
        assertEquals(PictureAsShareActivity.class.getName(), t.getComponent().getClassName());
        assertEquals("/x/a.pdf", t.getStringExtra("tz.co.wadau.allpdf.PDF_PATH"));
        assertEquals(3, tool(0, new Intent()).getIntExtra("n", 0));
    }

    ViewImagesActivity images(int entry, int shown) throws Exception {
        ViewImagesActivity a = start(ViewImagesActivity.class, tool(entry, new Intent()));
        until(() -> a.progressBar.getVisibility() == GONE);
        assertEquals(shown == 0 ? VISIBLE : GONE, a.noImageText.getVisibility());
        assertEquals(shown, a.recyclerView.getAdapter() == null ? 0 : a.recyclerView.getAdapter().getItemCount());
        return a;
    }

    // Image grids from the tools list: Pictures reversed, generated as listed, missing/empty show no_image; arrow and back leave.
    @Test
    public void viewImages() throws Exception {
        images(1, 0);
        File gen = mk(PictureAsShareActivity.imagesFolder(RuntimeEnvironment.getApplication()));
        images(2, 0);
        mk(new File(gen, "sub"));
        mk(gen, "p1.png", "p2.png");
        ViewImagesActivity g = images(2, 2);
        g.onBackPressed();
        assertTrue(g.isFinishing());
        mk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png", "b.jpg", "c.png", "d.txt", "e");
        ViewImagesActivity a = images(1, 3);
        assertEquals("c.png b.jpg a.png ", names(a.imageList));
        Toolbar tb = a.findViewById(R.id.toolbar_view_image);
        for (int i = 0; i < tb.getChildCount(); i++)
            if (tb.getChildAt(i) instanceof ImageButton) tb.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }

    // Picker: PDFs by folder, folder tap, max selection kept across folders, two-step back, interstitial close finishes.
    @Test
    public void pick() throws Exception {
        mk(new File(Environment.getExternalStorageDirectory(), "Docs"), "a.pdf", "b.PDF", "c.txt");
        mk(new File(Environment.getExternalStorageDirectory(), "More"), "d.pdf");
        AdRequest.testFill = true;
        FilePickActivity a = start(FilePickActivity.class, tool(0, new Intent()).putExtra("MaxNumber", 2));
        until(() -> a.filePickProgress.getVisibility() == GONE);
        assertEquals(3, a.fileAdapter.getItemCount());
        assertEquals("1", ((TextView) row(a.folderRecyclerView, 1, R.id.tv_folder_count)).getText().toString().replaceAll("\\D", ""));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) a.folderView.getBackground()).getColor());
        click(a.folderRecyclerView, 0);
        assertEquals(GONE, a.folderView.getVisibility());
        assertEquals("Docs", a.folderTitle.getText().toString());
        assertEquals(2, a.fileAdapter.getItemCount());
        click(a.fileRecyclerView, 0);
        click(a.fileRecyclerView, 1);
        a.onBackPressed();
        assertEquals(VISIBLE, a.folderView.getVisibility());
        assertEquals("All Folders", a.folderTitle.getText().toString());
        click(a.folderRecyclerView, 1);
        click(a.fileRecyclerView, 0);
        assertEquals(a.getString(R.string.tools_max_selection, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(a.fileRecyclerView, 0, R.id.cb_file)).isChecked());
        a.onBackPressed();
        click(a.folderRecyclerView, 0);
        assertTrue(((CheckBox) row(a.fileRecyclerView, 1, R.id.cb_file)).isChecked());
        click(a.fileRecyclerView, 1);
        assertEquals(1, a.selectedFiles.size());
        a.onBackPressed();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        until(a::isFinishing);
        assertTrue(AdConfig.interstitialShown);
    }

    // Night mode: black folder background; nothing matching leaves both lists empty.
    @Test
    public void pickNight() throws Exception {
        mk(Environment.getExternalStorageDirectory(), "x.txt");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefs_night_mode_enabled", true).commit();
        FilePickActivity a = start(FilePickActivity.class, tool(0, new Intent()));
        until(() -> a.filePickProgress.getVisibility() == GONE);
        assertEquals(0xFF000000, ((ColorDrawable) a.folderView.getBackground()).getColor());
        assertEquals(0, a.folderAdapter.getItemCount() + a.fileAdapter.getItemCount());
    }
}
