package com.brivatix.utils;

import android.graphics.drawable.BitmapDrawable;

/**
 * Takes the same arguments as NewReleaseImageDownloadedListener: image, position, film's name and
 * success flag.
 */
public interface SetNewReleaseImageListener {

    void setNewReleaseImage(BitmapDrawable image, int order, String movieName,
                            boolean success);

}
