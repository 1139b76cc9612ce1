/*
 * Drives PDFViewerActivity, and the contents, tools and picture-sharing screens it opens, under
 * Robolectric. The tests check titles, database rows, preferences, toasts, dialogs and started
 * intents. Shadows replace PDFView with a five-page view whose jumpTo only records the page,
 * PdfRenderer with a two-page document of 9-by-9 pages that draws nothing, and PrintManager with a
 * recorder of the job name and adapter. Because of them, the few-byte files written by pdf() open
 * without being parsed. Every screen opens through launch(), which records its controller; end()
 * destroys those still alive and resets the database singleton, the FileProvider cache and the
 * static ad and theme fields.
 */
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

/**
 * instrumentedPackages makes Robolectric instrument the PDF viewer library. Shadows take effect
 * only on instrumented classes, so ShadowPdfView would not apply without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PDFViewerActivityTest.ShadowPdfView.class, PDFViewerActivityTest.ShadowRenderer.class,
        PDFViewerActivityTest.ShadowPage.class, PDFViewerActivityTest.ShadowPrint.class},
        instrumentedPackages = "com.github.barteksc.pdfviewer")
public class PDFViewerActivityTest {
    // Prefix of every intent extra key the screens read, as in EXTRA + "PDF_LOCATION".
    static final String EXTRA = "tz.co.wadau.allpdf.";
    List<ActivityController<?>> controllers = new ArrayList<>();
    android.app.Application app = RuntimeEnvironment.getApplication();

    @Implements(PDFView.class)
    public static class ShadowPdfView extends ShadowViewGroup {
        /**
         * Zero-based page last passed to jumpTo; it starts at 0.
         */
        int currentPage;
        /**
         * The fixed count of 5 is what bounds the jump-to-page dialog to 1..5.
         */
        @Implementation public int getPageCount() { return 5; }
        @Implementation public void jumpTo(int page, boolean withAnimation) { currentPage = page; }
        @Implementation public int getCurrentPage() { return currentPage; }
    }

    @Implements(PdfRenderer.class)
    public static class ShadowRenderer {
        @RealObject PdfRenderer renderer;
        /**
         * The no-op constructor means no file descriptor content is ever read.
         */
        @Implementation protected void __constructor__(ParcelFileDescriptor input) {}
        @Implementation protected int getPageCount() { return 2; }
        @Implementation protected PdfRenderer.Page openPage(int index) {
            // Builds a Page through its hidden constructor. That constructor's shadow below does
            // nothing, so each page carries no native state.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, renderer), from(int.class, index));
        }
        @Implementation protected void close() {}
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation protected void __constructor__(PdfRenderer renderer, int index) {}
        @Implementation protected int getWidth() { return 9; }
        @Implementation protected int getHeight() { return 9; }
        /**
         * Drawing is skipped, so any bitmap rendered from a page stays blank.
         */
        @Implementation protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {}
        @Implementation protected void close() {}
    }

    @Implements(PrintManager.class)
    public static class ShadowPrint {
        /**
         * Hold the last print request, which the print test reads after the menu action.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;
        @Implementation protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = name;
            adapter = documentAdapter;
            // Returns a null PrintJob; the tests use only the recorded name and adapter.
            return null;
        }
    }

    @After
    public void end() {
        // Controllers a test already destroyed, such as the one in opensFileAndKeepsPage, are
        // skipped so they are not torn down twice.
        for (ActivityController<?> each : controllers) if (!each.get().isDestroyed()) each.pause().stop().destroy();
        // Clearing the DbHelper singleton keeps the next test from reusing this test's instance.
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        // FileProvider keeps its path configuration per authority in this static map. Clearing it
        // stops an entry built for one test's application from being used in the next.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AdConfig.configLoaded = PDFViewerActivity.themeChanged = PDFViewerActivity.nightModeToggled = false;
        // Puts adFrequency back to "6" after the tests that set it to "1".
        PDFViewerActivity.adFrequency = "6";
    }

    @Test // path: title, history row, page saved on stop and restored on the next open
    public void opensFileAndKeepsPage() throws Exception {
        File file = pdf("a.pdf");
        ActivityController<PDFViewerActivity> controller = launch(PDFViewerActivity.class, located(file.getPath()));
        assertEquals("a.pdf", controller.get().getSupportActionBar().getTitle());
        // Opening a file records its path in history_pdfs; query returns the first column of the
        // first row.
        assertEquals(file.getPath(), query("select path from history_pdfs"));
        controller.get().pdfView.jumpTo(2, false);
        // Stopping and destroying must store the page from getCurrentPage, here 2, in
        // last_opened_page.
        controller.pause().stop().destroy();
        assertEquals("2", query("select page_number from last_opened_page where path=?", file.getPath()));
        // A fresh launch of the same file reads that row back as lastPageNumber.
        assertEquals(2, viewer(file).lastPageNumber);
    }

    @Test // content URI: 3 s splash, then the title from _data, or "View PDF" when the query gives none
    public void opensContentUri() {
        // The provider answers any query with one row holding "/d/b.pdf" in whatever column was
        // asked for, so the title becomes b.pdf.
        ShadowContentResolver.registerProviderInternal("t", new FileProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"/d/b.pdf"});
                return cursor;
            }
        });
        // Authority "none" has no registered provider, so no name is found and the fallback title
        // "View PDF" is expected.
        for (String authority : new String[]{"t", "none"}) {
            PDFViewerActivity viewer = launch(PDFViewerActivity.class, new Intent(null, Uri.parse("content://" + authority + "/9"))).get();
            assertEquals(View.VISIBLE, viewer.splashScreen.getVisibility());
            // The splash hides on a 3 s delayed task, which the 9 ms idle() never reaches, so the
            // clock is moved on 3 s here.
            ShadowLooper.idleMainLooper(3, SECONDS);
            assertEquals(View.GONE, viewer.splashScreen.getVisibility());
            assertEquals(authority.equals("t") ? "b.pdf" : "View PDF", viewer.getSupportActionBar().getTitle());
        }
    }

    @Test // the menu items that need a saved file say so for a PDF from a web address
    public void failingUrlShowsToast() {
        // AsyncTask work runs inline on the calling thread, so the failed load has already shown
        // its toast by the time launch returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PDFViewerActivity viewer = launch(PDFViewerActivity.class, located("http://127.0.0.1:9/x.pdf")).get();
        assertEquals("Failed to load", toast());
        assertFalse(viewer.isFinishing());
        // Each of these four items must only toast needs_saved_file; the null from next() below
        // shows that none of them started a screen.
        for (int item : new int[]{R.id.action_print, R.id.action_favourirte, R.id.action_contents, R.id.action_bookmark}) {
            menu(viewer, item);
            assertEquals(app.getString(R.string.needs_saved_file), toast());
        }
        assertNull(next(viewer));
    }

    @Test // bookmark saves the one-based page; contents lists it, a choice jumps; a PDF without bookmarks shows the empty text
    public void bookmarkThenContents() throws Exception {
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        // Page index 3 is zero-based. The bookmark is listed as page 4, the one-based number.
        viewer.pdfView.jumpTo(3, false);
        menu(viewer, R.id.action_bookmark);
        field(dialog()).setText("Intro");
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog().getButton(-1).performClick();
        idle();
        assertEquals("Bookmark added", toast());
        // Moving to page 0 first shows that the later index 3 comes from the contents result, not
        // from the bookmark step.
        viewer.pdfView.jumpTo(0, false);
        menu(viewer, R.id.action_contents);
        Intent intent = next(viewer);
        GetContentsActivity contents = launch(GetContentsActivity.class, intent).get();
        ListView list = contents.findViewById(R.id.list_contents);
        assertEquals("Intro (page 4)", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertTrue(contents.isFinishing());
        // The contents screen's result code and intent are handed to the viewer by hand through
        // its shadow. Page 4 then becomes index 3.
        shadowOf(viewer).receiveResult(intent, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        assertEquals(3, viewer.pdfView.getCurrentPage());
        // Copies the contents intent but points it at a path with no bookmarks, so the list is
        // empty and its empty view shows.
        list = launch(GetContentsActivity.class, new Intent(intent).putExtra(EXTRA + "CONTENTS_PDF_PATH", "/b.pdf")).get().findViewById(R.id.list_contents);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void favouriteToggles() throws Exception {
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        MenuItem item = viewer.optionsMenu.findItem(R.id.action_favourirte);
        // The first pass adds the favourite and the second removes it; the toast, the database
        // flag and the menu title must follow each state.
        for (String action : new String[]{"Add", "Remove"}) {
            menu(viewer, R.id.action_favourirte);
            assertEquals(action + " Favourite Suceesfully", toast());
            assertEquals(action.equals("Add"), DbHelper.getInstance(app).isFavourite(viewer.pdfPath));
            assertEquals(action.equals("Add") ? "Remove Favourite" : "Add to Favourite", item.getTitle());
        }
    }

    @Test // empty and out-of-range numbers keep the dialog open; the count comes from the PDFView
    public void jumpToPage() throws Exception {
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        menu(viewer, R.id.action_jump_to_page);
        AlertDialog dialog = dialog();
        // Empty text and 6 fail the 1..5 range taken from the shadow's page count and leave the
        // dialog open; 5 passes and closes it.
        for (String number : new String[]{"", "6", "5"}) {
            field(dialog).setText(number);
            dialog.getButton(-1).performClick();
            assertEquals(!number.equals("5"), dialog.isShowing());
        }
        assertEquals("Enter a page number from 1 to 5", "" + field(dialog).getError());
        // The entered page 5 becomes zero-based index 4.
        assertEquals(4, viewer.pdfView.getCurrentPage());
    }

    @Test
    public void pdfTools() throws Exception {
        File file = pdf("a.pdf");
        PDFViewerActivity viewer = viewer(file);
        menu(viewer, R.id.action_pdf_tools);
        Intent intent = next(viewer);
        assertEquals(AllToolsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(file).toString(), intent.getStringExtra(EXTRA + "PRE_SELECTED_PDF_PATH"));
    }

    @Test
    public void swipeToggles() throws Exception {
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        MenuItem item = viewer.optionsMenu.findItem(R.id.action_toggle_view);
        // Starting from vertical, the first toggle goes horizontal and the second goes back. The
        // menu title always names the other direction.
        for (String direction : new String[]{"Horizontal", "Vertical"}) {
            menu(viewer, R.id.action_toggle_view);
            assertEquals(direction + " swipe enabled", toast());
            boolean horizontal = direction.equals("Horizontal");
            assertEquals(horizontal, pref("prefs_swipe_horizontal_enabled"));
            // isSwipeVertical is not shadowed, so this reads the real PDFView setting.
            assertEquals(horizontal, !viewer.pdfView.isSwipeVertical());
            assertEquals(horizontal ? "Swipe vertical" : "Swipe horizontal", "" + item.getTitle());
        }
    }

    @Test
    public void nightModeRecreates() throws Exception {
        ActivityController<PDFViewerActivity> controller = launch(PDFViewerActivity.class, located(pdf("a.pdf").getPath()));
        PDFViewerActivity viewer = controller.get();
        // Count of opens so far; recreating for night mode must not add to it.
        int opens = PDFViewerActivity.openCount;
        menu(viewer, R.id.action_toggle_night_mode);
        // Toggling night mode recreates the activity, so the controller now holds a new instance.
        assertNotSame(viewer, controller.get());
        assertTrue(controller.get().nightMode && PDFViewerActivity.themeChanged && pref("prefs_night_mode_enabled"));
        assertEquals(opens, PDFViewerActivity.openCount);
    }

    @Test
    public void shareApp() throws Exception {
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        menu(viewer, R.id.share_app);
        // The chooser wraps the share intent in EXTRA_INTENT, and its text must end with id=
        // followed by the package name.
        assertTrue(chosen(next(viewer)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test // the print adapter writes the file's bytes
    public void print() throws Exception {
        File file = pdf("a.pdf"), output = new File(app.getFilesDir(), "o");
        menu(viewer(file), R.id.action_print);
        assertEquals("a.pdf", ShadowPrint.jobName);
        // Calls onWrite directly, writing into output, with a null cancellation signal and an
        // empty callback.
        ShadowPrint.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(output, 0x38000000),
                null, new PrintDocumentAdapter.WriteResultCallback() {});
        // pdf() wrote the name as the content, so both files must hold the bytes of "a.pdf".
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(output.toPath()));
    }

    @Test // shared through the FileProvider, which gives back the file's bytes
    public void sharePdf() throws Exception {
        File file = pdf("a.pdf");
        PDFViewerActivity viewer = viewer(file);
        menu(viewer, R.id.action_share);
        Uri uri = chosen(next(viewer)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared URI back through the content resolver shows that the FileProvider
        // maps it to the same file.
        assertArrayEquals(Files.readAllBytes(file.toPath()), app.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test // each page to a PNG, all in one chooser; an unreadable PDF shows cant_share_file
    public void shareAsPicture() throws Exception {
        // Runs the page export inline, so the PNGs and the chooser exist before the next line
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        menu(viewer, R.id.action_share_as_picture);
        PictureAsShareActivity pictures = launch(PictureAsShareActivity.class, next(viewer)).get();
        // The renderer shadow reports 2 pages, so 2 images are shared and a_2.png is among the
        // written files.
        assertEquals(2, chosen(next(pictures)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(new File(PictureAsShareActivity.imagesFolder(app), "a_2.png").exists() && pictures.isFinishing());
        // A path that does not exist cannot be opened, so the screen must toast cant_share_file.
        launch(PictureAsShareActivity.class, new Intent().putExtra(EXTRA + "PDF_PATH", "file:///no.pdf"));
        assertEquals("Can't share this file", toast());
    }

    @Test // tap hides and shows the bars; with auto full screen they hide again after 10 s
    public void tapTogglesFullScreen() throws Exception {
        // Set before launch so the activity reads the preference when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_auto_full_screen", true).commit();
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        androidx.appcompat.app.ActionBar bar = viewer.getSupportActionBar();
        viewer.pdfView.performClick();
        idle();
        assertFalse(bar.isShowing());
        assertTrue((viewer.pdfView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        viewer.pdfView.performClick();
        idle();
        assertTrue(bar.isShowing());
        // The auto hide is a 10 s delayed task, beyond what idle() advances.
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertFalse(bar.isShowing());
    }

    @Test // back and the toolbar arrow show the ad countdown; with no ad loaded the screen finishes
    public void backAndArrowExit() throws Exception {
        // With frequency "1", leaving the screen shows the countdown dialog instead of finishing
        // at once.
        PDFViewerActivity.adFrequency = "1";
        File file = pdf("a.pdf");
        PDFViewerActivity back = viewer(file), arrow = viewer(file);
        back.onBackPressed();
        // mNavButtonView is the Toolbar's private navigation button; clicking it takes the same
        // exit path as back.
        ReflectionHelpers.<View>getField(arrow.toolbar, "mNavButtonView").performClick();
        assertTrue(back.adDialog.isShowing() && arrow.adDialog.isShowing());
        // The countdown runs on delayed tasks, so until() keeps advancing the clock until both
        // screens finish.
        until(() -> back.isFinishing() && arrow.isFinishing());
    }

    @Test // config completion loads the interstitial and the banner; the banner's failed load hides its views
    public void remoteConfigLoadsAds() throws Exception {
        PDFViewerActivity.adFrequency = "1";
        PDFViewerActivity viewer = viewer(pdf("a.pdf"));
        // By the end of setup the config flag must be set and the interstitial must be built.
        assertTrue(AdConfig.configLoaded && viewer.interstitialAd != null);
        assertTrue(viewer.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Under Robolectric the banner load fails, and all three views must then be GONE.
        for (View view : new View[]{viewer.adContainer, viewer.bannerContainer, viewer.adMessageText}) assertEquals(View.GONE, view.getVisibility());
    }

    File pdf(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The content is just the name's bytes, which no shadow ever parses.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        // Idling after setup runs the tasks that creation posted.
        idle();
        return controller;
    }

    Intent located(String location) { return new Intent().putExtra(EXTRA + "PDF_LOCATION", location); }
    PDFViewerActivity viewer(File file) { return launch(PDFViewerActivity.class, located(file.getPath())).get(); }
    // Advances the clock 9 ms and runs whatever falls due, so tasks delayed by seconds, like the
    // splash and the full-screen hide, need their own idleMainLooper call.
    static void idle() { ShadowLooper.idleMainLooper(9, MILLISECONDS); }
    // performIdentifierAction goes through the activity's menu callbacks, just as a tap on the
    // item would.
    static void menu(PDFViewerActivity viewer, int itemId) { viewer.optionsMenu.performIdentifierAction(itemId, 0); idle(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }
    // The dialog's EditText is the first child of its custom panel; the jump-to-page and bookmark
    // dialogs are both read this way.
    static EditText field(Dialog dialog) { return (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0); }
    static Intent next(Activity activity) { return shadowOf(activity).getNextStartedActivity(); }
    static Intent chosen(Intent chooser) { return chooser.getParcelableExtra(Intent.EXTRA_INTENT); }
    boolean pref(String key) { return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false); }

    String query(String sql, String... args) {
        Cursor cursor = DbHelper.getInstance(app).getDatabase().rawQuery(sql, args);
        // Null when the query returns no rows.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    static void until(BooleanSupplier condition) throws Exception {
        // Runs at most 400 rounds of a 20 ms sleep plus 9 ms of looper time, about 8 s of real
        // time and 3.6 s of clock. The final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) { Thread.sleep(20); idle(); }
        assertTrue(condition.getAsBoolean());
    }
}
