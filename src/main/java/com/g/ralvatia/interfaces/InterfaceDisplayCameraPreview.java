/*
 * Passes a Bitmap to show as the current camera preview.
 */
package com.g.ralvatia.interfaces;

import android.graphics.Bitmap;

public interface InterfaceDisplayCameraPreview {
    public void updateCameraPreviewImage(Bitmap image);
}
