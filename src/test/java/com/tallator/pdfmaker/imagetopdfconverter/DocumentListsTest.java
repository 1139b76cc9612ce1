/*
 * Robolectric tests of the document tabs, driven through a live MainActivity. Each test places
 * files, starts the screen and waits with scanned() for the background scan. It then checks the
 * names listed, the empty text, what a tap opens, and how search, back, the document picker and
 * the grid preference change the list. Permission, files and the activity come from MainTestBase
 * helpers.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import static android.view.View.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import androidx.recyclerview.widget.*;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import p0.*;

public class DocumentListsTest extends MainTestBase {
    /**
     * Extra key on the viewer's start intent whose value is compared with the path a test created.
     */
    static final String LOC = "tz.co.wadau.allpdf.PDF_LOCATION";

    static void tap(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.document_list);
        names(main);
        // getChildAt counts laid-out rows, so row 0 is the first name in sorted order.
        list.getChildAt(row).performClick();
    }

    static int empty(MainActivity main) {
        return main.findViewById(R.id.empty_text).getVisibility();
    }

    @Test // PDFs found in storage listed by name; tap opens the viewer; a search narrows, back clears it
    public void documentList() throws Exception {
        grant();
        // a.pdf at the top and b.pdf in a subfolder show that the scan recurses; c.epub shows that
        // the Document tab filters by suffix.
        String first = file("a.pdf");
        file("d/b.pdf");
        file("c.epub");
        MainActivity main = main(null);
        scanned();
        // Listed by bare name in case-insensitive order, even though b.pdf sits in d/.
        assertEquals(List.of("a.pdf", "b.pdf"), names(main));
        assertEquals(GONE, empty(main));
        tap(main, 0);
        assertEquals(first, opened(main, PDFViewerActivity.class).getStringExtra(LOC));
        // Upper-case B still matches b.pdf because show lowercases both sides.
        main.searchView.setQuery("B", false);
        assertEquals(List.of("b.pdf"), names(main));
        main.searchView.setQuery("zz", false);
        assertEquals(List.of(), names(main));
        assertEquals(VISIBLE, empty(main));
        // With a search text set, back clears it instead of opening the exit dialog, so both files
        // return.
        main.onBackPressed();
        assertEquals("", main.searchView.getQuery().toString());
        assertEquals(2, names(main).size());
        assertFalse(main.exitDialog.isShowing());
    }

    @Test // empty storage shows the empty text; "storage became available" rescans
    public void emptyStorageThenRescan() throws Exception {
        grant();
        MainActivity main = main(null);
        scanned();
        assertEquals(List.of(), names(main));
        assertEquals(VISIBLE, empty(main));
        // The file is created after the first scan, so it can appear only after something triggers
        // another scan.
        file("x.pdf");
        // A granted result for request code 1 is expected to start that rescan.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
        scanned();
        assertEquals(List.of("x.pdf"), names(main));
    }

    @Test // Ebook tab lists EPUBs; a tap hands the book to the reader with locators and scroll mode
    public void ebookTab() throws Exception {
        grant();
        String book = file("book.epub");
        file("a.pdf");
        MainActivity main = main(null);
        // The tab click goes through the activity; idle lets the fragment swap run and scanned
        // waits for the new list's own scan.
        main.ebookLayout.performClick();
        idle();
        scanned();
        tab(main, 3, EbookFragment.class);
        assertEquals(List.of("book.epub"), names(main));
        tap(main, 0);
        // EPUBs go to PdfReaderController, not PDFViewerActivity, so the opened path, a locator
        // set and the two-way scroll mode are read from its static instance.
        PdfReaderController reader = PdfReaderController.instance;
        assertEquals(book, reader.openedPath);
        assertNotNull(reader.locatorSet);
        assertEquals(ViewerConfig.ScrollMode.VERTICAL_AND_HORIZONTAL, reader.viewerConfig.scrollMode);
    }

    @Test // Files tab lists all; the picker (code 1) result opens the file; Document tab comes back
    public void filesTabAndPicker() throws Exception {
        grant();
        file("a.pdf");
        file("b.epub");
        MainActivity main = main(null);
        main.fileLayout.performClick();
        idle();
        scanned();
        tab(main, 2, FilesFragment.class);
        assertEquals(List.of("a.pdf", "b.epub"), names(main));
        // The picker must be started with request code 1 and ACTION_OPEN_DOCUMENT, as the activity
        // expects on return.
        main.findViewById(R.id.pick_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        String picked = file("Download/a.pdf");
        // A document id on the primary volume must resolve to the file created under Download.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://x/document/primary:Download/a.pdf")));
        assertEquals(picked, opened(main, PDFViewerActivity.class).getStringExtra(LOC));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://x/document/1A2B-3C4D:Books/c.pdf")));
        // Example: document id 1A2B-3C4D:Books/c.pdf gives /storage/1A2B-3C4D/Books/c.pdf, with
        // the volume name becoming a folder under /storage.
        assertEquals("/storage/1A2B-3C4D/Books/c.pdf", opened(main, PDFViewerActivity.class).getStringExtra(LOC));
        // Going back must show DocumentFragment again at index 0.
        main.documentLayout.performClick();
        idle();
        tab(main, 0, DocumentFragment.class);
    }

    @Test // grid preference: the Document list shows the set number of columns
    public void gridColumns() throws Exception {
        // Preferences are written before the activity starts, so GridLoadTask reads 3 columns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MainActivity.gridViewEnabledKey, true).putInt(MainActivity.gridViewColumnsKey, 3).commit();
        RecyclerView list = main(null).findViewById(R.id.document_list);
        // GridLoadTask runs off the main thread, so the test polls up to 250 times at 20 ms, about
        // five seconds, running the main looper each time until the grid layout arrives.
        for (int k = 0; k < 250 && !(list.getLayoutManager() instanceof GridLayoutManager); k++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test // a launch URI opens in the reader after the 2 s splash
    public void launchUri() throws Exception {
        String book = file("x.epub");
        // An ACTION_VIEW intent carrying a file URI is the launch case under test.
        MainActivity main = main(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(book))));
        View splash = main.findViewById(R.id.splashscreen);
        assertEquals(VISIBLE, splash.getVisibility());
        // Advancing the main looper two seconds passes the splash delay, after which the splash
        // hides and the reader has the file.
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertEquals(GONE, splash.getVisibility());
        assertEquals(book, PdfReaderController.instance.openedPath);
    }
}
