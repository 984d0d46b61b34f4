/*
 * Drives the gathering content providers through the application's ContentResolver under
 * Robolectric. It covers row and collection writes, separation between gatherings, rejected URIs,
 * the extra notifications that link providers send, joins, replacement of likes and the dirty_at
 * filter, bulk imports that fail as a whole, and the liked state of social objects. The helpers
 * build string-valued ContentValues, read one column into an array, and list the URIs notified
 * during a write.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void keepsAndReadsEachGatheringsRecords() {
        Uri pages = PageProvider.getContentUri(1);
        Uri row = resolver.insert(pages, values("feature_id", 3, "body", "a"));
        // The returned row URI is the collection URI with the new _id appended.
        assertEquals(PageProvider.getContentUri(1, ContentUris.parseId(row)), row);
        // An update on a row URI touches only that row, through the added _id condition.
        assertEquals(1, resolver.update(row, values("body", "b"), null, null));
        assertArrayEquals(new Object[] { "b" }, column(row, "body", null));
        assertEquals(1, resolver.update(pages, values("body", "c"), "feature_id = ?", new String[] { "3" }));
        assertArrayEquals(new Object[] { "c" }, column(pages, "body", null));
        // Gathering 2 has its own database file, so the row written in gathering 1 is not seen
        // there.
        assertEquals(0, column(PageProvider.getContentUri(2), "body", null).length);
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(0, column(pages, "body", null).length);

        // Each of these providers must accept an explicit _id and must delete by it through its
        // collection URI.
        for (Uri uri : new Uri[] { TrackProvider.getContentUri(1), EventSurveyProvider.getContentUri(1),
                MeetingSurveyProvider.getContentUri(1), EventTrackProvider.getContentUri(1), VideoTermProvider.getContentUri(1),
                EventProvider.getContentUri(1), VideoProvider.getContentUri(1) }) {
            resolver.insert(uri, values("_id", 5));
            // Read back as 5L because values() stores strings and the INTEGER PRIMARY KEY column
            // turns "5" into an integer.
            assertArrayEquals(new Object[] { 5L }, column(uri, "_id", null));
            assertEquals(1, resolver.delete(uri, "_id = ?", new String[] { "5" }));
        }

        resolver.insert(TrackProvider.getContentUri(1), values("_id", 2, "name", "Keynotes"));
        try (Cursor cursor = resolver.query(TrackProvider.getContentUri(1),
                new String[] { TrackProvider.Columns._ID, TrackProvider.Columns.NAME }, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("Keynotes", cursor.getString(1));
        }
    }

    @Test
    public void rejectsUnknownUrisAndInsertsAtARow() {
        // The pages authority with a tracks path matches neither pattern, so query throws.
        Uri unknown = Uri.parse("content://" + PageProvider.AUTHORITY + "/gatherings/1/tracks");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // An insert on a row URI (code 2) is refused.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(PageProvider.getContentUri(1, 4), values("body", "a")));
    }

    @Test
    public void notifiesTheEventsAndVideosThatALinkChanges() {
        // A link insert should notify the link URI first, then the events collection of the same
        // gathering.
        assertEquals(List.of(EventSurveyProvider.getContentUri(1), EventProvider.getContentUri(1)),
                notified(() -> resolver.insert(EventSurveyProvider.getContentUri(1), values("event_id", 1))));
        assertEquals(List.of(EventTrackProvider.getContentUri(1), EventProvider.getContentUri(1)),
                notified(() -> resolver.insert(EventTrackProvider.getContentUri(1), values("event_id", 1))));
        assertEquals(List.of(VideoTermProvider.getContentUri(1), VideoProvider.getContentUri(1)),
                notified(() -> resolver.insert(VideoTermProvider.getContentUri(1), values("video_id", 1))));
        // Meeting surveys notify only their own URI.
        assertEquals(List.of(MeetingSurveyProvider.getContentUri(1)),
                notified(() -> resolver.insert(MeetingSurveyProvider.getContentUri(1), values("meeting_id", 1))));
        // An update that matches no row sends no notification, because the count is 0.
        assertEquals(List.of(), notified(() -> resolver.update(EventSurveyProvider.getContentUri(1), values("event_id", 2), "event_id = 9", null)));
    }

    @Test
    public void joinsEventVideosWithTheirVideo() {
        resolver.insert(VideoProvider.getContentUri(1), values("_id", 7));
        resolver.insert(EventVideoProvider.getContentUri(1), values("event_id", 1, "video_id", 7));
        // Selects "videos._id", so the event videos query must join the videos table.
        assertArrayEquals(new Object[] { 7L }, column(EventVideoProvider.getContentUri(1), "videos._id", "event_id = 1"));
    }

    @Test
    public void replacesLikesAndKeepsThoseWaitingToBeSent() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("_id", 1, "entity_id", 5));
        // The same _id replaces the first row instead of failing, so entity 5 is gone.
        resolver.insert(likes, values("_id", 1, "entity_id", 6));
        resolver.insert(likes, values("_id", 2, "entity_id", 7, "dirty_at", "2026-12-01T10:00:00Z"));
        assertArrayEquals(new Object[] { 6L, 7L }, column(likes, "entity_id", null));
        // Deleting the collection should spare rows with dirty_at set: of two rows, one is removed
        // and entity 7 stays.
        assertEquals(1, resolver.delete(likes, null, null));
        assertArrayEquals(new Object[] { 7L }, column(likes, "entity_id", null));
    }

    @Test
    public void importsMediaAndSocialObjectsInOneTransaction() {
        for (Uri uri : new Uri[] { MediaObjectProvider.getContentUri(1), SocialObjectProvider.getContentUri(1) }) {
            // Both rows land, and the collection URI is notified once.
            assertEquals(List.of(uri), notified(() -> assertEquals(2, resolver.bulkInsert(uri, new ContentValues[] { values("_id", 1), values("_id", 2) }))));
            // Importing _id 2 again should not fail.
            resolver.bulkInsert(uri, new ContentValues[] { values("_id", 2) });
            // The unknown column fails the second row; the check below shows that _id 3 is rolled
            // back with it.
            assertThrows(IllegalArgumentException.class, () -> resolver.bulkInsert(uri, new ContentValues[] { values("_id", 3), values("_id", 4, "missing", 1) }));
            assertArrayEquals(new Object[] { 1L, 2L }, column(uri, "_id", null));
            // A single insert with an existing _id still returns that row's URI.
            assertEquals(ContentUris.withAppendedId(uri, 1), resolver.insert(uri, values("_id", 1)));
            // A single insert that fails should return null and notify nothing.
            assertEquals(List.of(), notified(() -> assertNull(resolver.insert(uri, values("missing", 1)))));
        }
    }

    @Test
    public void givesTheLikedStateOfSocialObjects() {
        for (int id = 1; id <= 3; id++)
            resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", id, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 1, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 2, "kind", "post", "removed_at", "2026-12-01T10:00:00Z"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 3, "kind", "photo"));
        // Only a like of the same kind with no removed_at counts: 1 for entity 1, null for the
        // removed like and for the like of another kind.
        assertArrayEquals(new Object[] { 1L, null, null }, column(SocialObjectProvider.getContentUri(1), SocialObjectProvider.Columns.LIKED, null));
        assertArrayEquals(new Object[] { 0L, 0L, 0L }, column(SocialObjectProvider.getContentUri(1), SocialObjectProvider.Columns.NOT_LIKED, null));
    }

    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2)
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return values;
    }

    private Object[] column(Uri uri, String column, String selection) {
        List<Object> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[] { column }, selection, null, null)) {
            while (cursor.moveToNext())
                values.add(cursor.isNull(0) ? null : cursor.getType(0) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(0) : cursor.getString(0));
        }
        return values.toArray();
    }

    private List<Uri> notified(Runnable write) {
        List<Uri> uris = new ArrayList<>();
        // Counts the notifications made before the write, so only the URIs this write notifies are
        // returned, in order.
        int before = shadowOf(resolver).getNotifiedUris().size();
        write.run();
        shadowOf(resolver).getNotifiedUris().stream().skip(before).forEach(notified -> uris.add(notified.uri));
        return uris;
    }
}
