/*
 * Declares getters for a media item's path, dimensions, size, MIME type, duration and add time.
 */
package com.valsadex.supplier.utils;

public interface GLMedia {

    String getPath();

    int getWidth();

    int getHeight();

    long getSize();

    String getMimeType();

    long getDuration();

    long getAddTime();

}
