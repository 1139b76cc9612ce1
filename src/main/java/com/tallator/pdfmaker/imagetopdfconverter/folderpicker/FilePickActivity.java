/*
 * Lets the user pick files, browsing them either as one flat list or grouped by folder. onCreate
 * reads the "MaxNumber" limit and "Suffix" filter from the intent, wires a folder list and a file
 * list to their adapters, and starts FileGroup.load. populateFiles flattens loaded FileGroups into
 * the file adapter and re-marks items already held in selectedFiles. Back handling first returns
 * from a folder's contents to the folder overview. Otherwise showAdThenFinish runs a roughly
 * three-second countdown dialog, then shows the interstitial if it has loaded, or finishes the
 * activity.
 */
package com.tallator.pdfmaker.imagetopdfconverter.folderpicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tallator.pdfmaker.imagetopdfconverter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.AdConfig;
import common.BasePickActivity;
import common.FileGroup;
import common.FileItem;
import common.FilePickAdapter;
import common.FilePickFolderListener;
import common.FilePickInterstitialListener;
import common.FilePickNativeAdListener;
import common.FilePickNativeAdLoadedListener;
import common.FolderAdapter;
import common.Utils;

public class FilePickActivity extends BasePickActivity {
    public String[] suffixes;
    public FilePickAdapter fileAdapter;
    public ArrayList<FileItem> selectedFiles = new ArrayList<>();
    public RecyclerView fileRecyclerView;
    public RecyclerView folderRecyclerView;
    public FolderAdapter folderAdapter;
    public List<FileGroup<FileItem>> folderGroups;
    public ProgressBar filePickProgress;
    public RelativeLayout pickToolbar;
    public LinearLayout folderLayout;
    public TextView folderTitle;
    public FrameLayout folderView;

    public InterstitialAd interstitialAd;
    public NativeAdLayout fbBannerAd;
    public FrameLayout googleBannerAd;
    public TextView adText;
    public int maxNumber;

    public int progress;
    public Handler handler = new Handler();
    public Dialog progressDialog;
    public ProgressBar progressBarDialog;

