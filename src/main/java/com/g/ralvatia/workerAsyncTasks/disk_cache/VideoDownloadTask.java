/*
 * Downloads a file from a URL on a background thread, writes it under the external storage's
 * download/temp folder and passes the saved path to a listener. doInBackground calls
 * downloadAndCacheVideo with the constructor's URL. onPostExecute then reports that URL and the
 * path, or null on failure, to the listener. The file gets .mp4 only when the video flag is set
 * and the URL contains "mp4", otherwise .jpg. A partially written file is deleted.
 */
package com.g.ralvatia.workerAsyncTasks.disk_cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.g.ralvatia.interfaces.InterfaceVideoDownload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

/**
 * Async task for video download
 */
public class VideoDownloadTask extends AsyncTask<Void, Void, String> {

    /**
     * contentLength holds what the connection reports, which is -1 when the server gives no
     * length; downloadedBytes is summed as chunks arrive.
     */
    public int contentLength = 0;
    public int downloadedBytes = 0;

    public static String TAG = "VideoDownloadTask";
    // 5120 = 5KB
    private static final int BYTES_BUFFER_SIZE = 5 * 1024;
    public String url;
    public InterfaceVideoDownload listener;
    public boolean isVideo;

    /**
     * Constructor
     *
     * @param context  the context
     * @param url      the video URL
     * @param listener the callback listener
     */
    public VideoDownloadTask(Context context, String url, InterfaceVideoDownload listener, boolean isVideo) {

        this.url = url;
        this.listener = listener;
        this.isVideo = isVideo;
    }


    /**
     * Download and cache the video
     *
     * @param targetUrl the URL
     */
    public String downloadAndCacheVideo(String targetUrl) {

        String cachePath = null;
        BufferedInputStream inBuff = null;
        FileOutputStream fileBuff = null;
        File file = null;
        boolean completed = false;

        try {

            URL url = new URL(targetUrl);

            long startCache = System.currentTimeMillis();


            Log.d(TAG, "Video download beginning: " + targetUrl);

            // Overrides the constructor's flag for this task, so any URL without "mp4" is saved as
            // .jpg.
            if (!targetUrl.contains("mp4"))
                isVideo = false;

            URLConnection ucon = url.openConnection();
            // The read timeout bounds each wait for data at 5 s; the connect timeout allows 30 s
            // to connect.
            ucon.setReadTimeout(5000);
            ucon.setConnectTimeout(30000);
            contentLength = ucon.getContentLength();


            // Define InputStreams to read from the URLConnection.
            InputStream is = ucon.getInputStream();
            inBuff = new BufferedInputStream(is, BYTES_BUFFER_SIZE);

            // Prepare folder if it doesn't exist
            cachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/download/temp/";
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }


            // Open file
            String extension = ".jpg";
            if (isVideo)
                extension = ".mp4";
            // Named by URL.hashCode, so downloading the same URL again overwrites the same file.
            file = new File(cachePath, url.hashCode() + extension);
            fileBuff = new FileOutputStream(file);

            int current = 0;

            // Read bytes to the Buffer until there is nothing more to read(-1).
            byte[] data = new byte[BYTES_BUFFER_SIZE];
            // Each read returns up to 5 KB; only the bytes actually read are written, and -1 marks
            // the end of the stream.
            while ((current = inBuff.read(data)) != -1) {
                fileBuff.write(data, 0, current);
                // Keep track of downloaded bytes
                downloadedBytes += current;
            }

            fileBuff.flush();
            fileBuff.close();
            inBuff.close();

            long actualDownloadTime = System.currentTimeMillis() - startCache;

            Log.i(TAG, "download completed in " + (actualDownloadTime / 1000)
                    + " sec");


            // Set only after both streams are flushed and closed, so the finally block keeps the
            // finished file.
            completed = true;
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    downloadAndCacheVideo(getUrl(VideoDownloadTask.this));
                }


            });


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // closeQuietly ignores nulls and close errors, so closing streams that the success
            // path already closed does no harm.
            IOUtils.closeQuietly(fileBuff);
            IOUtils.closeQuietly(inBuff);
            // Deletes the partial file on every failure path after the file was opened.
            if (!completed && file != null)
                file.delete();
        }

        // A null return tells onPostExecute that nothing was saved.
        return null;
    }

    public static String getUrl(VideoDownloadTask videoDownloadTask) {
        return videoDownloadTask.url;
    }

    @Override
    public String doInBackground(Void... params) {
        //No args for background thread (the URL is retrieved from constructor)
        return downloadAndCacheVideo(url);
    }

    @Override
    public void onPostExecute(String cachePath) {
        Log.d(TAG, "Video download completed " + cachePath + " of size " + contentLength + " (" + downloadedBytes + ")");
        // Runs on the UI thread; on failure the listener receives a null path.
        listener.videoDownloaded(url, cachePath);
    }
}
