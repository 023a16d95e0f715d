package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives a downloaded banner image with the link a tap opens and whether it goes to the top slot.
 */
public interface BannerImageDownloadListener {
    void imageDownloaded(BitmapDrawable image, String clickUrl,
                                   boolean top);
}
