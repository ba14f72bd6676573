package com.quabelia.app.utils.retrofitUtils.downloadpg;

/**
 * Progress of the download with the given index.
 */
public interface DownloadProgressListener {
    void onProgress(int index, long bytesRead, long contentLength);
}
