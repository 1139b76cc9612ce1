/*
 * Displays a PDF taken from the launching intent and wraps the viewer with a toolbar menu,
 * full-screen toggling, theming and ads. onCreate reads preferences and the last saved page, then
 * does one of three things: it starts PdfUrlLoadTask for an http address ending in .pdf, calls
 * openPdf directly for other path extras, or waits behind a splash screen before resolving the
 * data URI's file column and calling openPdf. openPdf prefers the URI over the path and records
 * path-opened files in history, and onStop saves the current page for those same files. Back and
 * the toolbar arrow both go through showExitAd, which may run a timed dialog and an interstitial
 * before finishing. The night-mode toggle stores the flipped preference and recreates the
 * activity, and static flags carry that state across the restart.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.Constants;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import common.AdConfig;
import common.AddBookmarkClickListener;
import common.BannerAdListener;
import common.DbHelper;
import common.JumpToPageClickListener;
import common.PdfUtils;
import common.RemoteConfigCompleteListener;

public class PDFViewerActivity extends AppCompatActivity implements ActionMenuView.OnMenuItemClickListener {

    public final String tag = PDFViewerActivity.class.getSimpleName();
    /**
     * Static, so it counts opens across every instance in the process; onCreate adds one except
     * when the activity was rebuilt by the night-mode toggle.
     */
    public static int openCount;
    /**
     * Held as text and parsed in loadInterstitialAd as n, giving each open a 1-in-n chance of
     * preparing an exit interstitial; "6" means about one open in six.
     */
    public static String adFrequency = "6";

    public Context context;
    public DbHelper dbHelper;
    public String pdfPath;

    public FitPolicy fitPolicy;
    /**
     * Snapshot of the decor view's flags taken in onCreate; applyTheme sets or clears only the
     * light-status-bar bit on it, so the other bits survive.
     */
    public int systemUiFlags;
    public ActionBar actionBar;
    /**
     * Static so the values outlive the recreate() that the night-mode toggle triggers;
     * nightModeToggled keeps that restart out of openCount.
     */
    public static boolean themeChanged;
    public static boolean nightModeToggled;
    public final Handler handler = new Handler();
    public LinearLayout bannerContainer;
    public FrameLayout adContainer;
    public TextView adMessageText;
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView adView;
    /**
     * hideSystemUi posts this with a 1 ms delay. The flags hide the status and navigation bars,
     * and IMMERSIVE_STICKY lets a swipe reveal them briefly without leaving full screen.
     */
    public final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            pdfView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * When auto full screen is on, this is scheduled 10 seconds after the bars are shown, so they
     * hide again on their own.
     */
    public final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };
    /**
     * Passed as the document password on every openPdf call; nothing in this class changes it from
     * the empty string.
     */
    public String password = "";


    /**
     * Counterpart of hideSystemUiRunnable. hideSystemUi and the click listener each cancel the
     * other's pending runnable, so a quick double tap ends in the state chosen last.
     */
    public final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * Tracks whether the bars and toolbar are shown; pdfViewClickListener reads it to decide which
     * way to toggle.
     */
    public boolean systemUiVisible = true;
    /**
     * Set when onCreate shows the splash interstitial. showExitAd then finishes right after its
     * timed dialog instead of showing a second ad.
     */
    public boolean splashAdShown = false;
    public boolean nightMode;
    public OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
        }
    };
    public OnPageErrorListener pageErrorListener = new OnPageErrorListener() {
        @Override
        public void onPageError(int page, Throwable t) {
        }
    };
    // Returns false so the view's own click listener still runs.
    public OnTapListener tapListener = new OnTapListener() {
        @Override
        public boolean onTap(android.view.MotionEvent e) {
            return false;
        }
    };
    // Toggles between full screen and the visible toolbar when the document is tapped
    public View.OnClickListener pdfViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (systemUiVisible) {
                hideSystemUi();
            } else {
                // These layout flags keep content laid out behind the bars, so showing the bars
                // does not resize and reflow the page.
                pdfView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                systemUiVisible = true;
                handler.removeCallbacks(hideSystemUiRunnable);
                handler.postDelayed(showActionBarRunnable, 1);
                // Removing the pending hide before posting it again restarts the 10000 ms count
                // from the latest tap.
                if (autoFullScreen) {
                    handler.removeCallbacks(autoHideRunnable);
                    handler.postDelayed(autoHideRunnable, 10000);
                }
            }
        }
    };
    /**
     * Zero-based page index read from last_opened_page in onCreate, or 0, and passed to openPdf as
     * the default page.
     */
    public int lastPageNumber;
    public ProgressBar progressBar;
    public TextView pageNumbersText;

    /**
     * String extra from the launching intent. An http address ending in .pdf is downloaded; any
     * other non-empty value is opened as a file path.
     */
    public String pdfLocation;

    public boolean rememberLastPage;
    public boolean stayAwake;
    public boolean swipeHorizontal;
    public boolean autoFullScreen;
    public SharedPreferences preferences;
    public int statusBarColor, statusBarColorNight;
    public PDFView pdfView;
    public Toolbar toolbar;
    public Menu optionsMenu;
    public Uri pdfUri;
    public View decorView;
    public LinearLayout splashScreen;
    public FirebaseRemoteConfig remoteConfig;
    public InterstitialAd interstitialAd;
    /**
     * Shared between the countdown thread and the runnables it posts. Each posted runnable reads
     * the value current when it runs, not the value at the moment it was posted.
     */
    public int adProgress;
    public Dialog adDialog;
    public ProgressBar adProgressBar;
    public Handler progressHandler = new Handler();
    /**
     * Becomes true only when the random draw in loadInterstitialAd hits 0; while it is false,
     * showExitAd skips the dialog and finishes at once.
     */
    public boolean showInterstitial = false;
    /**
     * Starts empty each time the activity is created, so any non-empty data URI differs from it
     * and triggers the splash delay.
     */
    public String lastUri = "";
    /**
     * File system path from the provider's _data column, used only for the toolbar title. It stays
     * null until the splash delay ends, and it is also null when the lookup fails.
     */
    public String dataPath;

    /**
     * Draws a number from 0 to n-1, where n comes from adFrequency; only a draw of 0 creates and
     * loads the interstitial, so n = 6 gives each open a one-in-six chance. Loading starts here so
     * the ad can be ready by the time the user leaves.
     */
    public void loadInterstitialAd() {

        int getRandomNumberUsingNextInt;
        Random random = new Random();
        getRandomNumberUsingNextInt = random.nextInt(Integer.parseInt(adFrequency));
        if (getRandomNumberUsingNextInt == 0) {
            showInterstitial = true;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                // Closing the interstitial is the last step of the exit flow, so this clears the
                // shared showing flag and ends the activity.
                @Override
                public void onAdClosed() {
                    AdConfig.interstitialShowing = false;
                    adDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Queries the activity's intent data URI with a one-column projection, so the value, if there
     * is one, sits at index 0. Failures inside the try, such as reading from an empty result, are
     * caught and give null. The cursor is closed in every case.
     */
    public static String getDataColumn(Activity context, String columnName) {
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(context.getIntent().getData(), new String[]{columnName}, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnCount() > 0 ? 0 : -1;
            return columnIndex > -1 ? cursor.getString(columnIndex) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * When ads are allowed and an interstitial was prepared, this shows a dialog whose bar a
     * worker thread fills by 1% every 35 ms, about 3.5 seconds in all. After that, on the UI
     * thread, it finishes directly if the splash ad already ran, shows the interstitial if it has
     * loaded, or else finishes.
     */
    public final void showExitAd() {

        if (AdConfig.canShowAds(this) && showInterstitial) {
            adProgress = 0;
            adDialog = new Dialog(this, R.style.AppThemeexit);
            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adDialog.setContentView(R.layout.ads_dialog);
            // Not cancelable, so back cannot close the countdown and leave the activity open.
            adDialog.setCancelable(false);
            adProgressBar = adDialog.findViewById(R.id.circularProgressbar);
            adProgressBar.setProgress(0);
            adProgressBar.setSecondaryProgress(100);
            adProgressBar.setMax(100);
            adDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (adProgress < 100) {
                        adProgress += 1;
                        // Update the progress bar and display the current value
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adProgressBar.setProgress(adProgress);
                            }
                        });
                        try {
                            Thread.sleep(35);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Dismissing the dialog and showing the ad also need the UI thread once the
                    // loop ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashAdShown) {
                                adDialog.dismiss();
                                finish();
                            } else {
                                // The dismiss is wrapped so that an exception there does not stop
                                // the ad or finish call below.
                                try {
                                    adDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (interstitialAd != null && interstitialAd.isLoaded()) {
                                    // Here the activity stays open; onAdClosed in
                                    // loadInterstitialAd finishes it when the user closes the ad.
                                    interstitialAd.show();
                                    AdConfig.interstitialShowing = true;
                                } else {
                                    finish();
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {
            finish();
        }
    }


    /**
     * Hides the toolbar now and the system bars one tick later through the handler. Cancelling
     * showActionBarRunnable first keeps a pending show from undoing the hide.
     */
    public void hideSystemUi() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        systemUiVisible = false;
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 1);
    }

    /**
     * Loads the document into pdfView from pdfUri if it is set, or else from pdfLocation as a
     * file; with neither, nothing is loaded. Horizontal swiping also turns on auto spacing, page
     * snap and page fling. Night mode is read from the stored preference on each call, so
     * rendering follows that setting. Only the file branch sets pdfPath to the same string as
     * pdfLocation and adds the absolute path to history_pdfs.
     */
    public void openPdf(String pwd, int pageNumber, boolean swipeHorizontal, boolean nightMode, FitPolicy pageSnapMode) {



        final Uri uri = pdfUri;




        boolean nightMode2 = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_night_mode_enabled", false);
        if (uri != null) {
            // A null dataPath makes the File constructor throw, so the catch sets the generic
            // title; pdfPath is already assigned by then.
            try {
                pdfPath = uri.getPath();
                actionBar.setTitle(new File(dataPath).getName());
            } catch (Exception e) {
                actionBar.setTitle("View PDF");
                e.printStackTrace();
            }

            // Configure and load the document from the URI
            PDFView.Configurator configurator = pdfView.fromUri(uri);
            configurator.password(pwd)
                    .enableAnnotationRendering(true)
                    .pageFitPolicy(pageSnapMode)
                    .spacing(6)
                    .defaultPage(pageNumber)
                    .swipeHorizontal(swipeHorizontal)
                    .autoSpacing(swipeHorizontal)
                    .pageSnap(swipeHorizontal)
                    .pageFling(swipeHorizontal)
                    .nightMode(nightMode2)
                    .onTap(tapListener)
                    .onPageError(pageErrorListener)
                    .onLoad(loadCompleteListener);
            configurator.load();
            pdfView.setNightMode(nightMode2);
        } else if (!TextUtils.isEmpty(pdfLocation)) {

            pdfPath = pdfLocation;
            final File file = new File(pdfPath);
            file.getPath();
            actionBar.setTitle(file.getName());
            // Configure and load the document from the file
            PDFView.Configurator configurator = pdfView.fromFile(file);
            configurator.password(pwd)
                    .enableAnnotationRendering(true)
                    .pageFitPolicy(pageSnapMode)
                    .spacing(6)
                    .defaultPage(pageNumber)
                    .swipeHorizontal(swipeHorizontal)
                    .autoSpacing(swipeHorizontal)
                    .pageSnap(swipeHorizontal)
                    .pageFling(swipeHorizontal)
                    .nightMode(nightMode2)
                    .onTap(tapListener)
                    .onPageError(pageErrorListener)
                    .onLoad(loadCompleteListener);
            configurator.load();
            pdfView.setNightMode(nightMode2);

            DbHelper db = dbHelper;
            String path = file.getAbsolutePath();
            SQLiteDatabase database = db.getDatabase();
            ContentValues values = new ContentValues();
            values.put("path", path);
            // Every file-branch open writes its absolute path to history, and the database is
            // closed straight after.
            database.replace("history_pdfs", null, values);
            db.closeDatabase();

        }
    }

    @SuppressLint("ResourceAsColor")
    public void applyTheme(boolean nightMode) {
        final Resources resources = context.getResources();

        if (nightMode) {
            toolbar.setBackgroundColor(resources.getColor(R.color.colorPrimaryNight));
            toolbar.setTitleTextColor(resources.getColor(R.color.colorTitleTextNight));
            toolbar.setNavigationIcon(R.drawable.ic_back);
            pdfView.setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkNight));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clears only the light-status-bar bit and keeps every other flag in
                // systemUiFlags. The light-icon flag exists from API 23, hence the version check.
                systemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
                ((Activity) context).getWindow().setStatusBarColor(statusBarColorNight);
            }
        } else {

            toolbar.setBackgroundColor(resources.getColor(R.color.sky));
            toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.ic_back);
            pdfView.setBackgroundColor(context.getResources().getColor(R.color.colorPDFViewBg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Setting the bit makes the status bar icons dark, so they contrast with the day
                // status bar color.
                systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
                ((Activity) context).getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    /**
     * The title names the mode the item switches to; for example, horizontal swiping shows "swipe
     * vertical". When the night preference is on, the title is left as it was inflated.
     */
    public void updateSwipeMenuTitle(MenuItem menuItem, boolean currentSwipeHorizontal) {
        boolean nightMode = preferences.getBoolean("prefs_night_mode_enabled", false);

        if (currentSwipeHorizontal) {
            if (!nightMode)
                menuItem.setTitle(R.string.swipe_vertical);


        } else {
            if (!nightMode)
                menuItem.setTitle(R.string.swipe_horizontal);

        }
    }

    /**
     * When ads are allowed, builds an adaptive anchored banner as wide as the screen in dp.
     * Otherwise it hides the ad frame, the banner container and the message text.
     */
    public final void loadBannerAd() {
        if (AdConfig.canShowAds(this)) {
            adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId(AdConfig.bannerId);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Adaptive sizes take the width in dp. For example, 1080 px at density 2.75 gives
            // 392.7, which the cast turns into 392.
            int adWidth = (int) (widthPixels / density);

            // Get the adaptive ad size for the current orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            adMessageText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            int pageNumber = data.getIntExtra("tz.co.wadau.allpdf.PAGE_NUMBER", pdfView.getCurrentPage());
            pdfView.jumpTo(pageNumber - 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        showExitAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final String trace = Arrays.asList(stackTrace).subList(2, 5).toString();

        AllApplication.analytics.logEvent("oncreate_pdf_view_act", AllApplication.eventBundle);

        // A splash interstitial that is still loaded from the earlier screen is shown over this
        // activity on entry, and splashAdShown then stops the exit flow from showing another.
        if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.show();
            AllApplication.analytics.logEvent("splash_inter_show_pfdview_act", AllApplication.eventBundle);
            AdConfig.interstitialShowing = true;
            splashAdShown = true;
        }

        setContentView(R.layout.pdf_viewer_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_open_pdf);
        pageNumbersText = (TextView) findViewById(R.id.page_numbers);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        context = this;
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitAd();

            }
        });

        actionBar = getSupportActionBar();

        adContainer = findViewById(R.id.adView);
        bannerContainer = findViewById(R.id.banner_container);
        adMessageText = findViewById(R.id.txtMessageAds);
        // If remote config has already been fetched, ads load now. Otherwise a fetch starts with
        // no minimum interval, and its completion is handed to RemoteConfigCompleteListener.
        if (AdConfig.configLoaded) {
            loadInterstitialAd();
            loadBannerAd();
        } else {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
            FirebaseRemoteConfigSettings settings = settingsBuilder.build();
            remoteConfig.setConfigSettingsAsync(settings);

            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigCompleteListener(this));
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults: the screen stays awake and the last page is remembered unless these are turned
        // off; auto full screen, horizontal swipe and night mode stay off unless turned on.
        stayAwake = preferences.getBoolean("prefs_stay_awake", true);
        rememberLastPage = preferences.getBoolean("prefs_remember_last_page", true);
        autoFullScreen = preferences.getBoolean("prefs_auto_full_screen", false);
        swipeHorizontal = preferences.getBoolean("prefs_swipe_horizontal_enabled", false);
        nightMode = preferences.getBoolean("prefs_night_mode_enabled", false);

        decorView = ((Activity) context).getWindow().getDecorView();
        // Capturing the current flags lets applyTheme change one bit without dropping others that
        // the theme set.
        systemUiFlags = decorView.getSystemUiVisibility();
        statusBarColor = context.getResources().getColor(R.color.colorPrimaryDark);
        statusBarColorNight = context.getResources().getColor(R.color.colorPrimaryDarkNight);
        // Sets the library's thumbnail ratio to 0.7. The constant is shared by every PDFView in
        // the process.
        Constants.THUMBNAIL_RATIO = 0.7f;

        Intent intent = getIntent();

        pdfLocation = intent.getStringExtra("tz.co.wadau.allpdf.PDF_LOCATION");
        pdfUri = intent.getData();
        dbHelper = DbHelper.getInstance(this);
        pdfView.setKeepScreenOn(stayAwake);

        // Look up the page the document was last left on
        int lastPage;
        // The row is keyed by pdfLocation, which matches what onStop writes. Any failure in the
        // lookup leaves lastPage at 0, and the database is closed either way.
        if (rememberLastPage) {
            DbHelper db = dbHelper;
            lastPage = 0;
            try {
                Cursor cursor = db.getDatabase()
                        .query("last_opened_page", new String[]{"page_number"}, "path = ? ", new String[]{pdfLocation}, null,
                                null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    lastPage = cursor.getInt(cursor.getColumnIndex("page_number"));
                    cursor.close();
                } else {
                    lastPage = 0;
                    if (cursor != null)
                        cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.closeDatabase();
        } else {
            lastPage = 0;
        }
        lastPageNumber = lastPage;

        // Tablets and horizontal swiping fit each page to the view height; phones in vertical mode
        // fit to the width.
        fitPolicy = getResources().getBoolean(R.bool.isTablet) || swipeHorizontal ? FitPolicy.HEIGHT : FitPolicy.WIDTH;

        pdfView.setOnClickListener(pdfViewClickListener);

        SharedPreferences settings = getApplicationContext().getSharedPreferences("rating_pref", MODE_PRIVATE);


        // The night-mode toggle sets this flag before recreate(), so the rebuilt activity is not
        // counted as a new open.
        if (!nightModeToggled) {

            openCount++;
        }

        splashScreen = (LinearLayout) findViewById(R.id.splashscreen);

        // Only an address starting with http and ending in .pdf is downloaded. One that ends in a
        // query string, for example, falls through to openPdf and is treated as a file path.
        if (intent.getStringExtra("tz.co.wadau.allpdf.PDF_LOCATION") != null) {
            if (intent.getStringExtra("tz.co.wadau.allpdf.PDF_LOCATION").startsWith("http") && intent.getStringExtra("tz.co.wadau.allpdf.PDF_LOCATION").endsWith(".pdf")) {
                try {
                    new PdfUrlLoadTask().execute(intent.getStringExtra("tz.co.wadau.allpdf.PDF_LOCATION"));

                } catch (Exception e) {
                    Toast.makeText(this, "Failed to load Url :" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                openPdf(password, lastPageNumber, swipeHorizontal, nightMode, fitPolicy);
            }
        } else {

            // With no path extra the data URI is used. A URI that differs from lastUri shows the
            // splash for 3000 ms; after that the _data column is resolved for the title and the
            // document opens.
            if (!lastUri.equals(intent.getData().toString())) {
                splashScreen.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splashScreen.setVisibility(View.GONE);

                        lastUri = intent.getData().toString();

                        dataPath = getDataColumn(PDFViewerActivity.this, "_data");

                        openPdf(password, lastPageNumber, swipeHorizontal, nightMode, fitPolicy);

                    }
                }, 3000);
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pdf_viewer, menu);

        if (pdfPath != null && DbHelper.getInstance(context).isFavourite(pdfPath)) {
            MenuItem menuItem = menu.findItem(R.id.action_favourirte);
            menuItem.setTitle("Remove Favourite");
        }

        optionsMenu = menu;
        updateSwipeMenuTitle(optionsMenu.findItem(R.id.action_toggle_view), swipeHorizontal);
        applyTheme(nightMode);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_toggle_night_mode:
                nightMode = preferences.getBoolean("prefs_night_mode_enabled", false);
                applyTheme(!nightMode);
                pdfView.setNightMode(!nightMode);

                pdfView.invalidate();

                themeChanged = true;
                nightModeToggled = true;

                boolean isNightModeEnabled = !preferences.getBoolean("prefs_night_mode_enabled", false);
                preferences.edit().putBoolean("prefs_night_mode_enabled", isNightModeEnabled).apply();
                boolean currentSwipeHorizontal = preferences.getBoolean("prefs_swipe_horizontal_enabled", false);
                updateSwipeMenuTitle(optionsMenu.findItem(R.id.action_toggle_view), currentSwipeHorizontal);
                recreate();

                break;

        }
        return false;
    }

    /**
     * A PDF from a web address has no file path, so the menu items that need one show a toast
     * instead; true then.
     */
    private boolean noSavedFile() {
        if (pdfPath == null)
            Toast.makeText(context, R.string.needs_saved_file, Toast.LENGTH_LONG).show();
        return pdfPath == null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_bookmark:
                AllApplication.analytics.logEvent("pdf_view_swaps_bookmark_menu_click", AllApplication.eventBundle);
                if (noSavedFile())
                    break;
                String path = pdfPath;
                // Bookmarks store one-based page numbers, so the first page, index 0, is saved as
                // page 1.
                int pageNumber = pdfView.getCurrentPage() + 1;
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final EditText titleField = new EditText(this);
                titleField.setHint(R.string.enter_title);
                float dp = getResources().getDisplayMetrics().density;
                builder.setTitle(R.string.add_bookmark);
                builder.setPositiveButton(R.string.ok, new AddBookmarkClickListener(this, this, path, titleField, pageNumber));
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                // The 24, 8, 24 and 5 dp margins are converted to pixels; at density 2 they become
                // 48, 16, 48 and 10 px.
                dialog.setView(titleField, (int) (24 * dp), (int) (8 * dp), (int) (24 * dp), (int) (5 * dp));
                dialog.show();
                break;
            case R.id.action_favourirte:
                AllApplication.analytics.logEvent("pdf_view_swaps_favourirte_menu_click", AllApplication.eventBundle);
                if (noSavedFile())
                    break;
                DbHelper db = DbHelper.getInstance(context);
                if (db.isFavourite(pdfPath)) {
                    menuItem.setTitle("Add to Favourite");
                    Toast.makeText(context, "Remove Favourite Suceesfully", Toast.LENGTH_SHORT).show();
                    db.removeFavourite(pdfPath);
                } else {
                    Toast.makeText(context, "Add Favourite Suceesfully", Toast.LENGTH_SHORT).show();
                    db.addFavourite(pdfPath);
                    menuItem.setTitle("Remove Favourite");
                }


                break;
            case R.id.action_contents:

                AllApplication.analytics.logEvent("pdf_view_swaps_contents_menu_click", AllApplication.eventBundle);
                if (noSavedFile())
                    break;
                String path1 = pdfPath;
                Intent intent = new Intent(this, GetContentsActivity.class);
                intent.putExtra("tz.co.wadau.allpdf.CONTENTS_PDF_PATH", path1);
                // Request code 7 sends the chosen page back through onActivityResult.
                startActivityForResult(intent, 7);
                break;

            case R.id.action_jump_to_page:
                AllApplication.analytics.logEvent("pdf_view_swaps_jumpTOpage_menu_click", AllApplication.eventBundle);

                float dp2 = context.getResources().getDisplayMetrics().density;

                final EditText numberPickerField = new EditText(context);
                numberPickerField.setHint(R.string.enter_page_number);
                // The phone input type brings up a numeric keypad for the page number.
                numberPickerField.setInputType(InputType.TYPE_CLASS_PHONE);

                final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle(R.string.jump_to_page);
                builder1.setPositiveButton(R.string.ok, null);
                builder1.setNegativeButton(R.string.cancel, null);

                final AlertDialog dialog1 = builder1.create();
                dialog1.setView(numberPickerField, (int) (24 * dp2), (int) (8 * dp2), (int) (24 * dp2), (int) (5 * dp2));
                dialog1.show();
                // getButton returns the button only after show(). Giving it its own listener
                // replaces the default one that would close the dialog, so JumpToPageClickListener
                // receives dialog1 and closes it itself.
                Button b1 = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                b1.setOnClickListener(new JumpToPageClickListener(this, numberPickerField, dialog1));
                break;
            case R.id.action_pdf_tools:
                AllApplication.analytics.logEvent("pdf_view_pdf_tools_menu_click", AllApplication.eventBundle);
                try {
                    // With neither a URI nor a path, new File(null) throws, and the catch shows
                    // the cannot-show-tools toast.
                    Uri u = pdfUri != null ? pdfUri : Uri.fromFile(new File(pdfPath));
                    Intent tIntent = new Intent(PDFViewerActivity.this, AllToolsActivity.class);
                    tIntent.putExtra("tz.co.wadau.allpdf.PRE_SELECTED_PDF_PATH", u.toString());
                    startActivity(tIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.cannot_show_tools, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_toggle_view:

                // Reads the stored orientation, reopens at the current page in the other
                // orientation and stores the flip. Vertical mode uses width fit and horizontal
                // mode uses height fit. The title is updated first so that it names the mode after
                // the new one.
                swipeHorizontal = preferences.getBoolean("prefs_swipe_horizontal_enabled", false);
                boolean isNightMode = preferences.getBoolean("prefs_night_mode_enabled", false);
                SharedPreferences.Editor editor = preferences.edit();
                updateSwipeMenuTitle(menuItem, !swipeHorizontal);

                if (swipeHorizontal) {
                    openPdf(password, pdfView.getCurrentPage(), !swipeHorizontal, false, FitPolicy.WIDTH);
                    editor.putBoolean("prefs_swipe_horizontal_enabled", !swipeHorizontal).apply();
                    Toast.makeText(context, "Vertical swipe enabled", Toast.LENGTH_SHORT).show();

                } else {
                    openPdf(password, pdfView.getCurrentPage(), !swipeHorizontal, false, FitPolicy.HEIGHT);
                    editor.putBoolean("prefs_swipe_horizontal_enabled", !swipeHorizontal).apply();
                    Toast.makeText(context, "Horizontal swipe enabled", Toast.LENGTH_SHORT).show();
                }
                AllApplication.analytics.logEvent("pdf_view_swap_horizontal_View_menu_click", AllApplication.eventBundle);


                break;

            case R.id.share_app:
                AllApplication.analytics.logEvent("pdf_view_swaps_share_app_menu_click", AllApplication.eventBundle);

                try {
                    // Builds a plain-text share holding the store link for this package and lets
                    // the user pick the target; any failure is ignored.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String sAux = "All PDF Reader";
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sAux);
                    sAux = "\nLet me recommend you this application\n\n";

                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();

                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));

                } catch (Exception e) {

                }


                break;

            case R.id.action_print:

                Uri u;
                // A content URI prints as it is and a file path becomes a file URI. With neither,
                // the noSavedFile toast shows and nothing prints.
                if (pdfUri != null)
                    u = pdfUri;
                else if (noSavedFile())
                    break;
                else
                    u = Uri.fromFile(new File(pdfPath));

                PdfUtils.printPdf(this, u);
                break;
            case R.id.action_share:
                // A content URI is shared directly. A file path goes through FileProvider under
                // this app's authority, because recent Android blocks passing a plain file URI to
                // other apps.
                if (pdfUri != null) {
                    Uri u1 = pdfUri;
                    PdfUtils.sharePdf(PDFViewerActivity.this, u1);
                } else {
                    try {
                        File file1 = new File(pdfPath);
                        Uri u1;
                        u1 = FileProvider.getUriForFile(context, "com.tallator.pdfmaker.imagetopdfconverter.fileprovider", file1);
                        PdfUtils.sharePdf(PDFViewerActivity.this, u1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.cant_share_file, Toast.LENGTH_LONG).show();
                    }
                }

                AllApplication.analytics.logEvent("pdf_view_share_pdfFile_menu_click", AllApplication.eventBundle);
                break;
            case R.id.action_share_as_picture:
                // PictureAsShareActivity receives the document as a URI string either way. A null
                // path throws in the File constructor and shows the share error toast.
                if (pdfUri != null) {
                    Uri u1 = pdfUri;
                    Intent gIntent = new Intent(PDFViewerActivity.this, PictureAsShareActivity.class);
                    u1.toString();
                    gIntent.putExtra("tz.co.wadau.allpdf.PDF_PATH", u1.toString());
                    startActivity(gIntent);
                } else {
                    try {
                        File file1 = new File(pdfPath);
                        Uri u1 = Uri.fromFile(file1);
                        Intent tIntent = new Intent(PDFViewerActivity.this, PictureAsShareActivity.class);
                        u1.toString();
                        tIntent.putExtra("tz.co.wadau.allpdf.PDF_PATH", u1.toString());
                        startActivity(tIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.cant_share_file, Toast.LENGTH_LONG).show();
                    }
                }

                AllApplication.analytics.logEvent("pdf_view_swaps_shareASpicture_menu_click", AllApplication.eventBundle);

                break;

            // Uses the same item id as onMenuItemClick, which does the work.
            case R.id.action_toggle_night_mode:
                onMenuItemClick(menuItem);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStop() {

        super.onStop();
        preferences.edit().putInt("prefs_saved_state", 0).apply();
        // Only documents opened from a file path are saved, keyed by the same string onCreate
        // looks up, which pdfPath equals only then. The page stored is getCurrentPage() as is,
        // and onCreate passes it back unchanged. SQLite replace inserts the row, or replaces one
        // that conflicts with it.
        if (rememberLastPage && !TextUtils.isEmpty(pdfLocation) && pdfLocation.equals(pdfPath)) {
            int currentPageNumber = pdfView.getCurrentPage();
            DbHelper db = dbHelper;
            String path = pdfPath;

            try {

                SQLiteDatabase database = db.getDatabase();
                ContentValues values = new ContentValues();
                values.put("path", path);
                values.put("page_number", currentPageNumber);
                database.replace("last_opened_page", null, values);
                db.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Downloads a remote PDF off the UI thread and loads the resulting stream into pdfView when
     * done.
     */
    public class PdfUrlLoadTask extends AsyncTask<String, Void, InputStream> {
        @Override
        public InputStream doInBackground(String... params) {
            try {
                URL pdfURL = new URL(params[0]);
                // Only a 200 response returns a stream, and the connection stays open because the
                // stream reads from it. Other codes disconnect and fall through to null, as do I/O
                // errors, which also show a toast on the UI thread.
                HttpURLConnection urlConnection = (HttpURLConnection) pdfURL.openConnection();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return new BufferedInputStream(urlConnection.getInputStream());
                }
                urlConnection.disconnect();
            } catch (final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PDFViewerActivity.this, "Failed to load", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);

                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(InputStream inputStream) {
            progressBar.setVisibility(View.GONE);

            pdfView.fromStream(inputStream).load();
        }

    }


}
