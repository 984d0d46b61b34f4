/*
 * Implements the ContentProvider calls for one table of a gathering's database, and subclasses
 * supply only the URI matcher and the table name. Each call reads the gathering id from the URI
 * path and opens that gathering's database through GatheringDatabase. For a row URI it adds an _id
 * condition and its argument to the caller's selection. Queries go through a QueryExecution that
 * subclasses may widen with joins in prepareQuery. Writes that change rows call notifyChange,
 * which subclasses may override to notify related URIs.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zenmebex.android.data.GatheringDatabase;
import com.zenmebex.android.data.QueryExecution;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the providers of a gathering's tables. URIs read "gatherings/<id>/<table>", matched as
 * code 1, the collection, or "gatherings/<id>/<table>/<row id>", code 2, one row.
 */
public abstract class AbstractProvider extends ContentProvider {

    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Code 1 gives the dir type, e.g. "vnd.android.cursor.dir/vnd.<authority>.events", and
        // code 2 gives the item type; match has already thrown on any other code.
        String base = match(uri) == 1 ? ContentResolver.CURSOR_DIR_BASE_TYPE : ContentResolver.CURSOR_ITEM_BASE_TYPE;
        return base + "/vnd." + uri.getAuthority() + "." + getPrimaryTableName();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = match(uri);
        // The row condition is built before prepareQuery runs, and it stays qualified with the
        // table name, so joins added there keep it unambiguous.
        QueryExecution query = new QueryExecution(getPrimaryTableName(), projection,
                where(uriType, selection), whereArgs(uriType, uri, selectionArgs), sortOrder);
        prepareQuery(query);
        Cursor cursor = query.execute(getDatabase(getGatheringId(uri)));
        // Lets loaders that watch this URI requery after a later notifyChange.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    void prepareQuery(QueryExecution query) { }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Uses the raw matcher instead of match, so an unknown URI gives -1 and fails the code-1
        // check in insert with the insertion message.
        int uriType = getUriMatcher().match(uri);
        return notifyInserted(uriType, uri, insert(uriType, uri, values));
    }

    long insert(int uriType, Uri uri, ContentValues values) {
        if (uriType != 1)
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        // insertOrThrow raises an SQLException on a constraint failure instead of returning -1.
        return getDatabase(getGatheringId(uri)).insertOrThrow(getPrimaryTableName(), null, values);
    }

    long replace(int uriType, Uri uri, ContentValues values) {
        if (uriType != 1)
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        // Works like insert, except that a row whose key conflicts is replaced instead of causing
        // a failure.
        return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
    }

    Uri notifyInserted(int uriType, Uri uri, long id) {
        notifyChange(uriType, uri);
        // e.g. id 5 on ".../gatherings/1/events" gives ".../gatherings/1/events/5".
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int uriType = getUriMatcher().match(uri);
        int count = bulkInsert(uriType, uri, values);
        // An empty array gives 0 and sends no notification.
        if (count > 0)
            notifyChange(uriType, uri);
        return count;
    }

    int bulkInsert(int uriType, Uri uri, ContentValues[] values) {
        // Rows go in one at a time through the overridable insert. If one insert throws, the loop
        // stops, the earlier rows stay, and no notification is sent.
        for (ContentValues cv : values)
            insert(uriType, uri, cv);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = match(uri);
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
                where(uriType, selection), whereArgs(uriType, uri, selectionArgs));
        // A selection that matches nothing returns 0 and notifies no one.
        if (count > 0)
            notifyChange(uriType, uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = match(uri);
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
                where(uriType, selection), whereArgs(uriType, uri, selectionArgs));
        if (count > 0)
            notifyChange(uriType, uri);
        return count;
    }

    void notifyChange(int uriType, Uri uri) {
        // Notifies only the given URI; an override can also notify related URIs and can use
        // uriType to tell a row from the collection.
        getContentResolver().notifyChange(uri, null);
    }

    /**
     * The number after "gatherings/" in the URI.
     */
    long getGatheringId(Uri uri) {
        // Segment 0 is "gatherings", so index 1 holds the id; a segment that is not a number
        // throws NumberFormatException.
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    SQLiteDatabase getDatabase(long gatheringId) {
        return GatheringDatabase.open(getContext(), gatheringId);
    }

    /**
     * Narrows the selection to rows with no local change waiting to be sent.
     */
    String addDirtyAtCondition(String selection) {
        // e.g. "kind = ?" becomes "(kind = ?) AND (dirty_at IS NULL)"; a null or empty selection
        // gives only the new condition.
        return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    private int match(Uri uri) {
        int uriType = getUriMatcher().match(uri);
        // NO_MATCH (-1) and any other code are rejected here, before any database is opened.
        if (uriType != 1 && uriType != 2)
            throw new IllegalArgumentException("Unknown URI: " + uri);
        return uriType;
    }

    // A row URI is matched by _id, qualified with the primary table since queries may join.
    private String where(int uriType, String selection) {
        // e.g. a null selection on ".../events/4" gives "events._id = ?", and "kind = ?" gives
        // "(kind = ?) AND (events._id = ?)".
        return uriType == 2 ? DatabaseUtils.concatenateWhere(selection, getPrimaryTableName() + "._id = ?") : selection;
    }

    private String[] whereArgs(int uriType, Uri uri, String[] selectionArgs) {
        // The row id goes last, matching the placeholder that where appends last; e.g. args
        // ["post"] on ".../events/4" give ["post", "4"].
        return uriType == 2 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() }) : selectionArgs;
    }
}
