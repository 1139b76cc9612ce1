package com.tallator.pdfmaker.imagetopdfconverter;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.*;
import android.content.Intent;
import android.database.*;
import android.graphics.*;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import com.github.barteksc.pdfviewer.PDFView;
import common.AdConfig;
import common.DbHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PDFViewerActivityTest.SV.class, PDFViewerActivityTest.SR.class, PDFViewerActivityTest.SP.class,
        PDFViewerActivityTest.SM.class}, instrumentedPackages = "com.github.barteksc.pdfviewer")
public class PDFViewerActivityTest {
    static final String K = "tz.co.wadau.allpdf.";
    List<ActivityController<?>> cs = new ArrayList<>();
    android.app.Application app = RuntimeEnvironment.getApplication();

    @Implements(PDFView.class)
    public static class SV extends ShadowViewGroup {
        int p;
        @Implementation public int getPageCount() { return 5; }
        @Implementation public void jumpTo(int i, boolean w) { p = i; }
        @Implementation public int getCurrentPage() { return p; }
    }

    @Implements(PdfRenderer.class)
    public static class SR {
        @RealObject PdfRenderer r;
        @Implementation protected void __constructor__(ParcelFileDescriptor f) {}
        @Implementation protected int getPageCount() { return 2; }
        @Implementation protected PdfRenderer.Page openPage(int i) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, r), from(int.class, i));
        }
        @Implementation protected void close() {}
    }

    @Implements(PdfRenderer.Page.class)
    public static class SP {
        @Implementation protected void __constructor__(PdfRenderer r, int i) {}
        @Implementation protected int getWidth() { return 9; }
        @Implementation protected int getHeight() { return 9; }
        @Implementation protected void render(Bitmap b, Rect c, Matrix m, int d) {}
        @Implementation protected void close() {}
    }

    @Implements(PrintManager.class)
    public static class SM {
        static String n;
        static PrintDocumentAdapter d;
        @Implementation protected PrintJob print(String n, PrintDocumentAdapter d, PrintAttributes a) { SM.n = n; SM.d = d; return null; }
    }

    @After
    public void end() {
        for (ActivityController<?> c : cs) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AdConfig.configLoaded = PDFViewerActivity.themeChanged = PDFViewerActivity.nightModeToggled = false;
        PDFViewerActivity.adFrequency = "6";
    }

    @Test // path: title, history row, page saved on stop and restored on the next open
    public void opensFileAndKeepsPage() throws Exception {
        File f = pdf("a.pdf");
        ActivityController<PDFViewerActivity> c = go(PDFViewerActivity.class, at(f.getPath()));
        assertEquals("a.pdf", c.get().getSupportActionBar().getTitle());
        assertEquals(f.getPath(), q("select path from history_pdfs"));
        c.get().pdfView.jumpTo(2, false);
        c.pause().stop().destroy();
        assertEquals("2", q("select page_number from last_opened_page where path=?", f.getPath()));
        assertEquals(2, v(f).lastPageNumber);
    }

    @Test // content URI: 3 s splash, then the title from _data, or "View PDF" when the query gives none
    public void opensContentUri() {
        ShadowContentResolver.registerProviderInternal("t", new FileProvider() {
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[]{"/d/b.pdf"});
                return c;
            }
        });
        for (String u : new String[]{"t", "none"}) {
            PDFViewerActivity a = go(PDFViewerActivity.class, new Intent(null, Uri.parse("content://" + u + "/9"))).get();
            assertEquals(View.VISIBLE, a.splashScreen.getVisibility());
            ShadowLooper.idleMainLooper(3, SECONDS);
            assertEquals(View.GONE, a.splashScreen.getVisibility());
            assertEquals(u.equals("t") ? "b.pdf" : "View PDF", a.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void failingUrlShowsToast() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PDFViewerActivity a = go(PDFViewerActivity.class, at("http://127.0.0.1:9/x.pdf")).get();
        assertEquals("Failed to load", toast());
        assertFalse(a.isFinishing());
    }

    @Test // bookmark saves the one-based page; contents lists it, a choice jumps; a PDF without bookmarks shows the empty text
    public void bookmarkThenContents() throws Exception {
        PDFViewerActivity a = v(pdf("a.pdf"));
        a.pdfView.jumpTo(3, false);
        menu(a, R.id.action_bookmark);
        field(dlg()).setText("Intro");
        dlg().getButton(-1).performClick();
        idle();
        assertEquals("Bookmark added", toast());
        a.pdfView.jumpTo(0, false);
        menu(a, R.id.action_contents);
        Intent i = next(a);
        GetContentsActivity g = go(GetContentsActivity.class, i).get();
        ListView l = g.findViewById(R.id.list_contents);
        assertEquals("Intro (page 4)", l.getItemAtPosition(0));
        shadowOf(l).performItemClick(0);
        assertTrue(g.isFinishing());
        shadowOf(a).receiveResult(i, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals(3, a.pdfView.getCurrentPage());
        l = go(GetContentsActivity.class, new Intent(i).putExtra(K + "CONTENTS_PDF_PATH", "/b.pdf")).get().findViewById(R.id.list_contents);
        assertEquals(0, l.getCount());
        assertEquals(View.VISIBLE, l.getEmptyView().getVisibility());
    }

    @Test
    public void favouriteToggles() throws Exception {
        PDFViewerActivity a = v(pdf("a.pdf"));
        MenuItem m = a.optionsMenu.findItem(R.id.action_favourirte);
        for (String s : new String[]{"Add", "Remove"}) {
            menu(a, R.id.action_favourirte);
            assertEquals(s + " Favourite Suceesfully", toast());
            assertEquals(s.equals("Add"), DbHelper.getInstance(app).isFavourite(a.pdfPath));
            assertEquals(s.equals("Add") ? "Remove Favourite" : "Add to Favourite", m.getTitle());
        }
    }

    @Test // empty and out-of-range numbers keep the dialog open; the count comes from the PDFView
    public void jumpToPage() throws Exception {
        PDFViewerActivity a = v(pdf("a.pdf"));
        menu(a, R.id.action_jump_to_page);
        AlertDialog d = dlg();
        for (String s : new String[]{"", "6", "5"}) {
            field(d).setText(s);
            d.getButton(-1).performClick();
            assertEquals(!s.equals("5"), d.isShowing());
        }
        assertEquals("Enter a page number from 1 to 5", "" + field(d).getError());
        assertEquals(4, a.pdfView.getCurrentPage());
    }

    @Test
    public void pdfTools() throws Exception {
        File f = pdf("a.pdf");
        PDFViewerActivity a = v(f);
        menu(a, R.id.action_pdf_tools);
        Intent i = next(a);
        assertEquals(AllToolsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Uri.fromFile(f).toString(), i.getStringExtra(K + "PRE_SELECTED_PDF_PATH"));
    }

    @Test
    public void swipeToggles() throws Exception {
        PDFViewerActivity a = v(pdf("a.pdf"));
        MenuItem m = a.optionsMenu.findItem(R.id.action_toggle_view);
        for (String s : new String[]{"Horizontal", "Vertical"}) {
            menu(a, R.id.action_toggle_view);
            assertEquals(s + " swipe enabled", toast());
            boolean h = s.equals("Horizontal");
            assertEquals(h, pref("prefs_swipe_horizontal_enabled"));
            assertEquals(h, !a.pdfView.isSwipeVertical());
            assertEquals(h ? "Swipe vertical" : "Swipe horizontal", "" + m.getTitle());
        }
    }

    @Test
    public void nightModeRecreates() throws Exception {
        ActivityController<PDFViewerActivity> c = go(PDFViewerActivity.class, at(pdf("a.pdf").getPath()));
        PDFViewerActivity a = c.get();
        int n = PDFViewerActivity.openCount;
        menu(a, R.id.action_toggle_night_mode);
        assertNotSame(a, c.get());
        assertTrue(c.get().nightMode && PDFViewerActivity.themeChanged && pref("prefs_night_mode_enabled"));
        assertEquals(n, PDFViewerActivity.openCount);
    }

    @Test
    public void shareApp() throws Exception {
        PDFViewerActivity a = v(pdf("a.pdf"));
        menu(a, R.id.share_app);
        assertTrue(in(next(a)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test // the print adapter writes the file's bytes
    public void print() throws Exception {
        File f = pdf("a.pdf"), o = new File(app.getFilesDir(), "o");
        menu(v(f), R.id.action_print);
        assertEquals("a.pdf", SM.n);
        SM.d.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(o, 0x38000000),
                null, new PrintDocumentAdapter.WriteResultCallback() {});
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(o.toPath()));
    }

    @Test // shared through the FileProvider, which gives back the file's bytes
    public void sharePdf() throws Exception {
        File f = pdf("a.pdf");
        PDFViewerActivity a = v(f);
        menu(a, R.id.action_share);
        Uri u = in(next(a)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(f.toPath()), app.getContentResolver().openInputStream(u).readAllBytes());
    }

    @Test // each page to a PNG, all in one chooser; an unreadable PDF shows cant_share_file
    public void shareAsPicture() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PDFViewerActivity a = v(pdf("a.pdf"));
        menu(a, R.id.action_share_as_picture);
        PictureAsShareActivity p = go(PictureAsShareActivity.class, next(a)).get();
        assertEquals(2, in(next(p)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(new File(PictureAsShareActivity.imagesFolder(app), "a_2.png").exists() && p.isFinishing());
        go(PictureAsShareActivity.class, new Intent().putExtra(K + "PDF_PATH", "file:///no.pdf"));
        assertEquals("Can't share this file", toast());
    }

    @Test // tap hides and shows the bars; with auto full screen they hide again after 10 s
    public void tapTogglesFullScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_auto_full_screen", true).commit();
        PDFViewerActivity a = v(pdf("a.pdf"));
        androidx.appcompat.app.ActionBar b = a.getSupportActionBar();
        a.pdfView.performClick();
        idle();
        assertFalse(b.isShowing());
        assertTrue((a.pdfView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        a.pdfView.performClick();
        idle();
        assertTrue(b.isShowing());
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertFalse(b.isShowing());
    }

    @Test // back and the toolbar arrow show the ad countdown; with no ad loaded the screen finishes
    public void backAndArrowExit() throws Exception {
        PDFViewerActivity.adFrequency = "1";
        File f = pdf("a.pdf");
        PDFViewerActivity a = v(f), b = v(f);
        a.onBackPressed();
        ReflectionHelpers.<View>getField(b.toolbar, "mNavButtonView").performClick();
        assertTrue(a.adDialog.isShowing() && b.adDialog.isShowing());
        until(() -> a.isFinishing() && b.isFinishing());
    }

    @Test // config completion loads the interstitial and the banner; the banner's failed load hides its views
    public void remoteConfigLoadsAds() throws Exception {
        PDFViewerActivity.adFrequency = "1";
        PDFViewerActivity a = v(pdf("a.pdf"));
        assertTrue(AdConfig.configLoaded && a.interstitialAd != null);
        assertTrue(a.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        for (View x : new View[]{a.adContainer, a.bannerContainer, a.adMessageText}) assertEquals(View.GONE, x.getVisibility());
    }

    File pdf(String n) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), n);
        Files.write(f.toPath(), n.getBytes());
        return f;
    }

    <T extends Activity> ActivityController<T> go(Class<T> k, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(k, i).setup();
        cs.add(c);
        idle();
        return c;
    }

    Intent at(String s) { return new Intent().putExtra(K + "PDF_LOCATION", s); }
    PDFViewerActivity v(File f) { return go(PDFViewerActivity.class, at(f.getPath())).get(); }
    static void idle() { ShadowLooper.idleMainLooper(9, MILLISECONDS); }
    static void menu(PDFViewerActivity a, int id) { a.optionsMenu.performIdentifierAction(id, 0); idle(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static AlertDialog dlg() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    static EditText field(Dialog d) { return (EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0); }
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
    static Intent in(Intent chooser) { return chooser.getParcelableExtra(Intent.EXTRA_INTENT); }
    boolean pref(String k) { return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(k, false); }

    String q(String sql, String... args) {
        Cursor c = DbHelper.getInstance(app).getDatabase().rawQuery(sql, args);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static void until(BooleanSupplier b) throws Exception {
        for (int i = 0; i < 400 && !b.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
        assertTrue(b.getAsBoolean());
    }
}
