package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives a downloaded image with the list position it belongs to, its film's name and a success
 * flag.
 */
public interface NewReleaseImageDownloadedListener {
    void imageDownloaded(BitmapDrawable image, int order, String movieName,
                         boolean success);
}
