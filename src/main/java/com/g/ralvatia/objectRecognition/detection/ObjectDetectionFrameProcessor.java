/*
 * Converts each camera preview frame into an upright Bitmap and passes it to a registered
 * interface for classification. The conversion wraps the frame's bytes as an NV21 YuvImage,
 * compresses it to JPEG at quality 90, decodes that back to a Bitmap and rotates it by the frame's
 * rotation to the user. Frames that can't be converted are dropped silently.
 * setObjectDetectionProcessorInterface must be called before frames arrive, because process calls
 * the interface without checking it.
 */
package com.g.ralvatia.objectRecognition.detection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import java.io.ByteArrayOutputStream;

public class ObjectDetectionFrameProcessor implements FrameProcessor {

    public ObjectDetectionProcessorInterface processorInterface;

    public ObjectDetectionFrameProcessor(View overlay) {
    }

    public void setObjectDetectionProcessorInterface(ObjectDetectionProcessorInterface processorInterface) {
        this.processorInterface = processorInterface;
    }

    /**
     * Returns null for a null frame, a frame without a size, or any exception during conversion,
     * so callers must check for null.
     */
    public static Bitmap frameToBitmap(@NonNull Frame frame) {
        if (frame == null) {
            return null;
        }

        try {
            if (frame.getSize() == null) {
                return null;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Treats the frame data as NV21 whatever format the camera delivers.
            YuvImage image = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getSize().getWidth(), frame.getSize().getHeight(), null);
            Rect rectangle = new Rect(0, 0, frame.getSize().getWidth(), frame.getSize().getHeight());
            image.compressToJpeg(rectangle, 90, outputStream);
            byte [] data = outputStream.toByteArray();

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            // Rotation builds a new Bitmap, so the unrotated one is recycled right away to free
            // its memory, and filtering is on for smoother edges.
            if (frame.getRotationToUser() != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(frame.getRotationToUser());
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }

            return bitmap;
        } catch (Exception e) {
            Log.d("ObjectProc", " " + e.getMessage());
        }

        return null;
    }

    @Override
    public void process(@NonNull Frame frame) {
        // Runs on each preview frame, so a full JPEG encode and decode happens for every frame.
        Bitmap frameBitmap = frameToBitmap(frame);
        if (frameBitmap != null) {
            processorInterface.classifyFrame(frameBitmap);
        }
    }

    public interface ObjectDetectionProcessorInterface {
        void classifyFrame(Bitmap bitmap);
        void onError();
    }

}
