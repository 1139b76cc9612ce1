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
    static final String LOC = "tz.co.wadau.allpdf.PDF_LOCATION";

    static void tap(MainActivity m, int row) {
        RecyclerView l = m.findViewById(R.id.document_list);
        names(m);
        l.getChildAt(row).performClick();
    }

    static int empty(MainActivity m) {
        return m.findViewById(R.id.empty_text).getVisibility();
    }

    @Test // PDFs found in storage listed by name; tap opens the viewer; a search narrows, back clears it
    public void documentList() throws Exception {
        grant();
        String a = file("a.pdf");
        file("d/b.pdf");
        file("c.epub");
        MainActivity m = main(null);
        scanned();
        assertEquals(List.of("a.pdf", "b.pdf"), names(m));
        assertEquals(GONE, empty(m));
        tap(m, 0);
        assertEquals(a, opened(m, PDFViewerActivity.class).getStringExtra(LOC));
        m.searchView.setQuery("B", false);
        assertEquals(List.of("b.pdf"), names(m));
        m.searchView.setQuery("zz", false);
        assertEquals(List.of(), names(m));
        assertEquals(VISIBLE, empty(m));
        m.onBackPressed();
        assertEquals("", m.searchView.getQuery().toString());
        assertEquals(2, names(m).size());
        assertFalse(m.exitDialog.isShowing());
    }

    @Test // empty storage shows the empty text; "storage became available" rescans
    public void emptyStorageThenRescan() throws Exception {
        grant();
        MainActivity m = main(null);
        scanned();
        assertEquals(List.of(), names(m));
        assertEquals(VISIBLE, empty(m));
        file("x.pdf");
        m.onRequestPermissionsResult(1, P, new int[]{0, 0});
        scanned();
        assertEquals(List.of("x.pdf"), names(m));
    }

    @Test // Ebook tab lists EPUBs; a tap hands the book to the reader with locators and scroll mode
    public void ebookTab() throws Exception {
        grant();
        String b = file("book.epub");
        file("a.pdf");
        MainActivity m = main(null);
        m.ebookLayout.performClick();
        idle();
        scanned();
        tab(m, 3, EbookFragment.class);
        assertEquals(List.of("book.epub"), names(m));
        tap(m, 0);
        PdfReaderController r = PdfReaderController.instance;
        assertEquals(b, r.openedPath);
        assertNotNull(r.locatorSet);
        assertEquals(ViewerConfig.ScrollMode.VERTICAL_AND_HORIZONTAL, r.viewerConfig.scrollMode);
    }

    @Test // Files tab lists all; the picker (code 1) result opens the file; Document tab comes back
    public void filesTabAndPicker() throws Exception {
        grant();
        file("a.pdf");
        file("b.epub");
        MainActivity m = main(null);
        m.fileLayout.performClick();
        idle();
        scanned();
        tab(m, 2, FilesFragment.class);
        assertEquals(List.of("a.pdf", "b.epub"), names(m));
        m.findViewById(R.id.pick_button).performClick();
        ShadowActivity.IntentForResult p = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1, p.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, p.intent.getAction());
        String picked = file("Download/a.pdf");
        shadowOf(m).receiveResult(p.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://x/document/primary:Download/a.pdf")));
        assertEquals(picked, opened(m, PDFViewerActivity.class).getStringExtra(LOC));
        m.documentLayout.performClick();
        idle();
        tab(m, 0, DocumentFragment.class);
    }

    @Test // grid preference: the Document list shows the set number of columns
    public void gridColumns() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MainActivity.gridViewEnabledKey, true).putInt(MainActivity.gridViewColumnsKey, 3).commit();
        RecyclerView l = main(null).findViewById(R.id.document_list);
        for (int k = 0; k < 250 && !(l.getLayoutManager() instanceof GridLayoutManager); k++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, ((GridLayoutManager) l.getLayoutManager()).getSpanCount());
    }

    @Test // a launch URI opens in the reader after the 2 s splash
    public void launchUri() throws Exception {
        String b = file("x.epub");
        MainActivity m = main(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(b))));
        View s = m.findViewById(R.id.splashscreen);
        assertEquals(VISIBLE, s.getVisibility());
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertEquals(GONE, s.getVisibility());
        assertEquals(b, PdfReaderController.instance.openedPath);
    }
}
