package com.taltatia.jinfu.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image upload helper: a bitmap as Base64 text for the server's image fields.
 */
public class Base64 {

    private static final int JPEG_QUALITY = 80;

    /**
     * JPEG-compresses the bitmap and returns it as Base64 without line breaks; "" for null.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
