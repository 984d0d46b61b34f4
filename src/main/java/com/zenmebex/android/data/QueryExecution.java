/*
 * Holds the parts of one query so that a provider can widen the table clause with joins before the
 * query runs. The other parts are fixed when the object is built, and execute passes them on with
 * no grouping or having clause.
 */
package com.zenmebex.android.data;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The table clause, projection, selection, arguments and order of one provider query.
 */
public class QueryExecution {
    private String tables;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public QueryExecution(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.tables = table;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    public void appendJoin(String table, String on) {
        // Each call adds one join, e.g. "events_videos" with ("videos", "video_id = videos._id")
        // gives "events_videos JOIN videos ON video_id = videos._id".
        tables += " JOIN " + table + " ON " + on;
    }

    public Cursor execute(SQLiteDatabase database) {
        return database.query(tables, projection, selection, selectionArgs, null, null, sortOrder);
    }
}
