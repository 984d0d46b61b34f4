/*
 * Creates image files in the app's external Pictures directory and hands out content URIs for them
 * through the androidx FileProvider under one fixed authority. getUriForImageFile makes an empty
 * .jpg as a target for a new image. moveFileToPictures moves an existing file there and keeps its
 * extension. getImageFileForUri maps a URI back to a file by its last path segment.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends androidx.core.content.FileProvider {

    public static Uri getUriForImageFile(Context context) throws IOException {
        File file = getTempFileForImage(context);
        return getUriForFile(context,file);
    }

    public static Uri moveFileToPictures(Context context, Uri original) throws IOException {
        String originalPath = original.getPath();
        File src = new File(originalPath);
        // The source is checked before the destination is created, so a missing source leaves no
        // empty file behind.
        if(!src.exists())
            throw new FileNotFoundException(originalPath);
        // The new file keeps the original extension, taken from the last '.' in the file's own
        // name; a name with no '.' gives no extension.
        String name = src.getName();
        File dest = createPicturesTempFile(context,name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')));
        Uri uri = getUriForFile(context,dest);
        // renameTo reports failure by returning false rather than throwing, for example when
        // source and destination are on different file systems, so its result is checked.
        if(!src.renameTo(dest))
            throw new IOException("Could not move file into provider: " + originalPath);
        return uri;
    }

    private static File getTempFileForImage(Context context) throws IOException {
        return createPicturesTempFile(context,".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context,"com.oticon.OticonEvents.fileprovider",file);
    }

    public static File getImageFileForUri(Context context, Uri uri) throws FileNotFoundException {
        File parent = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the last segment is used, so a URI ending in GD_..._123.jpg resolves to
        // Pictures/GD_..._123.jpg whatever the segments before it are.
        File file = new File(parent,uri.getLastPathSegment());
        if (file.exists())
            return file;
        throw new FileNotFoundException(file.getAbsolutePath());
    }

    private static File createPicturesTempFile(Context context, String suffix) throws IOException {
        // The pattern gives a prefix of GD_, 8 date digits, an underscore, 6 time digits and a
        // trailing underscore. createTempFile then adds random digits and the suffix, so two files
        // made in the same second still differ.
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String prefix = "GD_" + timeStamp.format(new Date()) + "_";
        return createPicturesTempFile(context,prefix,suffix);
    }

    private static File createPicturesTempFile(Context context, String prefix, String suffix) throws IOException {
        // createTempFile creates the file empty on disk. It needs a prefix of at least 3
        // characters, which the GD_ prefix always satisfies.
        return File.createTempFile(prefix, suffix, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) );
    }
}
