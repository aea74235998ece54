package com.g.ralvatia.interfaces;

public interface InterfaceVideoDownload {
    /**
     * Gives the local file names of the downloaded video and its thumbnail.
     */
    public void videoDownloaded(String videoFilename,String thumbnailFilename);
}
