package com.brivatix.utils;

/**
 * Receives a banner either as text content or as an image URL, plus its file name.
 */
public interface BannerDownloadListener {

    void bannerDownloadedWithText(String content, String fileName,
                                  boolean isDownloadSuccessful);

    void bannerDownloadedWithImage(String imageUrl, String fileName,
                                   boolean isDownloadSuccessful);
}
