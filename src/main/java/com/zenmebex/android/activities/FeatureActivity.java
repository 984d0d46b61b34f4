package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.zenmebex.android.data.Feature;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.util.Log;

/**
 * Base of the screens that show one feature of the active gathering, and track each view.
 */
public abstract class FeatureActivity extends AppCompatActivity {
    /** The preferences key under which the app keeps the active gathering's id. */
    public static final String ACTIVE_GATHERING_ID = "active_gathering_id";
    /**
     * Package-private so tests can pick out the tracking log lines by this tag.
     */
    static final String LOG_TAG = "com.example.events.FeatureActivity";

    protected long featureId;
    protected final String featureType;
    private final boolean trackOnResume;
    private Feature feature;

    /**
     * trackOnResume false leaves it to the subclass to call trackView, e.g. once its content has
     * loaded.
     */
    public FeatureActivity(long featureId, String featureType, boolean trackOnResume) {
        this.featureId = featureId;
        this.featureType = featureType;
        this.trackOnResume = trackOnResume;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the feature from the active gathering's own database. The cursor closes once the
        // row is copied.
        try (Cursor cursor = GatheringDatabase.open(this, getActiveGathering().getId()).query("features",
                new String[] { "_id", "type", "label" }, "_id = ?", new String[] { String.valueOf(featureId) }, null, null, null)) {
            // If no row has this id, feature stays null and getFeature returns null.
            if (cursor.moveToFirst())
                feature = new Feature(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackOnResume)
            trackView();
    }

    /**
     * These three are read on every trackView. With trackOnResume true, they must be ready by the
     * first onResume.
     */
    abstract String getTrackingScreen();

    abstract String getTrackingTitle();

    abstract String getTrackingPath();

    public Feature getFeature() {
        return feature;
    }

    public Gathering getActiveGathering() {
        // Built fresh from preferences on each call. With no id stored, the gathering id is 0.
        return new Gathering(PreferenceManager.getDefaultSharedPreferences(this).getLong(ACTIVE_GATHERING_ID, 0L));
    }

    public LoaderManager getLoaderManagerInstance() {
        return LoaderManager.getInstance(this);
    }

    /**
     * Narrowing keeps the low 32 bits of the id, so feature 12 uses loader id 12.
     */
    public int generateLoaderId() {
        return (int) featureId;
    }

    /**
     * Records a view of this screen; the log stands in for an analytics service.
     */
    public void trackView() {
        Log.i(LOG_TAG, "screen=" + getTrackingScreen() + " title=" + getTrackingTitle() + " path=" + getTrackingPath());
    }
}
