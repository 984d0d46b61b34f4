package com.zenmebex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class UI {

    /**
     * Decodes a bitmap from the stream, or gives null when the data is not an image.
     */
    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options) {
        // With inJustDecodeBounds set in options, the result is null and only the sizes are filled
        // in.
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
