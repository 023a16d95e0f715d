package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives a downloaded banner image with its file name and a success flag.
 */
public interface BannerImageDownloadListener {
    void imageDownloaded(BitmapDrawable image, String fileName,
                                   boolean isDownloadSuccessful);
}
