/*
 * Runs a TensorFlow Lite model on camera frames and turns its output into label names. The
 * constructor memory-maps the model, reads the label list from assets, and sizes the input buffer
 * and probability arrays to match. classify packs a bitmap into imageData, runs the interpreter
 * into labelProbArray, smooths that array in place, then reads the top labels from it. The shared
 * topLabels queue is filled and fully drained by getTopLabels and by getTopLabelsText, so it is
 * empty between calls. close releases the interpreter, after which classify returns an empty list.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.tensorflow.lite.Interpreter;

/** Classify images into given labels. */
public class ImageClassifier {
    private static final String LOG_TAG = "HeyHub_Image_Classifer";
    public Interpreter tflite;
    public List<String> labels;
    /**
     * Holds one 224 by 224 frame as packed ARGB ints and is kept between calls, so a null bitmap
     * reuses the last frame.
     */
    public int[] pixels = new int[224 * 224];
    public ByteBuffer imageData = null;
    /**
     * Static and not final, so changing it affects every instance; a label passes only when its
     * probability is strictly greater.
     */
    public static float MINIMUM_ACCURACY = 0.3f;  // Minimum accuracy to accept a recognition.

    /**
     * One row of per-label probabilities, the output shape for a single image; the interpreter
     * writes into it and smoothing then overwrites it.
     */
    public float[][] labelProbArray = null;

