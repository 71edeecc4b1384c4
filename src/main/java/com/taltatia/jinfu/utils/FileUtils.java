/*
 * Resolves one image directory once, when the class loads, and writes bitmaps into it as JPEG
 * files. The three public fields start out equal. saveBitmap reads savePath at call time, so
 * reassigning savePath redirects later saves, while SAVE_DIR and imageDir keep the first value.
 */
package com.taltatia.jinfu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.taltatia.jinfu.app.JinFuApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saved images live in one directory (with trailing "/"); the three names are the callers'.
 */
public class FileUtils {

    public static String SAVE_DIR = baseDir();
    public static String savePath = SAVE_DIR;
    public static String imageDir = SAVE_DIR;

    /**
     * Prefers the app's external Pictures directory, then an "images" folder in internal storage.
     * The "jinfu" folder on shared external storage is used only when JinFuApp has no context at
     * class load.
     */
    private static String baseDir() {
        File dir = null;
        Context context = JinFuApp.getContext();
        if (context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), "images");
            }
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "jinfu");
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Writes the bitmap as JPEG to savePath + fileName; failures are logged.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return;
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            // The mkdirs result is not checked; a directory that cannot be created shows up as the
            // IOException from the stream below.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Quality 100 is the top of the JPEG range; the returned success flag is not read.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            JinFuLog.log("FileUtils", "saveBitmap failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
