/*
 * Content provider for a gathering's tracks table, with collection and single-row URIs. Columns
 * gives table-qualified names, so projections, selections and sort orders stay unambiguous when
 * tracks is joined to tables that share names such as _id.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
    public static String AUTHORITY = "com.oticon.OticonEvents.TrackProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "tracks";
    }

    public interface Columns extends BaseColumns {
        /**
         * Hides BaseColumns._ID ("_id"), so code that uses TrackProvider.Columns._ID gets
         * "tracks._id" instead.
         */
        String _ID = "tracks._id";
        String COLOR = "tracks.color";
        String NAME = "tracks.name";
        String POSITION = "tracks.position";
        String TRACK_ID = "tracks.track_id";
    }

}
