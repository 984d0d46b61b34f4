/*
 * Content provider for a gathering's media_objects, with collection and single-row URIs. Writes
 * replace rows with the same key rather than failing. insert goes through the inherited replace.
 * bulkInsert writes the batch with one prepared replace helper inside a single transaction.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.oticon.OticonEvents.MediaObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = getUriMatcher().match(uri);
        long id = replace(uriType, uri, values);
        // A non-positive id means nothing was written, so null is returned and no observer is
        // notified.
        if (id > 0)
            return notifyInserted(uriType, uri, id);
        return null;
    }

    @Override
    int bulkInsert(int uriType, Uri uri, ContentValues[] values) {
        switch (uriType) {
            case 1:
                SQLiteDatabase database = getDatabase(getGatheringId(uri));
                DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(database, getPrimaryTableName());
                // Wrapping the batch in one transaction avoids a commit per row. An exception from
                // any row skips setTransactionSuccessful, so endTransaction rolls the whole batch
                // back.
                database.beginTransaction();
                try {
                    for (ContentValues cv : values)
                        helper.replace(cv);
                    database.setTransactionSuccessful();
                    // The finally block runs before this value reaches the caller, so the commit
                    // and the close happen first. An empty array commits an empty transaction and
                    // returns 0.
                    return values.length;
                } finally {
                    database.endTransaction();
                    // The helper is closed after the transaction ends, on success and on failure
                    // alike.
                    helper.close();
                }
            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }
}
