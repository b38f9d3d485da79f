package com.beltatia.trendy;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

/**
 * The app's Application. It keeps the one analytics Tracker that every screen asks for through
 * getDefaultTracker(), and initialises Firebase, which FirebaseInstanceId needs.
 */
public class AnalyticsApplication extends Application {

    // Property id the hits are sent under.
    private static final String K_TRACKING_ID = "UA-00000000-1";

    /**
     * Null until the first getDefaultTracker call, then the same Tracker for the app's lifetime.
     */
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase reads its options from the app's resources (google_app_id and the like).
        FirebaseApp.initializeApp(this);
    }

    /**
     * Gives the default Tracker, made on the first call and the same one afterwards.
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so two first calls at once still create only one Tracker.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(K_TRACKING_ID);
        }
        return mTracker;
    }
}
