/*
 * Resumes from the file's current length and streams the body to disk in 8 KB chunks. A percentage
 * is published only when it rises. pause may be called from another thread while the loop polls
 * paused, hence volatile. onPostExecute then reads paused to tell a pause from a failure.
 */
package com.rc.httpcore.net;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：execute(url) 在后台线程把 url 下载到 saveDir/fileName，在主线程回调进度（百分比）、成功或失败。
 * pause() 停止并保留已下载部分，之后同一文件的新任务用 Range 续传；cancel(true) 停止并删除文件。
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadListener listener;
    private final File file;
    private final Map<String, String> headers;
    private volatile boolean paused;
    private String errMsg;
    private int lastProgress = -1;

    public DownloadTask(DownloadListener listener, String saveDir, String fileName, Map<String, String> headers) {
        this.listener = listener;
        this.file = new File(saveDir, fileName);
        this.headers = headers;
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        long downloaded = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(urls[0]);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (downloaded > 0) {
            // With 1000 bytes on disk, the header reads bytes=1000-.
            builder.header("Range", "bytes=" + downloaded + "-");
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                errMsg = "下载失败：" + response.code();
                return false;
            }
            // 206 continues the partial file, any other success rewrites it
            boolean append = response.code() == 206;
            // A full 200 reply rewrites the file from zero, so the count restarts as well.
            if (!append) downloaded = 0;
            ResponseBody body = response.body();
            // An unknown length stays -1. Otherwise the total includes the bytes on disk: 1000 on
            // disk plus 3000 remaining makes 4000.
            long total = body.contentLength() < 0 ? -1 : downloaded + body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked between chunks; bytes already written stay in the file.
                    if (isCancelled() || paused) return false;
                    out.write(buffer, 0, len);
                    downloaded += len;
                    // With no total, progress stays -1, which is never above the initial
                    // lastProgress, so nothing is published.
                    int progress = total > 0 ? (int) (downloaded * 100 / total) : -1;
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Exceptions without a message fall back to their toString.
            errMsg = e.getMessage() != null ? e.getMessage() : e.toString();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A pause also returns false, so paused is checked before reporting a failure.
        if (success) {
            listener.onSuccess();
        } else if (paused) {
            listener.onPaused();
        } else {
            listener.onFailed(errMsg);
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        // After cancel, AsyncTask calls this instead of onPostExecute, so a cancelled download
        // never reports success or failure.
        file.delete();
        listener.onCanceled();
    }
}