    // Keeps the three most probable labels, least probable at the head.
    public PriorityQueue<Map.Entry<String, Float>> topLabels = new PriorityQueue<>(
            3, new Comparator<Map.Entry<String, Float>>() {
        @Override
        public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
            return (o1.getValue()).compareTo(o2.getValue());
        }
    });


    public ImageClassifier(Activity activity) throws IOException {
        // With a null activity nothing is loaded, so tflite and imageData stay null and classify
        // and fillInputBuffer return early.
        if (activity == null)
            return;

        tflite = new Interpreter(loadModelFile(activity));
        labels = loadLabels(activity);

        // 224 by 224 pixels times 3 channels times 4 bytes gives 602112 bytes.
        imageData =
                ByteBuffer.allocateDirect(
                        1 * 224 * 224 * 3 * 4);  // without quantization: float takes 4 bytes.
        // The floats written by fillInputBuffer follow this order, so the interpreter reads them
        // in native byte order.
        imageData.order(ByteOrder.nativeOrder());
        labelProbArray = new float[1][labels.size()];
        smoothedProbArray = new float[3][labels.size()];
        Log.d(LOG_TAG, "Created a Tensorflow Lite Image Classifier.");
    }

    /** Smooth probabilities: three cascaded Exponential Moving Average stages with alpha = 0.4. */
    public float[][] smoothedProbArray;
    private final static float filterFactor = 0.4f;

    /**
     * Must run once after each inference, since it reads labelProbArray. Because the stages start
     * at zero, early frames are damped: a label with raw probability 1.0 on the first frame gives
     * 0.4 in stage 0, 0.16 in stage 1 and 0.064 in stage 2, which is what gets written back.
     */
    public void smoothProbabilities() {
        int size = labels.size();
        // First stage follows the raw probabilities
        for (int i = 0; i < size; ++i) {
            smoothedProbArray[0][i] += filterFactor * (labelProbArray[0][i] - smoothedProbArray[0][i]);
        }
        // Each further stage follows the previous one
        for (int i = 1; i < 3; ++i) {
            for (int j = 0; j < size; ++j) {
                smoothedProbArray[i][j] += filterFactor * (smoothedProbArray[i - 1][j] - smoothedProbArray[i][j]);
            }
        }
        // Assign back
        for (int i = 0; i < size; ++i) {
            // Overwriting the raw output means getTopLabels and getTopLabelsText rank the smoothed
            // values.
            labelProbArray[0][i] = smoothedProbArray[2][i];
        }
    }

    /** Classifies a frame from the preview stream. */
    public List<String> classify(Bitmap bitmap) {
        if (tflite == null) {
            Log.e(LOG_TAG, "Image classifier has not been initialized; Skipped.");
            return new ArrayList<>();
        }
        // Must come before run, which reads imageData from its start.
        fillInputBuffer(bitmap);

        // Run the inference call.
        long timeStart = SystemClock.uptimeMillis();
        tflite.run(imageData, labelProbArray);
        long timeRunModel = SystemClock.uptimeMillis() - timeStart;

        Log.d(LOG_TAG, "Timecost to run model inference: " + Long.toString(timeRunModel));

        smoothProbabilities();
        Log.d(LOG_TAG, getTopLabelsText());
        return getTopLabels();
    }

    /** Fill the input ByteBuffer */
    public final void fillInputBuffer(Bitmap bitmap) {
        if (imageData == null)
            return;

        // Pre-process the image.
        imageData.rewind();
        // The rewind above returns the write position to zero, so each frame overwrites the
        // previous one instead of overflowing the buffer.
        if (bitmap != null)
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        long timeStart = SystemClock.uptimeMillis();
        // Reads 224 times 224 entries in row order and writes red, green, then blue. Each channel
        // is mapped from 0..255 by (v - 128) / 128, so 0 gives -1.0 and 255 gives about 0.992.
        for (int i = 0; i < 224; ++i) {
            for (int j = 0; j < 224; ++j) {
                final int val = pixels[pixel++];
                imageData.putFloat((((val >> 16) & 0xFF) - 128) / 128.0f);
                imageData.putFloat((((val >> 8) & 0xFF) - 128) / 128.0f);
                imageData.putFloat(((val & 0xFF) - 128) / 128.0f);
            }
        }
        long timeTakenForFillingBuffer = SystemClock.uptimeMillis() - timeStart;
        Log.d(LOG_TAG, "Timecost to put values into ByteBuffer: " +
                Long.toString(timeTakenForFillingBuffer));
    }

    /** Closes tflite to release resources. */
    public void close() {
        if (tflite != null) {
            tflite.close();
        }
        // Clearing the field makes a later classify log and return an empty list instead of using
        // a closed interpreter.
        tflite = null;
    }

    /** Get the top labels with max probabilities. */
    public final List<String> getTopLabels() {
        List<String> topLabelsList = new ArrayList<>();
        // Each add beyond three polls the smallest entry, so only the three largest remain.
        for (int i = 0; i < labels.size(); ++i) {
            topLabels.add(
                    new AbstractMap.SimpleEntry<>(labels.get(i), labelProbArray[0][i]));
            if (topLabels.size() > 3) {
                topLabels.poll();
            }
        }
        // Gather the top labels.
        int size = topLabels.size();
        // Polling yields ascending order, so the list runs from the least to the most probable
        // passing label. With probabilities 0.1, 0.5, 0.35 and 0.2, the queue keeps 0.2, 0.35 and
        // 0.5. The threshold then drops 0.2, which gives the labels for 0.35 and then 0.5.
        for (int i = 0; i < size; ++i) {
            Map.Entry<String, Float> label = topLabels.poll();
            if (label.getValue() > MINIMUM_ACCURACY)
                topLabelsList.add(label.getKey());
        }
        return topLabelsList;
    }

    public final String getTopLabelsText() {
        for (int i = 0; i < labels.size(); ++i) {
            topLabels.add(
                    new AbstractMap.SimpleEntry<>(labels.get(i), labelProbArray[0][i]));
            if (topLabels.size() > 3) {
                topLabels.poll();
            }
        }
        // Gather the top labels.
        String textToShow = "";
        int size = topLabels.size();
        for (int i = 0; i < size; ++i) {
            Map.Entry<String, Float> label = topLabels.poll();
            // Prepending each polled entry reverses the ascending poll order, so the text puts the
            // most probable label first, one per line, with two decimals.
            textToShow = String.format("\n%s: %4.2f", label.getKey(), label.getValue()) + textToShow;
        }
        return textToShow;
    }

    /**
     * Each line of labels.txt becomes one label, blank lines included, and its position must match
     * the model's output index.
     */
    public final List<String> loadLabels(Activity activity) throws IOException {
        List<String> labelList = new ArrayList<String>();
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(activity.getAssets().open("labels.txt")));
        String line;
        while ((line = reader.readLine()) != null) {
            labelList.add(line);
        }
        reader.close();
        return labelList;
    }

    /** Memory-map the model file in Assets. */
    public final MappedByteBuffer loadModelFile(Activity activity) throws IOException {
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("graph.lite");
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        try {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // The mapping stays valid after the finally block closes the stream and descriptor,
            // since a mapped buffer does not depend on its channel.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        } finally {
            inputStream.close();
            fileDescriptor.close();
        }
    }

}
