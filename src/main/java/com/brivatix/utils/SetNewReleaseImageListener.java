package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Takes the same arguments as NewReleaseImageDownloadedListener: image, position, file name and
 * success flag.
 */
public interface SetNewReleaseImageListener {

    void setNewReleaseImage(BitmapDrawable image, int pos, String fileName,
                            boolean isDownloadSuccessful);

}
