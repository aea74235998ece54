/*
 * Reports a captured video or photo by file path, or a back press.
 */
package com.g.ralvatia.interfaces;

public interface CameraInterface {
    public void videoTaken(String filePath);
    public void photoTaken(String filePath);
    public void onBackPressed();
}
