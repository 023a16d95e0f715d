package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives a downloaded image with the list position it belongs to, its file name and a success
 * flag.
 */
public interface NewReleaseImageDownloadedListener {
    void imageDownloaded(BitmapDrawable image, int pos, String fileName,
                         boolean isDownloadSuccessful);
}
