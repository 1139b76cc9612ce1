/*
 * Shows a two-column grid of images from a folder path passed in the launching intent. Which
 * loader runs depends on the extras: the generated-images key starts ListFolderFilesTask, which
 * lists the folder's plain files as file Uris; otherwise the "Allimages" path goes to
 * LoadFolderImagesTask, which asks ImageStore for the images and reverses them. Each task replaces
 * the activity's imageList and currentFolderPath on a background thread and builds an
 * ImageAdapter. It then swaps the progress bar for either the grid or the empty-folder text. A
 * native banner ad is requested only when ads are allowed and the "prefs_stay_awake_ads"
 * preference is off.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AdConfig;
import common.ImageAdapter;
import common.ImageStore;
import common.Utils;
import common.ViewImagesNativeAdListener;
import common.ViewImagesNativeAdLoadedListener;

public class ViewImagesActivity extends AppCompatActivity {
    public FrameLayout googleBannerAd;
    public NativeAdLayout fbBannerAd;
    public TextView adTextView;
    public RecyclerView recyclerView;
    public String currentFolderPath;
    public ProgressBar progressBar;
    public List imageList = new ArrayList();
    public final String tag = ViewImagesActivity.class.getSimpleName();
    public TextView noImageText;

    /**
     * Loads the images of one folder through ImageStore for the "Allimages" path and shows them
     * newest-first by reversing the returned order.
     */
    public class LoadFolderImagesTask extends AsyncTask<Void, Void, Void> {
        public String folderPath;
        public ImageAdapter adapter;
        public Context context;

        public LoadFolderImagesTask(Context context, String str) {
            this.context = context;
            this.folderPath = str;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Both the activity's list and the static ImageStore.cachedImages are emptied before
            // loading. The list itself is replaced on the next line, so the old contents do not
            // carry over into the new result.
            ViewImagesActivity.this.imageList.clear();
            ImageStore.cachedImages.clear();
            ViewImagesActivity.this.imageList = ImageStore.getInstance(this.context).loadImages(new File(this.folderPath));
            ViewImagesActivity viewImagesActivity2 = ViewImagesActivity.this;
            viewImagesActivity2.currentFolderPath = this.folderPath;
            // Reverses in place the list returned by loadImages, so [a, b, c] is shown as [c, b,
            // a].
            Collections.reverse(viewImagesActivity2.imageList);
            // The adapter is built here on the worker thread but attached to the RecyclerView only
            // in onPostExecute, which runs on the UI thread.
            this.adapter = new ImageAdapter(this.context, ViewImagesActivity.this.imageList);
            return null;
        }

        @Override
        public void onPostExecute(Void r5) {
            super.onPostExecute(r5);
            ViewImagesActivity.this.progressBar.setVisibility(8);
            if (ViewImagesActivity.this.imageList.size() > 0) {
                ViewImagesActivity.this.noImageText.setVisibility(8);
                ViewImagesActivity.this.recyclerView.setVisibility(0);
                ViewImagesActivity.this.recyclerView.setAdapter(this.adapter);
                return;
            }
            ViewImagesActivity.this.noImageText.setVisibility(0);
            ViewImagesActivity.this.recyclerView.setVisibility(8);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Lists a generated-images folder directly from the file system, without ImageStore and
     * without reversing, so items keep the order that File.listFiles returns.
     */
    public class ListFolderFilesTask extends AsyncTask<Void, Void, Void> {
        public String folderPath;
        public ImageAdapter adapter;
        public Context context;

        public ListFolderFilesTask(Context context, String str) {
            this.context = context;
            this.folderPath = str;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            ViewImagesActivity viewImagesActivity = ViewImagesActivity.this;
            ImageStore.getInstance(this.context);
            File folder = new File(this.folderPath);
            ArrayList files = new ArrayList();
            // listFiles returns null when the path is not a readable directory. The list then
            // stays empty and onPostExecute shows the empty-folder text.
            File[] listedFiles = folder.listFiles();
            folder.toString();
            if (listedFiles != null) {
                for (File file : listedFiles) {
                    // Only plain files are listed, sub-folders are skipped
                    if (!file.isDirectory()) {
                        files.add(Uri.fromFile(new File(file.getPath())));
                    }
                }
            }
            // The activity's list is replaced wholesale rather than cleared, so nothing from an
            // earlier load remains.
            viewImagesActivity.imageList = files;
            viewImagesActivity.imageList.size();
            ViewImagesActivity viewImagesActivity2 = ViewImagesActivity.this;
            viewImagesActivity2.imageList.size();
            ViewImagesActivity viewImagesActivity3 = ViewImagesActivity.this;
            viewImagesActivity3.currentFolderPath = this.folderPath;
            this.adapter = new ImageAdapter(this.context, viewImagesActivity3.imageList);
            return null;
        }

        @Override
        public void onPostExecute(Void r5) {
            super.onPostExecute(r5);
            ViewImagesActivity.this.progressBar.setVisibility(8);
            if (ViewImagesActivity.this.imageList.size() > 0) {
                ViewImagesActivity.this.noImageText.setVisibility(8);
                ViewImagesActivity.this.recyclerView.setVisibility(0);
                ViewImagesActivity.this.recyclerView.setAdapter(this.adapter);
                return;
            }
            ViewImagesActivity.this.noImageText.setVisibility(0);
            ViewImagesActivity.this.recyclerView.setVisibility(8);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = 0;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i2 = 2; i2 < 5; i2++) {
            StackTraceElement stackTraceElement = stackTrace[i2];
            i++;
        }
        setContentView(R.layout.viewimages_activity_acty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_view_image);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewImagesActivity.this.onBackPressed();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview_view_image);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar_view_image);
        this.noImageText = (TextView) findViewById(R.id.no_image);
        this.fbBannerAd = (NativeAdLayout) findViewById(R.id.fb_native_banner);
        this.googleBannerAd = (FrameLayout) findViewById(R.id.google_native_banner);
        this.adTextView = (TextView) findViewById(R.id.ad_txt);
        // The three ad views are hidden together when ads are not allowed or the preference is
        // set. Otherwise the listeners receive this activity to fill them once a native ad loads.
        if (AdConfig.canShowAds(this)) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefs_stay_awake_ads", false)) {
                this.fbBannerAd.setVisibility(8);
                this.adTextView.setVisibility(8);
                this.googleBannerAd.setVisibility(8);
            } else {
                AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdUnitId);
                builder.forUnifiedNativeAd(new ViewImagesNativeAdLoadedListener(this));
                Utils.loadAd(builder.withAdListener(new ViewImagesNativeAdListener(this)).build());
            }
        } else {
            this.fbBannerAd.setVisibility(8);
            this.adTextView.setVisibility(8);
            this.googleBannerAd.setVisibility(8);
        }
        // Without extras no task starts and no layout manager is set. When the generated-images
        // key is present it takes precedence over "Allimages".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String string = extras.getString("tz.co.wadau.allpdf.GENERATED_IMAGES_PATH");
            if (string == null) {
                String string2 = extras.getString("Allimages");
                // Two spans, vertical, not reversed.
                this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
                new LoadFolderImagesTask(this, string2).execute(new Void[0]);
                return;
            }
            // The grid layout manager is set before the task runs, so the RecyclerView can lay
            // items out as soon as onPostExecute attaches the adapter.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            new ListFolderFilesTask(this, string).execute(new Void[0]);
        }
    }
}
