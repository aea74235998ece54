package com.g.ralvatia.objectRecognition.detection;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

/**
 * Connects camera frames to a ConnectionCallback: each NV21 frame is converted to ARGB pixels in
 * the sensor's orientation, and before the first frame of a new size or rotation the callback is
 * told that size and the rotation that turns it upright.
 */
public abstract class CameraConnectionFragment extends Fragment implements FrameProcessor {

    public interface ConnectionCallback {
        void processImage(int[] argb);

        void onPreviewSizeChosen(Size size, int cameraRotation);
    }

    public ConnectionCallback connectionCallback;
    private Size previewSize;
    private int previewRotation;
    private int[] argb;

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    @Override
    public void process(@NonNull Frame frame) {
        if (connectionCallback == null || frame.getSize() == null || frame.getDataClass() != byte[].class) {
            return;
        }
        int width = frame.getSize().getWidth();
        int height = frame.getSize().getHeight();
        if (previewSize == null || previewSize.getWidth() != width || previewSize.getHeight() != height
                || previewRotation != frame.getRotationToUser()) {
            previewSize = new Size(width, height);
            previewRotation = frame.getRotationToUser();
            argb = new int[width * height];
            connectionCallback.onPreviewSizeChosen(previewSize, previewRotation);
        }
        byte[] data = frame.getData();
        convertNv21ToArgb(data, width, height, argb);
        connectionCallback.processImage(argb);
    }

    public static void convertNv21ToArgb(byte[] data, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = Math.max(0, (0xff & data[yp]) - 16);
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value));
    }
}
