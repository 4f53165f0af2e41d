/*
 * Downloads ad images through RequestTaskUtil and keeps them in a memory LruCache. After init it
 * also keeps the raw bytes in a disk folder, from which getBitmap reloads an image once memory has
 * evicted it.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.vivo.mobilead.net.RequestTaskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads ad images and keeps them in memory and, once init has given it a folder, on disk. */
public class MaterialHelper {
    private static final MaterialHelper instance = new MaterialHelper();
    /**
     * The limit is one eighth of the maximum heap, measured in bytes because sizeOf returns each
     * bitmap's byte count. A 256 MB heap gives 32 MB of images.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private File cacheDir;

    public static MaterialHelper from() {
        return instance;
    }

    /**
     * Must run before disk caching starts; until then cacheDir is null and images live only in
     * memory.
     */
    public void init(Context context) {
        cacheDir = new File(context.getCacheDir(), "material");
        cacheDir.mkdirs();
    }

    public void download(String url) throws IOException {
        byte[] data = RequestTaskUtil.fetch(url);
        // Decoding first means bytes that are not an image are rejected with an IOException and
        // never reach either cache.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        cache.put(url, bitmap);
        if (cacheDir != null) {
            // The original downloaded bytes are written, not the decoded bitmap, so the file keeps
            // its source format.
            try (FileOutputStream out = new FileOutputStream(file(url))) {
                out.write(data);
            }
        }
    }

    public Bitmap getBitmap(String url) {
        Bitmap bitmap = cache.get(url);
        // A memory miss falls back to the disk file, and a decoded file is put back into memory.
        // Returns null when neither cache has the url or the file does not decode.
        if (bitmap == null && cacheDir != null && file(url).exists()) {
            bitmap = BitmapFactory.decodeFile(file(url).getPath());
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    private File file(String url) {
        // The file name is the url's hashCode in hex. toHexString treats a negative hash as
        // unsigned, so -1 becomes "ffffffff" and names never carry a minus sign.
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }
}
