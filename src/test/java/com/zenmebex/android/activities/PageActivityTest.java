/*
 * Checks the page screen from start to end under Robolectric. It stores gathering 7 as active,
 * writes feature 12 straight into that gathering's database and writes its page body through the
 * page provider, then starts the activity for feature 12. It expects the feature's label as the
 * window title, the page body loaded into the page_body web view, and a view record logged under
 * FeatureActivity's tag.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zenmebex.android.Waits;
import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    @Test
    public void showsTheFeaturesPageAndTracksTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Must be stored before the activity starts, because FeatureActivity.onCreate reads the
        // active gathering to open its database.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(FeatureActivity.ACTIVE_GATHERING_ID, 7).commit();
        ContentValues feature = new ContentValues();
        feature.put("_id", 12);
        feature.put("type", "pages");
        feature.put("label", "Venue");
        // Written directly, because FeatureActivity looks up its feature in this table by _id.
        GatheringDatabase.open(context, 7).insertOrThrow("features", null, feature);
        ContentValues page = new ContentValues();
        page.put("feature_id", 12);
        page.put("body", "<p>Hall 4</p>");
        context.getContentResolver().insert(PageProvider.getContentUri(7), page);

        PageActivity activity = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("feature_id", 12L)).setup().get();
        // setup runs the lifecycle through resume; the test then waits for the first tracking log,
        // because content may land from other threads.
        Waits.until(() -> !ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).isEmpty());

        assertEquals("Venue", activity.getTitle().toString());
        assertEquals("<p>Hall 4</p>", shadowOf((WebView) activity.findViewById(com.zenmebex.android.R.id.page_body)).getLastLoadDataWithBaseURL().data);
        // The exact text that trackView builds from the screen, title and path strings.
        assertEquals("screen=pages/show title=Venue path=/apps/2744/gatherings/7/pages/12",
                ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).get(0).msg);
    }
}
