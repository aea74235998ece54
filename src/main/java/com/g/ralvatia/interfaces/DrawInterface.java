/*
 * Returns drawn-on photos or videos as file paths with delete flags, plus remove and back signals.
 */
package com.g.ralvatia.interfaces;

public interface DrawInterface {
    public void photoDrawnOn(String filePath, String textViewString,boolean deleteImage);
    public void videoDrawnOn(String filePathFullRes,String filePathLowRes,String filePathThumbNail,boolean deleteVideo);
    public void removeDraw();
    public void backDrawPressed();
}
