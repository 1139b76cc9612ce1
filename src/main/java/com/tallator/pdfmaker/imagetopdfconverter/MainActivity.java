/*
 * Runs the app's main screen: a navigation drawer, a four-tab bottom bar that swaps fragments into
 * one container, an exit dialog with a native ad, and an interstitial ad in front of the tools
 * screen. onCreate builds the dialog, checks storage permission, registers this activity as
 * listener on the shared PdfReaderController, and shows the document tab first. File opens from
 * list callbacks and picker results go through openDocument, and an incoming intent with data
 * repeats the reader set-up of its EPUB branch. Permission state is shared by
 * checkStoragePermission, onRequestPermissionsResult and onResume through storageReadyNotified,
 * permissionRequestCount and needsPermissionRecheck, and a granted state is reported to
 * MediaScanner.handler as a message with what 1.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import common.AdConfig;
import common.FileItem;

import p0.AdLoaderListener;
import p0.AdsManager;
import p0.AppUtils;
import p0.CancelClickListener;
import p0.ClickListener;
import p0.ColorUtils;
import p0.DocumentFragment;
import p0.EbookFragment;
import p0.ExitClickListener;
import p0.ExitNoClickListener;
import p0.FileListCallbacks;
import p0.FilesFragment;
import p0.GridLoadTask;
import p0.ItemListener;
import p0.ListListener;
import p0.LocatorSet;
import p0.MediaScanner;
import p0.PdfReaderController;
import p0.PopupListener;
import p0.ScrollListener;
import p0.SearchListener;
import p0.SettingsClickListener;
import p0.SortListener;
import p0.UnifiedAdListener;
import p0.ViewerConfig;
import p0.ViewerConfigProvider;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ClickListener, ScrollListener, PdfReaderController.Callback, ListListener.Callback, SearchListener.Callback, SortListener.Callback, FileListCallbacks.Listener, PopupListener.Callback, ItemListener.Callback {

    /**
     * Static, so it holds the drawer of the most recently created MainActivity;
     * onNavigationItemSelected and onBackPressed close it through this field.
     */
    public static DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public CoustomSearchView searchView;
    public CoordinatorLayout coordinatorLayout;
    public SharedPreferences preferences;
    /**
     * Read in onCreate from the same key as gridViewEnabledKey, defaulting to false, so a first
     * launch keeps the list layout; when true, GridLoadTask is started.
     */
    public boolean gridViewEnabled;
    public final String logTag = MainActivity.class.getSimpleName();
    public static String gridViewEnabledKey = "prefs_grid_view_enabled";
    public static String gridViewColumnsKey = "prefs_grid_view_num_of_columns";
    /**
     * The same object as PdfReaderController.instance, stored after onCreate registers this
     * activity's listeners on it; openDocument and the launch-intent path configure it before each
     * openPdf.
     */
    public PdfReaderController pdfViewController;
    /**
     * Static and assigned in onCreate, so showFragment and the tab listeners can use it without an
     * activity reference.
     */
    public static FragmentManager fragmentManager;
    public FrameLayout replaceFragmentContainer;
    public LinearLayout ebookLayout,fileLayout,toolsLayout,documentLayout;
    public ImageView documentIcon,toolsIcon,filesIcon,ebookIcon;
    public TextView documentText,toolsText,filesText,ebookText;
    public InterstitialAd interstitialAd;
    /**
     * onBackPressed shows the exit dialog only while this is false.
     */
    public static boolean interstitialShown;
    public  Dialog exitDialog;
    public  TextView exitButton,exitNoButton,exitAdText;
    /**
     * Incremented on every openDocument call and set back to 0 in onResume once it equals 16.
     */
    public  int openCount=0;
    //exit dialog ui
    public static NativeAdLayout nativeAdLayout;
    public FrameLayout adPlaceholder;
    /**
     * Set by onBackPressed just before the exit dialog shows; the interstitial's onAdClosed reads
     * and clears it to decide between doing nothing and opening the tools screen.
     */
    public boolean exitRequested = false;
    /**
     * Counts permission results that want a rationale: on 2 the "Allow Permission" dialog shows,
     * on 3 handling stops, and its Allow button resets the count to 1.
     */
    public  int permissionRequestCount = 0;
    /**
     * Becomes true only after a message has actually been sent to MediaScanner.handler, so a
     * missing handler leaves it false and a later check sends again.
     */
    public boolean storageReadyNotified = false;
    /**
     * When true, onResume clears it and checks storage permission again; the rationale dialog's
     * Allow button also clears it.
     */
    public boolean needsPermissionRecheck = false;
    /**
     * Kept so that repeated "don't ask again" results do not stack a second settings dialog over
     * one already showing.
     */
    public AlertDialog settingsDialog;

    public MainActivity() {
        new Handler();
    }

    /**
     * Queries the launch intent's data URI for the one requested column and returns the first
     * row's value, or null if anything throws. A null cursor, or a cursor with no rows where
     * getString fails after moveToFirst, both end in the empty catch and give null. onCreate calls
     * it with "_data" to get a file path behind a content URI.
     */
    public static String queryDataColumn(Activity activity, String column) {
        String value = null;
        Cursor cursor = null;

        try {
            cursor = activity.getContentResolver().query(activity.getIntent().getData(), new String[]{column}, null, null, null);
            cursor.moveToFirst();
            int columnCount = cursor.getColumnCount();
            if (columnCount > 0) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            // Runs on success and after a caught exception, so the cursor is closed on both paths.
            if (cursor != null) {
                cursor.close();
            }

        }

        return value;
    }

    /**
     * Sets up ads, views, permissions, the drawer, the reader controller and the bottom tabs, then
     * shows the document tab. If the activity was started with a data URI, the file is opened 2000
     * ms later behind a splash overlay.
     */
    @Override
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int index = 2; index < 5; ++index) {
            stackTrace[index].toString();
        }

        setContentView(R.layout.browsepdf_activity);

        AllApplication.analytics.logEvent("oncreate_main_act", AllApplication.eventBundle);

        // An interstitial preloaded by SplashActivity is shown here only if it has finished
        // loading, and AdConfig.interstitialShowing is raised while it is on screen.
        if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.show();
            AdConfig.interstitialShowing = true;
            AllApplication.analytics.logEvent("splash_inter_show_man_act", AllApplication.eventBundle);
        }

        // AppOpenManager is created only while its static instance is null, so recreating this
        // activity does not make another one.
        if (AppOpenManager.instance == null) {
            new AppOpenManager(AllApplication.instance);
        }


        // The whole exit-dialog set-up sits in a try, so an exception there is swallowed and
        // onCreate carries on with whichever dialog fields were already assigned.
        try {

            exitDialog = new Dialog(this, R.style.AppThemeexit);
            // A fully transparent colour, so only the layout's own background is visible.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.setContentView(R.layout.exit_layout);
            exitButton = exitDialog.findViewById(R.id.btnexit);
            nativeAdLayout = exitDialog.findViewById(R.id.nativeAd_exit);
            adPlaceholder = exitDialog.findViewById(R.id.fl_adplaceholder);
            exitAdText = exitDialog.findViewById(R.id.exit_ad_txt1);
            exitNoButton = exitDialog.findViewById(R.id.exitno);
            // With ads allowed, a native ad load starts for the exit dialog and an interstitial is
            // loaded for the tools tab; otherwise the ad area and its label are hidden, leaving
            // only the buttons.
            if(AdConfig.canShowAds(this)) {
                AdLoader.Builder unifiedNativeAdLoader = new AdLoader.Builder(this, AdConfig.nativeAdUnitId);
                unifiedNativeAdLoader.forUnifiedNativeAd(new UnifiedAdListener(this));
                AdLoader adLoader = unifiedNativeAdLoader.withAdListener(new AdLoaderListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
                loadInterstitialAd();

            } else{
                nativeAdLayout.setVisibility(View.GONE);
                exitAdText.setVisibility(View.GONE);
            }
            exitButton.setOnClickListener(new ExitClickListener(this));
            exitNoButton.setOnClickListener(new ExitNoClickListener(this));
        }
        catch(Exception e){
            e.getMessage();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_browse_pdf);
        searchView = (CoustomSearchView) findViewById(R.id.search_view);
        replaceFragmentContainer = findViewById(R.id.replace_fragment);
        ebookLayout = (LinearLayout) findViewById(R.id.lay_ebook);
        fileLayout = (LinearLayout) findViewById(R.id.lay_file);
        toolsLayout = (LinearLayout) findViewById(R.id.lay_tools);
        documentLayout = (LinearLayout) findViewById(R.id.lay_document);
        documentIcon = findViewById(R.id.icon1);
        toolsIcon = findViewById(R.id.icon2);
        filesIcon = findViewById(R.id.icon3);
        ebookIcon = findViewById(R.id.icon4);
        documentText = findViewById(R.id.text1);
        toolsText = findViewById(R.id.text2);
        filesText = findViewById(R.id.text3);
        ebookText = findViewById(R.id.text4);

        // Runs before the drawer set-up; when both permissions are already granted it may notify
        // MediaScanner right away, otherwise it starts a request answered in
        // onRequestPermissionsResult.
        checkStoragePermission();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Drawer movement drives the arrow.
        drawerLayout.addDrawerListener(drawerToggle);
        // bring the toggle indicator in line with the current drawer state
        drawerToggle.syncState();
        // Tints the drawer arrow white.
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        fragmentManager = getSupportFragmentManager();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout_browse_pdf);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        gridViewEnabled = preferences.getBoolean("prefs_grid_view_enabled", false);
        preferences.getString("prefs_language", "en");
        if (gridViewEnabled) {

            // Runs on the thread pool executor rather than AsyncTask's default serial executor, so
            // it does not wait behind other AsyncTasks.
            new GridLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        PdfReaderController.getInstance().listener = (this);

        PdfReaderController controller = PdfReaderController.instance;
        controller.clickListener = (this);
        controller.pageListener = (this);
        this.pdfViewController = controller;

        // The document tab is the start screen, committed under the "Document_fragment" tag with
        // its icon and text highlighted and the other three dimmed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.replace_fragment, new DocumentFragment(), "Document_fragment");
        transaction.addToBackStack("Document_fragment");
        transaction.commit();
        documentIcon.setImageResource(R.drawable.ic_document_selected);
        toolsIcon.setImageResource(R.drawable.ic_tools_unselected);
        filesIcon.setImageResource(R.drawable.ic_my_files_unselected);
        ebookIcon.setImageResource(R.drawable.ic_ebook_unselected);
        ColorUtils.setTextColor(this, R.color.colorPrimary, documentText);
        ColorUtils.setTextColor(this, R.color.unselected_icon, toolsText);
        ColorUtils.setTextColor(this, R.color.unselected_icon, filesText);
        ColorUtils.setTextColor(this, R.color.unselected_icon, ebookText);

        // Each tab listener follows the same pattern: one icon set to its selected drawable and
        // primary text colour, the other three unselected, then the container swapped. Ebook and
        // files go through showFragment.
        ebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentIcon.setImageResource(R.drawable.ic_document_unselected);
                toolsIcon.setImageResource(R.drawable.ic_tools_unselected);
                filesIcon.setImageResource(R.drawable.ic_my_files_unselected);
                ebookIcon.setImageResource(R.drawable.ic_ebook_selected);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, documentText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, toolsText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, filesText);
                ColorUtils.setTextColor(MainActivity.this, R.color.colorPrimary, ebookText);
                MainActivity.this.showFragment(new EbookFragment(MainActivity.this));
            }
        });
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentIcon.setImageResource(R.drawable.ic_document_unselected);
                toolsIcon.setImageResource(R.drawable.ic_tools_unselected);
                filesIcon.setImageResource(R.drawable.ic_my_file_selected);
                ebookIcon.setImageResource(R.drawable.ic_ebook_unselected);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, documentText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, toolsText);
                ColorUtils.setTextColor(MainActivity.this, R.color.colorPrimary, filesText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, ebookText);
                MainActivity.this.showFragment(new FilesFragment(MainActivity.this));
            }
        });
        // Uses the "Document_fragment" tag directly instead of showFragment, so onActivityResult
        // does not find this fragment under its "PDFToolsActivity" tag.
        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentIcon.setImageResource(R.drawable.ic_document_selected);
                toolsIcon.setImageResource(R.drawable.ic_tools_unselected);
                filesIcon.setImageResource(R.drawable.ic_my_files_unselected);
                ebookIcon.setImageResource(R.drawable.ic_ebook_unselected);
                ColorUtils.setTextColor(MainActivity.this, R.color.colorPrimary, documentText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, toolsText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, filesText);
                ColorUtils.setTextColor(MainActivity.this, R.color.unselected_icon, ebookText);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.replace_fragment, new DocumentFragment(), "Document_fragment");
                transaction.addToBackStack("Document_fragment");
                transaction.commit();
            }
        });
        // With ads allowed, a progress dialog shows for 2000 ms, then the interstitial is shown if
        // loaded and its onAdClosed opens AllToolsActivity; if no ad is loaded, or ads are off,
        // AllToolsActivity opens directly.
        toolsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdConfig.canShowAds(MainActivity.this)) {
                    final ProgressDialog dialog = ProgressDialog.show(MainActivity.this, "Ads is Loading", "Please wait...", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                AdConfig.interstitialShowing = true;

                            } else {

                                startActivity(new Intent(MainActivity.this, AllToolsActivity.class));

                            }

                        }
                    }, 2000L);
                } else {
                    startActivity(new Intent(MainActivity.this, AllToolsActivity.class));
                }
            }
        });
        // An intent carrying data means a file was handed to the app; the splash overlay covers
        // the screen for 2000 ms before the reader opens it.
        final LinearLayout splashLayout = (LinearLayout) this.findViewById(R.id.splashscreen);
        final Intent launchIntent = getIntent();

        if (launchIntent != null && launchIntent.getData() != null) {
            splashLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashLayout.setVisibility(View.GONE);
                    launchIntent.getDataString();
                    String actualFilePath = MainActivity.this.getIntent().getData().getPath();
                    new File(actualFilePath);
                    String inPath = null;
                    try {
                        // The "_data" column is tried for a real file path; when it gives null,
                        // the URI's own path is passed to openPdf instead.
                        inPath = queryDataColumn(MainActivity.this, "_data");
                    } catch (Exception e) {
                    }
                    if (inPath != null) {
                        new File(inPath);
                    }
                    // Same reader set-up as openDocument's EPUB branch: last-read locators from
                    // assets, the stored viewer config or a new default, scrolling on both axes,
                    // and the configured flag set before openPdf.
                    LocatorSet locators = MainActivity.this.readLastReadLocator();

                    ViewerConfig viewerConfig = ViewerConfigProvider.load(MainActivity.this.getApplicationContext());

                    if (viewerConfig == null) {
                        viewerConfig = new ViewerConfig();
                    }
                    viewerConfig.setScrollMode(ViewerConfig.ScrollMode.VERTICAL_AND_HORIZONTAL);
                    PdfReaderController controller = MainActivity.this.pdfViewController;
                    controller.locatorSet = locators;
                    PdfReaderController reader = PdfReaderController.instance;
                    if(inPath==null) {
                        controller.viewerConfig = viewerConfig;
                        controller.configured = true;
                        reader.openPdf(actualFilePath);
                    }else{
                        controller.viewerConfig = viewerConfig;
                        controller.configured = true;
                        reader.openPdf(inPath);

                    }
                }
            }, 2000L);
        }

        // Both lookups return the same view; a null tint list makes the menu icons draw in their
        // own colours instead of a shared tint.
        NavigationView navigationView = (NavigationView) this.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        NavigationView navigationView1 = (NavigationView) this.findViewById(R.id.nav_view);
        navigationView1.setItemIconTintList(null);

    }


    /**
     * Builds a new InterstitialAd on each call and starts loading it. On close,
     * interstitialShowing is always cleared; if exitRequested is set it is only reset, otherwise
     * another ad starts loading and AllToolsActivity opens, which finishes the tools-tab path that
     * showed the ad.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                boolean wasExitRequested = exitRequested;
                AdConfig.interstitialShowing = false;
                if (wasExitRequested) {
                    exitRequested = false;
                } else {
                    loadInterstitialAd();
                    startActivity(new Intent(MainActivity.this, AllToolsActivity.class));
                }

            }

            @Override
            public void onAdLoaded() {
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

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

    }

    /**
     * Replaces the container's fragment and adds it to the back stack under "PDFToolsActivity",
     * the tag onActivityResult looks up to forward results.
     */
    public void showFragment(Fragment fragment) {

        String tag = "PDFToolsActivity";
        FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
        transaction.replace(R.id.replace_fragment,fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
    /**
     * Reads the bundled asset "last_read_locator_1.json" line by line and hands the text to
     * LocatorSet.parse. Lines are joined with '\n' only between them, so lines "{" and "}" become
     * "{\n}" with no trailing newline. On an IOException data stays null, and that null is what
     * gets parsed.
     */
    public final LocatorSet readLastReadLocator() {
        BufferedReader bufferedReader = null;
        String data = null;

        try {
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = getAssets().open("Locators/LastReadLocators/last_read_locator_1.json");

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            boolean isFirstLine = true;

            String s= null;
            while ((s = bufferedReader.readLine()) != null) {

                if (isFirstLine) {
                    isFirstLine = false;
                }
                else {
                    sb.append('\n');
                }

                sb.append(s);
            }
            data = sb.toString();

        }
        catch (IOException e) {
        }
        finally {
            // The reader is closed in finally whether or not reading failed, and an error from
            // close is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                }
            }
        }
        return LocatorSet.parse(data);
    }
    /**
     * Opens the clicked item's path through openDocument, which picks the viewer.
     */
    @Override
    public void onFileClicked(FileItem item) {
        String path =item.path;
        openDocument(path);
    }


    /**
     * Takes a View to match the shape of a click handler; the drawer calls it with null.
     */
    public void toolsPDF(View view){
        startActivity(new Intent(this, AllToolsActivity.class));
    }

    /**
     * Handles only the tools and share items, closes the drawer for any item, and returns true so
     * the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_tools) {
            toolsPDF(null);
        } else if (item.getItemId() == R.id.nav_share) {
            flot_share(null);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Below Android M permissions are granted at install, so it returns true. From M on, if both
     * storage permissions are granted it notifies MediaScanner once and returns true; otherwise it
     * requests both with request code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            int j =  checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            if (i  == PackageManager.PERMISSION_GRANTED
                    && j == PackageManager.PERMISSION_GRANTED) {
                // The flag is set only inside the null check, so a call made while
                // MediaScanner.handler is null sends nothing and a later call tries again.
                if (!storageReadyNotified) {
                    if (MediaScanner.handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = Integer.valueOf(0);
                        MediaScanner.handler.sendMessage(msg);
                        storageReadyNotified = true;
                    }
                }
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
            return false;
        }
        return true;
    }
    /**
     * First forwards every result that has data to the fragment tagged "PDFToolsActivity". Then
     * request code 1 with RESULT_OK is treated as a picked document: its URI path is mapped to a
     * file path and opened.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PDFToolsActivity");
        if(fragment!=null && data!=null) {
            fragment.onActivityResult(requestCode, resultCode, data);}
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri myUri = data.getData();
            if (myUri != null) {
                String filePath = myUri.getPath();
                // The text between the first and second colon is taken relative to its volume, the
                // name before the first colon: "/document/primary:Download/a.pdf" becomes
                // "<external storage>/Download/a.pdf", "/document/1A2B-3C4D:a.pdf" "/storage/1A2B-3C4D/a.pdf".
                boolean hasColon = filePath.contains(":");
                String relativePath = "";
                if (hasColon) {
                    String[] parts = filePath.split(":");
                     relativePath = parts[1];
                    String volume = parts[0].substring(parts[0].lastIndexOf('/') + 1);
                    File root = volume.equals("primary") ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
                    filePath = new File(root, relativePath).getPath();
                }
                File file;

                    file = new File(filePath);

                // The path is made absolute before openDocument so the viewer always gets a full
                // path.
                String absolutePath = file.getAbsolutePath();
                openDocument(absolutePath);
            }

        }
    }
    /**
     * Counts the open, then routes by a substring test rather than the extension:
     * "/Download/a.pdf" goes to PDFViewerActivity in an extra, while "/Download/book.epub" and
     * even "/x.epub/a.pdf" go to the shared reader after the locator and viewer-config set-up.
     */
    public void openDocument(String path) {
        this.openCount++;
        if (!path.contains(".epub")) {
            Intent intent = new Intent(this, PDFViewerActivity.class);
            intent.putExtra("tz.co.wadau.allpdf.PDF_LOCATION", path);
            startActivity(intent);

        } else {
            LocatorSet locators = readLastReadLocator();
            ViewerConfig viewerConfig = ViewerConfigProvider.load(getApplicationContext());
            if (viewerConfig == null) {
                viewerConfig = new ViewerConfig();
            }
            viewerConfig.setScrollMode(ViewerConfig.ScrollMode.VERTICAL_AND_HORIZONTAL);

            PdfReaderController controller = this.pdfViewController;
            controller.locatorSet = locators;
            PdfReaderController reader = PdfReaderController.instance;
            controller.viewerConfig = viewerConfig;
            controller.configured = true;
            reader.openPdf(path);
        }
    }

    /**
     * Back first goes to DocumentFragment's own back action, then closes an open drawer, then runs
     * the ads back hook and, while interstitialShown is false, marks exitRequested and shows the
     * exit dialog. super is never called, so the back key does not pop the fragment back stack or
     * finish the activity by itself.
     */
    @Override
    public void onBackPressed() {
        if(DocumentFragment.instance.hasBackAction()){
            DocumentFragment.instance.handleBack();
        }else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                AdsManager.onBackPressedAds();
                if (!interstitialShown) {
                    exitRequested = true;
                    exitDialog.show();
                }
            }

        }
    }

    @Override
    public void onCountChanged(int i) {
        Handler handler = AdsManager.handler;
        // unconditionally fails with a NullPointerException
        throw null;
    }

    /**
     * Shares plain text through a chooser: a subject plus a store listing link built from
     * getPackageName(). Any exception from starting it is swallowed.
     */
    public  void flot_share(View view) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "All PDF Reader");
            shareIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\n" + ("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the item only when checked is false; a change to checked does nothing here.
     */
    @Override
    public void onFileChecked(FileItem item, boolean checked) {
        if(!checked) {
            String path = item.path;
            openDocument(path);
        }
    }

    /**
     * Handles only request code 1 with a non-empty result and looks at each permission in turn. If
     * a rationale should be shown, the counter rises. When both are denied on the first request,
     * WRITE makes it 1 and READ makes it 2, which shows the dialog. Allow resets it to 1 and asks
     * again for WRITE alone, so one more denial reaches 2 again. A granted permission notifies
     * MediaScanner once. A denial with no rationale shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    this.permissionRequestCount++;
                    String message = "Now Need to allow Permission for media files.";
                    if (this.permissionRequestCount == 2 || this.permissionRequestCount == 3) {
                        // A count of 3 returns at once, skipping the remaining permissions in this
                        // result.
                        if (this.permissionRequestCount == 3) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Allow Permission");
                        builder.setMessage(message).setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                                MainActivity.this.permissionRequestCount = 1;
                                MainActivity.this.needsPermissionRecheck = false;
                            }
                        }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MainActivity.this.finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.isShowing();
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    if (!this.storageReadyNotified) {
                        Handler handler = MediaScanner.handler;
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = Integer.valueOf(0);
                            handler.sendMessage(message);
                            this.storageReadyNotified = true;
                        }
                    }
                } else {
                    // A settings dialog already on screen is left alone rather than shown twice.
                    AlertDialog alertDialog = this.settingsDialog;
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setMessage("You must allow to access  media and files on your device from Settings");
                        this.settingsDialog = builder2.setPositiveButton("Go to Settings", new SettingsClickListener(this)).setNegativeButton("Cancel", new CancelClickListener(this)).create();
                        this.settingsDialog.show();
                        this.settingsDialog.setCancelable(false);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        // Clears the flag before checking so one resume does at most one recheck; when permission
        // is granted, the MediaScanner message is sent here without the storageReadyNotified
        // guard.
        if (this.needsPermissionRecheck) {
            this.needsPermissionRecheck = false;
            if (!checkStoragePermission()) {
                checkStoragePermission();
            } else if (MediaScanner.handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = Integer.valueOf(0);
                MediaScanner.handler.sendMessage(msg);
            }
        }
        if(this.openCount ==16) {
           this.openCount =0;
       }
        // The static flag is cleared before recreate(), otherwise the recreated activity's
        // onResume would see it still set and recreate again.
        if (PDFViewerActivity.themeChanged) {
            PDFViewerActivity.themeChanged = false;
            recreate();
        }

        // super.onResume runs last, after the permission recheck, the counter reset and a possible
        // recreate.
        super.onResume();
    }

    /**
     * Opens the selected item's path through openDocument, as a file click does.
     */
    @Override
    public void onPageSelected(FileItem item) {
        String path = item.path;
        openDocument(path);

    }
}
