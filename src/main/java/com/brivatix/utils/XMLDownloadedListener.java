package com.brivatix.utils;

import java.io.InputStream;

/**
 * Hands over the downloaded XML as a stream, with its file name and a success flag.
 */
public interface XMLDownloadedListener {

    void xmlDownloaded(InputStream inputStream, String fileName,
                       boolean isDownloadSuccessful);
}
