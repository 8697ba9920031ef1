/*
 * Keeps strings as private files in the app's files directory, one per id named by the decimal
 * text of id.hashCode(). write replaces the content, read returns it only while the file is
 * younger than maxAge and deletes it otherwise, and clear empties the whole directory.
 */
package com.obsatro.android.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class FileCache {

    private static String tag = FileCache.class.getSimpleName();

    public static void write(String id, String data, Context context) {
        // Errors are logged and swallowed, so callers get no failure signal.
        try {
            FileOutputStream fos = context.openFileOutput(String.valueOf(id.hashCode()), Context.MODE_PRIVATE);
            try {
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.e(tag, "Write CacheFile - Error: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returning null when cache is invalid or it dose not exist.
     */
    public static String read(String id, Context context, long maxAge) {
        String data = null;
        File file = new File(context.getFilesDir(), String.valueOf(id.hashCode()));

        //Delete old cache entries
        {
            Date now = new Date();
            Date lastModDate = new Date(file.lastModified());
            // maxAge is in milliseconds; a missing file reports lastModified 0, so it counts as
            // expired and null is returned. With maxAge 60,000, a file written over a minute ago
            // is deleted.
            if (now.getTime() - lastModDate.getTime() > maxAge) {
                file.delete();
                return data;
            }
        }

        try {
            // Read errors are logged and also give null.
            String json = readStream(context.openFileInput(String.valueOf(id.hashCode())));
            data = json;
        } catch (FileNotFoundException e) {
            Log.e(tag, "Read CacheFile - Error: " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(tag, "Read CacheFile - Error: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return data;
    }

    private static String readStream(InputStream is) throws IOException {
        String data = null;
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so multi-line content comes back joined
                    // into one line.
                    sb.append(line);
                }
            } finally {
                is.close();
            }
            data = sb.toString();
        }
        return data;
    }

    public static void clear(Context context) {
        try {
            File dir = context.getFilesDir();
            if (dir != null && dir.isDirectory()) {
                // Every direct entry of the files directory is removed, including files other code
                // keeps there; File.delete fails on non-empty subdirectories, which stay.
                String[] children = dir.list();
                // clear the dir
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        } catch (Exception ex) {
            Log.e(tag, "Fehler beim L\u00f6schen des Caches: " + ex.getLocalizedMessage());
        }
    }
}
