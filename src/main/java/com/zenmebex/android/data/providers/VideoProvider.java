/*
 * Serves the videos table of each gathering through the shared AbstractProvider logic.
 * ".../gatherings/<id>/videos" matches as code 1, and the same path with a trailing row id matches
 * as code 2.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;

/**
 * Content provider for the videos table per gathering, with collection and single-row URIs.
 */
public class VideoProvider extends AbstractProvider {
    public static String AUTHORITY = "com.zenmebex.android.VideoProvider";
    /**
     * Filled once in the static block; NO_MATCH makes any other URI return -1, which
     * AbstractProvider rejects.
     */
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "videos";
    }

}
