package com.g.ralvatia.interfaces;

public interface InterfaceVideoDownload {
    /**
     * Gives the URL of the video and the local path it was downloaded to.
     */
    public void videoDownloaded(String url,String cachePath);
}
