package com.g.ralvatia.objectRecognition.detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.g.ralvatia.objectRecognition.detection.tflite.Classifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the TFLite detector on the camera frames the host passes in, reports the confident results
 * through InterfaceDetectorResultsFound and draws their boxes and titles over the preview.
 * Without the model assets nothing is detected.
 */
public class DetectorFragment extends Fragment {

    public static final String TAG = "DetectorFragment";
    public static final float MINIMUM_CONFIDENCE = 0.4f;

    private Classifier classifier;
    private InterfaceDetectorResultsFound resultsFound;
    private ResultsOverlay overlay;

    private int previewWidth;
    private int previewHeight;
    private int rotation;
    private Bitmap rgbFrameBitmap;
    private Bitmap croppedBitmap;
    private Matrix frameToCropTransform;
    private Matrix cropToFrameTransform;

    public void setInterfaceDetectorResultsFound(InterfaceDetectorResultsFound resultsFound) {
        this.resultsFound = resultsFound;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (classifier == null) {
            try {
                classifier = new Classifier(context.getAssets());
            } catch (IOException e) {
                Log.e(TAG, "Detector model could not be loaded", e);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        overlay = new ResultsOverlay(inflater.getContext());
        return overlay;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            if (classifier != null) {
                classifier.close();
                classifier = null;
            }
        }
    }

    /** cameraRotation turns the frame upright; frames are cropped to the model input with it. */
    public synchronized void onPreviewSizeChosen(Size size, int cameraRotation) {
        previewWidth = size.getWidth();
        previewHeight = size.getHeight();
        rotation = cameraRotation;
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        croppedBitmap = Bitmap.createBitmap(Classifier.INPUT_SIZE, Classifier.INPUT_SIZE, Bitmap.Config.ARGB_8888);
        frameToCropTransform = transformation(previewWidth, previewHeight, rotation, Classifier.INPUT_SIZE, Classifier.INPUT_SIZE, false);
        cropToFrameTransform = new Matrix();
        frameToCropTransform.invert(cropToFrameTransform);
    }

    /** Called on the camera's frame thread with the pixels of a frame of the chosen size. */
    public synchronized void processImage(int[] argb) {
        if (classifier == null || rgbFrameBitmap == null || argb.length != previewWidth * previewHeight) {
            return;
        }
        rgbFrameBitmap.setPixels(argb, 0, previewWidth, 0, 0, previewWidth, previewHeight);
        new Canvas(croppedBitmap).drawBitmap(rgbFrameBitmap, frameToCropTransform, null);

        ArrayList<Classifier.Recognition> results = new ArrayList<>();
        for (Classifier.Recognition recognition : classifier.recognizeImage(croppedBitmap)) {
            if (recognition.getConfidence() >= MINIMUM_CONFIDENCE) {
                RectF location = recognition.getLocation();
                cropToFrameTransform.mapRect(location);
                recognition.setLocation(location);
                results.add(recognition);
            }
        }
        if (resultsFound != null) {
            resultsFound.foundResults(results);
            resultsFound.updateResults(results);
        }
        if (overlay != null) {
            overlay.show(new ArrayList<>(results), previewWidth, previewHeight, rotation);
        }
    }

    /**
     * Maps a width x height image, rotated by rotation degrees, onto dstWidth x dstHeight:
     * stretched, or (fill) scaled to cover it and centred as the camera preview is.
     */
    public static Matrix transformation(int width, int height, int rotation, int dstWidth, int dstHeight, boolean fill) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate(rotation);
        boolean transpose = (Math.abs(rotation) + 90) % 180 == 0;
        float inWidth = transpose ? height : width;
        float inHeight = transpose ? width : height;
        float scaleX = dstWidth / inWidth;
        float scaleY = dstHeight / inHeight;
        if (fill) {
            scaleX = scaleY = Math.max(scaleX, scaleY);
        }
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(dstWidth / 2f, dstHeight / 2f);
        return matrix;
    }

    /** Boxes with titles of the last detected frame. */
    public static class ResultsOverlay extends View {
        private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<Classifier.Recognition> results = new ArrayList<>();
        private int frameWidth;
        private int frameHeight;
        private int frameRotation;

        public ResultsOverlay(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(3 * density);
            boxPaint.setColor(Color.WHITE);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(16 * density);
        }

        public void show(final List<Classifier.Recognition> newResults, final int width, final int height, final int rotation) {
            post(new Runnable() {
                @Override
                public void run() {
                    results = newResults;
                    frameWidth = width;
                    frameHeight = height;
                    frameRotation = rotation;
                    invalidate();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (frameWidth == 0 || results.isEmpty()) {
                return;
            }
            Matrix frameToView = transformation(frameWidth, frameHeight, frameRotation, getWidth(), getHeight(), true);
            for (Classifier.Recognition recognition : results) {
                RectF box = recognition.getLocation();
                frameToView.mapRect(box);
                canvas.drawRect(box, boxPaint);
                canvas.drawText(recognition.getTitle(), box.left, box.top - textPaint.descent(), textPaint);
            }
        }
    }
}
