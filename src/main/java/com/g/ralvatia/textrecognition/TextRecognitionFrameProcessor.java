package com.g.ralvatia.textrecognition;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.g.ralvatia.objectRecognition.detection.ObjectDetectionFrameProcessor;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

/**
 * Runs on-device text recognition on each camera frame (turned upright) and reports the text, or
 * the failure, to the listener. Frames arrive on the camera's frame thread, one at a time, so
 * each recognition is awaited there and frames that come meanwhile are dropped by the camera.
 */
public class TextRecognitionFrameProcessor implements FrameProcessor {

    public static final String TAG = "TextRecognitionProc";

    public final FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
    public TextRecognitionProcessorInterface listener;

    public void setTextRecognitionProcessorInterface(TextRecognitionProcessorInterface listener) {
        this.listener = listener;
    }

    @Override
    public void process(@NonNull Frame frame) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = ObjectDetectionFrameProcessor.frameToBitmap(frame);
        if (bitmap == null) {
            return;
        }
        FirebaseVisionText text;
        try {
            text = Tasks.await(recognizer.processImage(FirebaseVisionImage.fromBitmap(bitmap)));
        } catch (Exception e) {
            Log.d(TAG, "Text recognition failed: " + e.getMessage());
            listener.onError();
            return;
        }
        listener.onSuccess(text);
    }

    public interface TextRecognitionProcessorInterface {
        void onSuccess(FirebaseVisionText firebaseVisionText);

        void onError();
    }
}
