/*
 * Keeps the running application, its Firebase Analytics instance and one shared event Bundle in
 * static fields so any class can reach them.
 */
package com.tallator.pdfmaker.imagetopdfconverter;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AllApplication extends Application {
    public static AllApplication instance;
    public static FirebaseAnalytics analytics;
    /** The one Bundle every screen logs its events with. */
    public static final Bundle eventBundle = new Bundle();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created.
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
