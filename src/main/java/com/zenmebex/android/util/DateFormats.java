package com.zenmebex.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {

    /**
     * A new ISO 8601 format in UTC, e.g. "2021-03-03T14:05:09Z", as the server expects it.
     */
    public static DateFormat getServerFormat() {
        // SimpleDateFormat is not thread-safe, hence a new one per call. The 'Z' is literal, so
        // the zone must be UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
