/*
 * Tests the tools list and the screens it opens: the image grids and the PDF picker. tool() clicks
 * one entry of AllToolsActivity and returns the intent it started, tagged with the list size. The
 * other tests launch that intent through start(), which records the controller for end().
 * Background loading is awaited with until(), which sleeps and drains the main looper, and
 * RecyclerView rows are reached through row() and click(). end() destroys each started screen and
 * resets the test-fill and interstitial-shown ad flags.
 */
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
    /**
     * Holds the controllers from start(); tool() tears its own down and never adds to this list.
     */
    final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void end() {
        for (ActivityController<?> each : built) each.pause().stop().destroy();
        AdRequest.testFill = false;
        AdConfig.interstitialShown = false;
    }

    <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        built.add(controller);
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) throws Exception {
        // Runs at most 300 rounds of 20 ms, about 6 s, before the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static File create(File dir, String... names) throws Exception {
        dir.mkdirs();
        // Existing names are left untouched; returning dir lets a folder be created and reused in
        // one call.
        for (String name : names) new File(dir, name).createNewFile();
        return dir;
    }

    // Clicks an entry of the tools screen and returns the intent it starts.
    static Intent tool(int entry, Intent intent) {
        ActivityController<AllToolsActivity> controller = Robolectric.buildActivity(AllToolsActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.tools_list);
        shadowOf(list).performItemClick(entry);
        // The list size comes back as extra "n" so callers can check how many entries were shown.
        // The tools screen is destroyed right after.
        Intent out = shadowOf(controller.get()).getNextStartedActivity().putExtra("n", list.getAdapter().getCount());
        controller.pause().stop().destroy();
        return out;
    }

    static <T extends View> T row(RecyclerView recyclerView, int position, int viewId) {
        idle();
        // Idles first so pending adapter changes are laid out; an unbound position gives a null
        // holder and throws.
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // A viewId of 0 returns the row view itself.
        return viewId == 0 ? (T) item : item.findViewById(viewId);
    }

    static void click(RecyclerView recyclerView, int position) {
        row(recyclerView, position, 0).performClick();
        idle();
    }

    static String names(List uris) {
        String joined = "";
        // Joins each URI's last segment plus a space, giving for example "c.png b.jpg a.png ".
        for (Object uri : uris) joined += ((Uri) uri).getLastPathSegment() + " ";
        return joined;
    }

    // Tools list: three entries, a fourth (PDF to images) only with a pre-selected PDF.
    @Test
    public void tools() {
        // Index 3 exists only with a pre-selected PDF, when the list has 4 entries.
        Intent started = tool(3, new Intent().putExtra(PRE, "/x/a.pdf"));
        assertEquals(4, started.getIntExtra("n", 0));
        assertEquals(PictureAsShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/x/a.pdf", started.getStringExtra("tz.co.wadau.allpdf.PDF_PATH"));
        // Without a pre-selected PDF the list has 3 entries.
        assertEquals(3, tool(0, new Intent()).getIntExtra("n", 0));
    }

    ViewImagesActivity images(int entry, int shown) throws Exception {
        ViewImagesActivity images = start(ViewImagesActivity.class, tool(entry, new Intent()));
        until(() -> images.progressBar.getVisibility() == GONE);
        assertEquals(shown == 0 ? VISIBLE : GONE, images.noImageText.getVisibility());
        // A screen with no adapter set counts as zero images.
        assertEquals(shown, images.recyclerView.getAdapter() == null ? 0 : images.recyclerView.getAdapter().getItemCount());
        return images;
    }

    // Image grids from the tools list: Pictures reversed, generated as listed, missing/empty show no_image; arrow and back leave.
    @Test
    public void viewImages() throws Exception {
        // Entry 1 shows the Pictures folder, which does not exist yet here.
        images(1, 0);
        File gen = create(PictureAsShareActivity.imagesFolder(RuntimeEnvironment.getApplication()));
        // Entry 2 shows the generated-images folder, which now exists but is empty.
        images(2, 0);
        // The subfolder is not counted, so the 2 PNGs give 2 items.
        create(new File(gen, "sub"));
        create(gen, "p1.png", "p2.png");
        ViewImagesActivity generated = images(2, 2);
        generated.onBackPressed();
        assertTrue(generated.isFinishing());
        // Only the .png and .jpg files count, 3 of the 5, and they are listed in reverse name
        // order.
        create(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png", "b.jpg", "c.png", "d.txt", "e");
        ViewImagesActivity pictures = images(1, 3);
        assertEquals("c.png b.jpg a.png ", names(pictures.imageList));
        Toolbar toolbar = pictures.findViewById(R.id.toolbar_view_image);
        // The toolbar's ImageButton is its navigation arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(pictures.isFinishing());
    }

    // Picker: PDFs by folder, folder tap, max selection kept across folders, two-step back, interstitial close finishes.
    @Test
    public void pick() throws Exception {
        // Uppercase .PDF counts and .txt does not, so Docs holds 2 files, More holds 1, and there
        // are 3 in all.
        create(new File(Environment.getExternalStorageDirectory(), "Docs"), "a.pdf", "b.PDF", "c.txt");
        create(new File(Environment.getExternalStorageDirectory(), "More"), "d.pdf");
        // Lets the test ad load, so leaving the picker shows an interstitial.
        AdRequest.testFill = true;
        FilePickActivity picker = start(FilePickActivity.class, tool(0, new Intent()).putExtra("MaxNumber", 2));
        until(() -> picker.filePickProgress.getVisibility() == GONE);
        assertEquals(3, picker.fileAdapter.getItemCount());
        // Row 1 is More; non-digits are stripped so that only its count of 1 is compared.
        assertEquals("1", ((TextView) row(picker.folderRecyclerView, 1, R.id.tv_folder_count)).getText().toString().replaceAll("\\D", ""));
        // Day mode gives an opaque white folder background.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) picker.folderView.getBackground()).getColor());
        click(picker.folderRecyclerView, 0);
        assertEquals(GONE, picker.folderView.getVisibility());
        assertEquals("Docs", picker.folderTitle.getText().toString());
        assertEquals(2, picker.fileAdapter.getItemCount());
        // Both Docs files get selected, reaching the MaxNumber of 2.
        click(picker.fileRecyclerView, 0);
        click(picker.fileRecyclerView, 1);
        picker.onBackPressed();
        assertEquals(VISIBLE, picker.folderView.getVisibility());
        assertEquals("All Folders", picker.folderTitle.getText().toString());
        // A third pick, in More, is refused with the max-selection toast and the file stays
        // unchecked.
        click(picker.folderRecyclerView, 1);
        click(picker.fileRecyclerView, 0);
        assertEquals(picker.getString(R.string.tools_max_selection, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(picker.fileRecyclerView, 0, R.id.cb_file)).isChecked());
        picker.onBackPressed();
        click(picker.folderRecyclerView, 0);
        // The earlier Docs selection survived leaving and re-entering the folder; clicking it
        // again deselects it, leaving 1.
        assertTrue(((CheckBox) row(picker.fileRecyclerView, 1, R.id.cb_file)).isChecked());
        click(picker.fileRecyclerView, 1);
        assertEquals(1, picker.selectedFiles.size());
        // The first back returns from the file list to the folders; the second starts leaving,
        // which waits for the interstitial.
        picker.onBackPressed();
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        // The picker finishes only once the ad closes, after which interstitialShown is set.
        until(picker::isFinishing);
        assertTrue(AdConfig.interstitialShown);
    }

    // Night mode: black folder background; nothing matching leaves both lists empty.
    @Test
    public void pickNight() throws Exception {
        create(Environment.getExternalStorageDirectory(), "x.txt");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefs_night_mode_enabled", true).commit();
        FilePickActivity picker = start(FilePickActivity.class, tool(0, new Intent()));
        until(() -> picker.filePickProgress.getVisibility() == GONE);
        // Night mode gives an opaque black background.
        assertEquals(0xFF000000, ((ColorDrawable) picker.folderView.getBackground()).getColor());
        // Only a .txt file exists, so the folder and file lists both stay empty.
        assertEquals(0, picker.folderAdapter.getItemCount() + picker.fileAdapter.getItemCount());
    }
}
