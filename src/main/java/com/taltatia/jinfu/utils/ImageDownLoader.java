/*
 * Extends the Universal Image Loader base downloader for URIs that carry no scheme the base class
 * recognises. Those URIs arrive in getStreamFromOtherSource, where absolute file paths are opened
 * directly.
 */
package com.taltatia.jinfu.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * UIL downloader that also accepts bare local file paths ("/sdcard/a.jpg").
 */
public class ImageDownLoader extends BaseImageDownloader {

    public ImageDownLoader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // Only a leading "/" qualifies; any other URI is left to the base implementation.
        if (imageUri != null && imageUri.startsWith("/")) {
            return new FileInputStream(imageUri);
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }
}
