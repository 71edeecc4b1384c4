/*
 * Callers ask for a path at a target size, and the key path@WxH is checked in the LRU cache first.
 * On a miss, a decode task is queued through addTask, which pushes it onto a shared deque and
 * submits one trigger to the fixed pool. Each trigger runs whichever task sits at the LIFO or FIFO
 * end at that moment. Decoded bitmaps are cached and posted to the main thread, where deliver
 * compares the view's tag with the path before setting the image.
 */
package com.taltatia.jinfu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatia.jinfu.app.JinFuApp;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads local image files (and, as a fallback, http(s) URLs) scaled to a target size, on a
 * thread pool with FIFO or LIFO order, keeping the decoded bitmaps in an LRU memory cache.
 * Results are delivered on the main thread; a recycled ImageView only gets the bitmap of the
 * path it was last asked to show.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    public interface CallBack {
        void onLoaded(Bitmap bitmap);
    }

    private static final int DEFAULT_THREAD_COUNT = 3;
    /**
     * Process-wide singleton; the thread count and order of the first getInstance call are the
     * ones used.
     */
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService threadPool;
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Type type;

    private ImageLoader(int threadCount, Type type) {
        // A null order falls back to LIFO, so the newest request, e.g. a row just scrolled into
        // view, is decoded first.
        this.type = type == null ? Type.LIFO : type;
        // Budget is one eighth of the heap in bytes. sizeOf reports each bitmap as rowBytes ×
        // height bytes, so on a 256 MB heap about 32 MB of pixels are kept, and the least recently
        // used keys are evicted first.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // At least one worker, even for a zero or negative count.
        threadPool = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    public static ImageLoader getInstance() {
        return getInstance(DEFAULT_THREAD_COUNT, Type.LIFO);
    }

    /**
     * The shared loader; the arguments only count on the first call.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * Thumbnail load sized from the view (or a third of the screen).
     */
    public void loadImage(String path, ImageView imageView) {
        // The view size makes a different key from the screen-size key of preload and
        // displayImage, so the thumbnail is cached separately.
        loadImage(path, imageView, viewSize(imageView), null);
    }

    public void loadImage(final String path, final ImageView imageView, ImageSize size, final CallBack callBack) {
        if (path == null) {
            return;
        }
        final ImageSize target = size != null ? size : screenSize();
        // The size is part of the key, so one file can sit in the cache twice, e.g.
        // "/a.jpg@360x360" and "/a.jpg@1080x1920".
        final String key = path + "@" + target.width + "x" + target.height;
        if (imageView != null) {
            // The tag is set before the cache lookup and before queueing. A recycled view that is
            // later asked for another path therefore ignores the late result for this one.
            imageView.setTag(path);
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // A cache hit is delivered synchronously on the calling thread, callback included;
            // misses reach the view and callback on the main thread.
            deliver(path, imageView, cached, callBack);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                // Looked up again because an earlier task for the same key may have finished while
                // this one waited in the deque.
                Bitmap bitmap = cache.get(key);
                if (bitmap == null) {
                    bitmap = decode(path, target);
                    if (bitmap != null) {
                        cache.put(key, bitmap);
                    }
                }
                // A failed decode posts nothing, so neither the view nor the callback hears about
                // a missing or unreadable image.
                if (bitmap != null) {
                    final Bitmap result = bitmap;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(path, imageView, result, callBack);
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes the image at screen size into the cache ahead of display.
     */
    public void preload(String path) {
        // No view is tagged. Because the key uses the screen size, a later displayImage for the
        // same path is served from the cache.
        loadImage(path, null, screenSize(), null);
    }

    /**
     * Full-screen display, e.g. in a zoomable PhotoView.
     */
    public void displayImage(String path, ImageView imageView) {
        loadImage(path, imageView, screenSize(), null);
    }

    public void display(String path, ImageView imageView) {
        displayImage(path, imageView);
    }

    private void deliver(String path, ImageView imageView, Bitmap bitmap, CallBack callBack) {
        // Only the view is guarded by the tag; the callback receives the bitmap even when the view
        // has moved on to another path.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
        if (callBack != null) {
            callBack.onLoaded(bitmap);
        }
    }

    private void addTask(Runnable task) {
        // One trigger is submitted per queued task, so the counts stay equal and no task is left
        // behind. The trigger picks the task when it runs: with A, B and C queued before any
        // worker is free in LIFO mode, C runs first.
        tasks.add(task);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private static ImageSize screenSize() {
        return new ImageSize(JinFuUtils.getScreenWidth(JinFuApp.getContext()),
                JinFuUtils.getScreenHeight(JinFuApp.getContext()));
    }

    private static ImageSize viewSize(ImageView view) {
        ImageSize screen = screenSize();
        int width = 0;
        int height = 0;
        if (view != null) {
            width = view.getWidth();
            height = view.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (width <= 0 && params != null && params.width > 0) {
                width = params.width;
            }
            if (height <= 0 && params != null && params.height > 0) {
                height = params.height;
            }
        }
        // An unmeasured view without fixed layout sizes gets a third of the screen width for both
        // sides, e.g. 360x360 on a 1080-pixel-wide screen. Height falls back to the width share as
        // well.
        return new ImageSize(width > 0 ? width : screen.width / 3, height > 0 ? height : screen.width / 3);
    }

    private static Bitmap decode(String path, ImageSize size) {
        try {
            // http and https addresses skip the bounds pass; they are decoded whole and then
            // scaled down.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return decodeUrl(path, size);
            }
            String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
            if (!new File(filePath).exists()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options, so inSampleSize can be chosen
            // before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // A non-zero angle reported by BitmapTool for the file returns the bitmap from
            // rotateBitmap instead of the decoded one.
            int rotation = BitmapTool.getExifRotation(filePath);
            return rotation == 0 ? bitmap : BitmapTool.rotateBitmap(bitmap, rotation);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            JinFuLog.log("ImageLoader", "decode failed: " + path + " " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decodeUrl(String url, ImageSize size) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Images already within the target, or streams that do not decode, are returned as
                // they are; nothing is scaled up.
                if (bitmap == null || (bitmap.getWidth() <= size.width && bitmap.getHeight() <= size.height)) {
                    return bitmap;
                }
                // The smaller ratio keeps the aspect ratio inside the target. For example,
                // 2000x1000 into 360x360 gives a scale of 0.18 and a 360x180 bitmap.
                float scale = Math.min((float) size.width / bitmap.getWidth(), (float) size.height / bitmap.getHeight());
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static int sampleSize(BitmapFactory.Options options, ImageSize size) {
        int sample = 1;
        // A non-positive target side means no subsampling, i.e. a full-size decode.
        if (size.width <= 0 || size.height <= 0) {
            return sample;
        }
        // Doubles while one more halving still leaves both sides at least the target. For example,
        // 4000x3000 into 360x360 goes 2, 4, 8 and stops because 4000/16 = 250 < 360, so the decode
        // is 500x375. Into 1080x1920 it stays at 1, because 3000/2 = 1500 < 1920.
        while (options.outWidth / (sample * 2) >= size.width && options.outHeight / (sample * 2) >= size.height) {
            sample *= 2;
        }
        return sample;
    }
}
