/*
 * Shows one page feature's HTML body in a WebView. onCreate resolves the feature id, binds the
 * layout, titles the screen from the feature label and starts a cursor loader. onCreateLoader
 * queries the page provider for the active gathering, filtered by that id. onLoadFinished renders
 * the first row's body and then records a view through the tracking getters. The WebView's own
 * state is saved and restored along with the activity state.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.databinding.PageViewBinding;
import com.zenmebex.android.util.WebViews;

import java.util.Locale;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private PageViewBinding binding;

    public PageActivity() {
        super(0L, "pages", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the default 0 falls back to the "feature_id" intent extra. That extra also yields 0
        // when it is absent, so the query then matches feature_id = 0.
        if (featureId == 0L)
            featureId = getIntent().getLongExtra("feature_id", 0L);
        super.onCreate(savedInstanceState);
        binding = PageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getFeature().getLabel());
        WebViews.setupWebView(this, binding.pageBody);
        // The intent extras are passed as loader arguments, but onCreateLoader ignores its Bundle
        // and reads featureId instead.
        getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.pageBody.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        binding.pageBody.restoreState(savedInstanceState);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show",featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s",getTitle());
    }

    @Override
    String getTrackingPath() {
        // Locale.US keeps the numbers as ASCII digits whatever the device locale is.
        return String.format(Locale.US, "/apps/%d/gatherings/%d/pages/%d", 2744, getActiveGathering().getId(),featureId);
    }

    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // onLoadFinished reads column index 1, which is "body" only because of this order.
        String[] projection = { "_id", "body" };
        return new CursorLoader(
            this,
            PageProvider.getContentUri(getActiveGathering().getId()),
            projection,
            "feature_id = ?", new String[] { String.valueOf(featureId) },
            null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the WebView unchanged, but the view is still tracked.
        if (data.moveToFirst())
            WebViews.displayFragment(this, binding.pageBody, data.getString(1));
        trackView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

}
