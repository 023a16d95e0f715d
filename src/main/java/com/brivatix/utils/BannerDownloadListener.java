package com.brivatix.utils;

/**
 * Receives a banner either as its text or as an image URL, with the link a tap opens and whether
 * it goes to the top slot.
 */
public interface BannerDownloadListener {

    void bannerDownloadedWithText(String text, String clickUrl,
                                  boolean top);

    void bannerDownloadedWithImage(String imageUrl, String clickUrl,
                                   boolean top);
}
