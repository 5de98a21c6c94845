/*
 * Describes an image file by its path for the upload, reading width and height from the file
 * header and size and time from the file system on each call; nothing is cached.
 */
package com.valsadex.supplier.utils;

import android.graphics.BitmapFactory;

import java.io.File;
import java.net.URLConnection;

/**
 * An image file on the device, as the upload reads it.
 */
public class GLImage implements GLMedia {

    private final String path;

    public GLImage(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getWidth() {
        return bounds().outWidth;
    }

    @Override
    public int getHeight() {
        return bounds().outHeight;
    }

    @Override
    public long getSize() {
        // File.length gives 0 when the file is missing.
        return new File(path).length();
    }

    @Override
    public String getMimeType() {
        // Guessed from the name's extension alone, and null when the extension is unknown.
        return URLConnection.guessContentTypeFromName(path);
    }

    @Override
    public long getDuration() {
        // An image has no playing time, so 0.
        return 0;
    }

    @Override
    public long getAddTime() {
        // Last-modified time in milliseconds, or 0 if the file does not exist.
        return new File(path).lastModified();
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels; a file that cannot be decoded leaves both at -1.
     */
    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
