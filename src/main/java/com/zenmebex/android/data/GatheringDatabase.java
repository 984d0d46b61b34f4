/*
 * Opens the SQLCipher database of one gathering, with one file per gathering id in the app's
 * database directory. Each open handle is cached in a static map keyed by file path, so later
 * calls for the same gathering reuse it. A new file has each SCHEMA statement run once, right
 * after it is created. A single passphrase, made once as a random UUID and kept in the default
 * shared preferences, opens every gathering's file.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One encrypted database per gathering, created with the schema on first open and kept open.
 */
public final class GatheringDatabase {
    /**
     * Preferences key under which the generated passphrase is stored; it is not the passphrase
     * itself.
     */
    private static final String PASSPHRASE = "database_passphrase";
    /**
     * Run in order only when the file did not exist before opening, so an existing file keeps the
     * tables it was created with and a change here reaches new files only.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE features (_id INTEGER PRIMARY KEY, type TEXT, label TEXT)",
        "CREATE TABLE pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body TEXT)",
        "CREATE TABLE likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at TEXT, dirty_at TEXT)",
        "CREATE TABLE social_objects (_id INTEGER PRIMARY KEY, kind TEXT)",
        "CREATE TABLE media_objects (_id INTEGER PRIMARY KEY)",
        "CREATE TABLE tracks (_id INTEGER PRIMARY KEY, color TEXT, name TEXT, position INTEGER, track_id INTEGER)",
        "CREATE TABLE events (_id INTEGER PRIMARY KEY)",
        "CREATE TABLE videos (_id INTEGER PRIMARY KEY)",
        "CREATE TABLE events_tracks (_id INTEGER PRIMARY KEY, event_id INTEGER, track_id INTEGER)",
        "CREATE TABLE events_videos (_id INTEGER PRIMARY KEY, event_id INTEGER, video_id INTEGER)",
        "CREATE TABLE events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
        "CREATE TABLE meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
        "CREATE TABLE videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
    };
    /**
     * Handles stay open for the life of the process and are reached only inside the synchronized
     * open method.
     */
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    public static synchronized SQLiteDatabase open(Context context, long gatheringId) {
        File file = context.getDatabasePath("gathering_" + gatheringId + ".db");
        SQLiteDatabase database = OPEN.get(file.getPath());
        if (database == null) {
            // Checked before openOrCreateDatabase, which would create the file and make it look as
            // if it already existed.
            boolean created = !file.exists();
            file.getParentFile().mkdirs();
            // The native SQLCipher libraries must be loaded before the first open; this runs only
            // when there is no cached handle.
            SQLiteDatabase.loadLibs(context);
            database = SQLiteDatabase.openOrCreateDatabase(file, getPassphrase(context), null);
            if (created)
                for (String statement : SCHEMA)
                    database.execSQL(statement);
            OPEN.put(file.getPath(), database);
        }
        return database;
    }

    private static String getPassphrase(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String passphrase = preferences.getString(PASSPHRASE, null);
        if (passphrase == null) {
            passphrase = UUID.randomUUID().toString();
            preferences.edit().putString(PASSPHRASE, passphrase).apply();
        }
        return passphrase;
    }
}
