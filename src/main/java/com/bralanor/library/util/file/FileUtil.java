/*
 * Turns a picture Uri into a file path. File Uris give their path directly and content Uris are
 * looked up in the MediaStore data column; the second method falls back to copying the content
 * into the cache.
 */
package com.bralanor.library.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picture's Uri into a file path for uploading.
 */
public class FileUtil {

    /** The path of a file or MediaStore Uri, or null. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is taken as a bare path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor; a provider without that column or without access
        // ends in the catch and returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** As getRealFilePath; a picked document that has no path is copied into the app's cache. */
    public static String getRealFilePath2(Context context, Uri uri) {
        final String path = getRealFilePath(context, uri);
        if (path != null || uri == null) {
            return path;
        }
        // The copy is named by the current time with a .jpg suffix, whatever the content type.
        final File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            final byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