    /**
     * Hides the pick progress bar, then joins the files of every group into one list in group
     * order. For groups [a, b] and [c], the list becomes [a, b, c].
     */
    public static void populateFiles(FilePickActivity filePickerActivity, List list) {
        filePickerActivity.filePickProgress.setVisibility(8);
        ArrayList files = new ArrayList();
        for (FileGroup group : (List<FileGroup>) list) {
            files.addAll(group.files);
        }
        // Matching uses indexOf, so FileItem.equals decides which new items count as already
        // selected, and only the first match is marked. Selected items missing from the new list
        // stay in selectedFiles unchanged.
        Iterator<FileItem> it = filePickerActivity.selectedFiles.iterator();
        while (it.hasNext()) {
            FileItem file = it.next();
            int index = files.indexOf(file);
            if (index != -1) {
                ((FileItem) files.get(index)).selected = true;
            }
        }
        FilePickAdapter fileAdapter = filePickerActivity.fileAdapter;
        // The adapter's items are replaced rather than appended, so each call fully redraws the
        // file list.
        fileAdapter.items.clear();
        fileAdapter.items.addAll(files);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * When ads are allowed it blocks the screen with a non-cancelable countdown dialog before
     * leaving. Otherwise it finishes at once.
     */
    public final void showAdThenFinish() {
        if (AdConfig.canShowAds(this)) {
            // progress is reset here because the field persists between calls, and the worker loop
            // stops once it reaches 100.
            progress = 0;
            progressDialog = new Dialog(FilePickActivity.this, R.style.AppThemeexit);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.ads_dialog);
            progressDialog.setCancelable(false);
            progressBarDialog = (ProgressBar) progressDialog.findViewById(R.id.circularProgressbar);
            progressBarDialog.setProgress(0);
            progressBarDialog.setSecondaryProgress(100);
            progressBarDialog.setMax(100);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 steps with a 30 ms sleep each, about 3 seconds in all. The worker
                    // thread writes progress, and the handler, created on the UI thread with the
                    // activity, applies it to the bar.
                    while (progress < 100) {
                        progress++;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This reads progress when the posted runnable runs, not when it
                                // was posted, so the bar may skip ahead to a later value.
                                progressBarDialog.setProgress(progress);
                            }
                        });
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed on the UI thread before either the ad shows
                            // or the activity finishes.
                            progressDialog.dismiss();
                            // AdConfig.interstitialShown is set before showing the ad. In this
                            // branch the method returns without calling finish.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                AdConfig.interstitialShown=true;
                                interstitialAd.show();
                                return;
                            }
                            finish();

                        }
                    });
                }
            }).start();
        } else {

            finish();
        }
    }

    /**
     * Behaves the same as onBackPressed. A hidden folder view means a folder's files are showing,
     * so the first back press restores the folder overview and its title.
     */
    public void onBackClick(View view) {


        if (folderView.getVisibility()==View.GONE)
        {
            folderView.setVisibility(View.VISIBLE);
            folderTitle.setText("All Folders");
        }
        else
        {
            showAdThenFinish();
        }


    }

    /**
     * super is not called, so the system back action never closes the activity directly. Leaving
     * always goes through showAdThenFinish.
     */
    public void onBackPressed() {


        if (folderView.getVisibility()==View.GONE)
        {
            folderView.setVisibility(View.VISIBLE);
            folderTitle.setText("All Folders");
        }
        else
        {
            showAdThenFinish();
        }


    }

    public void onCreate(Bundle bundle) {
        int i = 0;
        super.onCreate(bundle);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i2 = 2; i2 < 5; i2++) {
            StackTraceElement stackTraceElement = stackTrace[i2];
            i++;
        }
        setContentView(R.layout.allpdf_folders_activity);
        folderView=findViewById(R.id.folderview);


        // The interstitial starts loading at creation, giving it time to finish before
        // showAdThenFinish checks isLoaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new FilePickInterstitialListener(this));



        // Defaults to 9 when the caller passes no "MaxNumber" limit, and it is handed to
        // FilePickAdapter. A missing "Suffix" extra leaves suffixes null.
        this.maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        this.suffixes = getIntent().getStringArrayExtra("Suffix");
        this.fileRecyclerView = (RecyclerView) findViewById(R.id.rv_file_pick);
        this.folderRecyclerView = (RecyclerView) findViewById(R.id.rv_folder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.fileRecyclerView.setLayoutManager(layoutManager);
        this.folderRecyclerView.setLayoutManager(layoutManager2);



        this.fbBannerAd = (NativeAdLayout) findViewById(R.id.fb_native_banner);
        this.googleBannerAd = (FrameLayout) findViewById(R.id.google_native_banner);
        this.adText = (TextView) findViewById(R.id.ad_txt);
        // Hides all three ad views when ads are not allowed or "prefs_stay_awake_ads" is set.
        // Otherwise it requests a native ad whose listeners fill them.
        if (AdConfig.canShowAds(this)) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefs_stay_awake_ads", false)) {
                this.fbBannerAd.setVisibility(8);
                this.adText.setVisibility(8);
                this.googleBannerAd.setVisibility(8);
            } else {
                AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdUnitId);
                builder.forUnifiedNativeAd(new FilePickNativeAdLoadedListener(this));
                Utils.loadAd(builder.withAdListener(new FilePickNativeAdListener(this)).build());
            }
        } else {
            this.fbBannerAd.setVisibility(8);
            this.adText.setVisibility(8);
            this.googleBannerAd.setVisibility(8);
        }


        this.folderAdapter = new FolderAdapter(this, new ArrayList<>());
        this.fileAdapter = new FilePickAdapter(this, this.maxNumber);
        this.folderRecyclerView.setAdapter(this.folderAdapter);
        this.fileRecyclerView.setAdapter(this.fileAdapter);

        // The folder view is white unless "prefs_night_mode_enabled" is true, in which case it is
        // black.
        boolean light = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefs_night_mode_enabled", false);
        if (light) {
            folderView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (!light) {
            folderView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        this.filePickProgress = (ProgressBar) findViewById(R.id.pb_file_pick);
        this.pickToolbar = (RelativeLayout) findViewById(R.id.tb_pick);
        this.folderLayout = (LinearLayout) findViewById(R.id.ll_folder);
        // folderTitle and the folder click listener are set only when showFolderList, inherited
        // from BasePickActivity, is true.
        if (showFolderList) {
            this.folderLayout.setVisibility(0);
            this.folderTitle = (TextView) findViewById(R.id.tv_folder);
            this.folderAdapter.listener = new FilePickFolderListener(this);
        }
        // Loading starts only after both adapters, the progress bar and the folder views exist,
        // and it receives this activity with the suffix filter.
        FileGroup.load(this, suffixes);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

    }

    public void onResume()
    {
        super.onResume();
    }

}
