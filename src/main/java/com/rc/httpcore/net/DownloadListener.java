package com.rc.httpcore.net;

/**
 * Callbacks of DownloadTask, all on the main thread.
 */
public interface DownloadListener {
    /** progress in percent, 0-100 */
    void onProgress(int progress);

    void onSuccess();

    void onFailed(String errMsg);

    /** after DownloadTask.pause(); the partial file is kept and a new task resumes it */
    void onPaused();

    /** after DownloadTask.cancel(); the partial file is deleted */
    void onCanceled();
}
