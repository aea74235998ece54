package com.g.ralvatia.objectRecognition.detection.tflite;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SSD object detector on TensorFlow Lite. Assets: "detect.tflite", a quantized model taking a
 * 300 x 300 RGB image, and "labelmap.txt", one label per line with the background class first.
 */
public class Classifier {

    public static final String MODEL_FILE = "detect.tflite";
    public static final String LABELS_FILE = "labelmap.txt";
    public static final int INPUT_SIZE = 300;
    public static final int NUM_DETECTIONS = 10;

    private final Interpreter interpreter;
    private final List<String> labels = new ArrayList<>();
    private final ByteBuffer imgData;
    private final int[] intValues = new int[INPUT_SIZE * INPUT_SIZE];
    private final float[][][] outputLocations = new float[1][NUM_DETECTIONS][4];
    private final float[][] outputClasses = new float[1][NUM_DETECTIONS];
    private final float[][] outputScores = new float[1][NUM_DETECTIONS];
    private final float[] numDetections = new float[1];

    public Classifier(AssetManager assets) throws IOException {
        AssetFileDescriptor fd = assets.openFd(MODEL_FILE);
        try (FileInputStream stream = new FileInputStream(fd.getFileDescriptor())) {
            interpreter = new Interpreter(stream.getChannel().map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength()));
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(LABELS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                labels.add(line);
            }
        }
        imgData = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 3);
        imgData.order(ByteOrder.nativeOrder());
    }

    /**
     * The bitmap must be INPUT_SIZE x INPUT_SIZE; the locations of the results are in its pixels.
     */
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        bitmap.getPixels(intValues, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        imgData.rewind();
        for (int pixel : intValues) {
            imgData.put((byte) ((pixel >> 16) & 0xFF));
            imgData.put((byte) ((pixel >> 8) & 0xFF));
            imgData.put((byte) (pixel & 0xFF));
        }
        numDetections[0] = 0;
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, outputLocations);
        outputs.put(1, outputClasses);
        outputs.put(2, outputScores);
        outputs.put(3, numDetections);
        interpreter.runForMultipleInputsOutputs(new Object[]{imgData}, outputs);

        int count = Math.min(NUM_DETECTIONS, (int) numDetections[0]);
        List<Recognition> recognitions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Boxes come as [top, left, bottom, right] fractions of the image.
            float[] box = outputLocations[0][i];
            RectF location = new RectF(box[1] * INPUT_SIZE, box[0] * INPUT_SIZE, box[3] * INPUT_SIZE, box[2] * INPUT_SIZE);
            // Class 0 is the first real label, which follows the background line.
            int labelIndex = (int) outputClasses[0][i] + 1;
            String title = labelIndex < labels.size() ? labels.get(labelIndex) : "";
            recognitions.add(new Recognition(String.valueOf(i), title, outputScores[0][i], location));
        }
        return recognitions;
    }

    public void close() {
        interpreter.close();
    }

    /** One detected object: its label as title, the confidence from 0 to 1, and its box. */
    public static class Recognition {
        private final String id;
        private String title;
        private final Float confidence;
        private RectF location;

        public Recognition(String id, String title, Float confidence, RectF location) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return new RectF(location);
        }

        public void setLocation(RectF location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "[" + id + "] " + title + " " + String.format("(%.1f%%) ", confidence * 100.0f) + location;
        }
    }
}
