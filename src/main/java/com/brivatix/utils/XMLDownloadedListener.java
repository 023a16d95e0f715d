package com.brivatix.utils;

import java.io.InputStream;

/**
 * Hands over an XML feed as a stream (null when its download failed), with the feed's URL and
 * whether it was read from a local copy rather than downloaded.
 */
public interface XMLDownloadedListener {

    void xmlDownloaded(InputStream xml, String url,
                       boolean savedFromLocal);
}
