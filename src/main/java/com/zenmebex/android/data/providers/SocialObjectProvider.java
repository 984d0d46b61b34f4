/*
 * Content provider for a gathering's social_objects, where writes replace rows with the same key.
 * Single inserts go through the inherited replace. Batches run inside one transaction with a
 * prepared replace helper. Columns supplies two projection expressions for a derived liked column:
 * one a constant, one computed from the likes table.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.oticon.OticonEvents.SocialObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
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
        // An id of 0 or less counts as a failed write, so null is returned and no notification is
        // sent.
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
                // A failure in any row leaves the transaction unmarked, so endTransaction discards
                // every row in the batch.
                database.beginTransaction();
                try {
                    for (ContentValues cv : values)
                        helper.replace(cv);
                    database.setTransactionSuccessful();
                    // The count is the array length. The commit in finally happens before the
                    // caller receives it.
                    return values.length;
                } finally {
                    database.endTransaction();
                    helper.close();
                }
            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }

    public interface Columns extends BaseColumns {
        /**
         * A constant 0 under the same column name, for queries that skip the likes lookup, so
         * cursor readers find a liked column either way.
         */
        String NOT_LIKED = "0 AS liked";
        /**
         * A correlated subquery returns the entity_id when a like with the same entity_id and kind
         * exists and removed_at is NULL, and NULL otherwise, so a removed like counts as not
         * liked. LIMIT 1 keeps the result a single value even with duplicate likes. It refers to
         * social_objects, so that table must be in the query's FROM clause.
         */
        String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
    }

}
