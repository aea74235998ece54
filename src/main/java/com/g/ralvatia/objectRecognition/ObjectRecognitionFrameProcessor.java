/*
 * Classifies camera frames with a TensorFlow Lite model loaded from the asset graph.lite, with
 * class names from labels.txt. In process, frameToBitmap turns NV21 frame data into a rotated
 * Bitmap, which is scaled to 224x224. fillInputBuffer then packs it into inputBuffer as normalized
 * floats, the interpreter writes class scores into probabilities, smoothProbabilities blends them
 * with earlier frames, and getConfidentLabels passes up to three labels above MINIMUM_ACCURACY to
 * the listener. probabilities, smoothedProbabilities, pixels, inputBuffer and topResults are
 * reused across frames, so one instance should handle one frame at a time.
 */
package com.g.ralvatia.objectRecognition;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.Buffer;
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

/**
 * Object recognition. Classifies images with the TFLite image classifier.
 */
public class ObjectRecognitionFrameProcessor implements FrameProcessor {
    public static final String TAG = "ObjectRecognitionFrameProcessor";

    /**
     * An instance of the driver class to run model inference with Tensorflow Lite.
     */
    public Interpreter interpreter;

    public ObjectRecognitionProcessorInterface listener;

    public List<String> labels;

    /**
     * Inference results, fed into Tensorflow Lite as outputs.
     */
    public float[][] probabilities = null;
    /**
     * Three cascaded smoothing stages, each row a running average of the row before it, with row 2
     * as the output. All rows start at zero, so the first frames read low.
     */
    public float[][] smoothedProbabilities = null;
    /**
     * One int per pixel of the 224x224 input (224 * 224 = 50176). Bitmaps passed to
     * fillInputBuffer must not be larger.
     */
    public int[] pixels = new int[50176];
    public ByteBuffer inputBuffer = null;

    /**
     * Static and not final, so a change applies to every instance. The test in getConfidentLabels
     * is strict, so a score of exactly 0.3 is dropped.
     */
    public static float MINIMUM_ACCURACY = 0.3f;

    /**
     * A min-heap by score: the head is the lowest entry, so polling once the size passes three
     * drops the weakest and keeps the top three.
     */
    public PriorityQueue<Map.Entry<String, Float>> topResults =
            new PriorityQueue<>(
                    3,
                    new Comparator<Map.Entry<String, Float>>() {
                        @Override
                        public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                            return (o1.getValue()).compareTo(o2.getValue());
                        }
                    });


    public ObjectRecognitionFrameProcessor(Activity activity) {
        if (activity != null) {
            try {
                interpreter = new Interpreter(loadModelFile(activity));
                labels = loadLabels(activity);
                // 224 * 224 pixels * 3 channels * 4 bytes per float = 602112 bytes, allocated
                // direct and in native byte order for the interpreter.
                inputBuffer = ByteBuffer.allocateDirect(602112);
                inputBuffer.order(ByteOrder.nativeOrder());
                // Both output arrays are sized from labels.txt, so the model's class count must
                // equal the file's line count.
                probabilities = new float[1][labels.size()];
                smoothedProbabilities = new float[3][labels.size()];

                Log.d(TAG, "Created a Tensorflow Lite Image Classifier.");
            } catch (IOException e) {
                Log.d(TAG, e.getMessage() + "");
            }
        }
    }


    /**
     * Treats the frame bytes as NV21, compresses them to an in-memory JPEG at quality 90 and
     * decodes that back, then rotates by frame.getRotation() degrees. Returns null for a null
     * frame, a frame without a size, or any exception during conversion.
     */
    public static Bitmap frameToBitmap(@NonNull Frame frame) {
        if (frame == null) {
            return null;
        }
        try {
            if(frame.getSize() == null) {
                return null;
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                YuvImage yuvImage = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getSize().getWidth(), frame.getSize().getHeight(), null);
                yuvImage.compressToJpeg(new Rect(0, 0, frame.getSize().getWidth(), frame.getSize().getHeight()), 90, os);
                byte[] jpegByteArray = os.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.length);
                if(frame.getRotation() != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(frame.getRotation());
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The unrotated bitmap is recycled once the rotated copy exists, so only the
                    // returned one stays usable.
                    bitmap.recycle();
                    return rotatedBitmap;
                } else {
                    return bitmap;
                }
            }
        } catch (Exception exception) {
            Log.d(TAG, " " + exception.getMessage());
            return null;
        }
    }

    /**
     * Smooth the results across frames.
     */
    public void smoothProbabilities() {
        // Each stage moves 40% of the way toward its input: row 0 toward the raw scores, row 1
        // toward the just-updated row 0, and row 2 toward the new row 1. A label jumping from 0 to
        // a steady 1.0 reads 0.064, then 0.179, then 0.317, so it first clears 0.3 on the third
        // frame.
        int size = labels.size();
        float smoothingFactor=0.4f;
        for(int i = 0; i < size; ++i) {
            smoothedProbabilities[0][i] += smoothingFactor * (probabilities[0][i] - smoothedProbabilities[0][i]);
        }
        for(int x = 1; x < 3; ++x) {
            for(int y = 0; y < size; ++y) {
                smoothedProbabilities[x][y] += smoothingFactor * (smoothedProbabilities[x - 1][y] - smoothedProbabilities[x][y]);
            }
        }
        for(int i = 0; i < size; ++i) {
            // Copying row 2 back means getConfidentLabels and formatTopResults read smoothed
            // scores, not the raw model output.
            probabilities[0][i] = smoothedProbabilities[2][i];
        }
    }


    /**
     * Returns an empty list when the interpreter is missing or closed. Otherwise order matters:
     * the input is filled before run, and smoothing overwrites probabilities before the top-result
     * helpers read it.
     */
    public List<String> recognize(Bitmap bitmap) {
        List<String> results = new ArrayList<>();
        if (interpreter == null) {
            Log.e(TAG, "Image classifier has not been initialized; Skipped.");
            return results;
        }

        fillInputBuffer(bitmap);
        long startTime = SystemClock.uptimeMillis();
        interpreter.run(inputBuffer, probabilities);
        long endTime = SystemClock.uptimeMillis();
        Log.d(TAG, "Timecost to run model inference: " + Long.toString(endTime - startTime));
        smoothProbabilities();
        // formatTopResults and getConfidentLabels each rebuild the shared topResults and drain it
        // fully, so neither sees leftovers from the other.
        Log.d(TAG, formatTopResults());
        return getConfidentLabels();
    }

    public final void fillInputBuffer(Bitmap bitmap) {
        if (inputBuffer == null) {
            return;
        }
        ((Buffer) inputBuffer).rewind();
        // A null bitmap leaves pixels as the previous frame left them, so the buffer is refilled
        // with that older image.
        if (bitmap != null) {
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }


        // Convert the image to TFLite's input format.
        long startTime = SystemClock.uptimeMillis();
        int pixel = 0;
        // Always reads 224 * 224 entries row by row, which lines up only for a bitmap exactly 224
        // wide; process scales to that size.
        for (int i = 0; i < 224; ++i) {
            for (int j = 0; j < 224; ++j) {
                final int val = pixels[pixel++];
                // Each channel byte c becomes (c - 128) / 128, so 0 gives -1.0, 128 gives 0.0 and
                // 255 gives 0.9921875. Channels go red, green, blue, and alpha is dropped.
                inputBuffer.putFloat((((val >> 16) & 0xFF) - 128) / 128.0f);
                inputBuffer.putFloat((((val >> 8) & 0xFF) - 128) / 128.0f);
                inputBuffer.putFloat(((val & 0xFF) - 128) / 128.0f);
            }
        }
        long endTime = SystemClock.uptimeMillis();
        Log.d(TAG, "Timecost to put values into ByteBuffer: " + Long.toString(endTime - startTime));
    }

    public void close() {
        if (interpreter != null) {
            interpreter.close();
        }
        // Clearing the field makes later recognize calls return an empty list instead of touching
        // the closed interpreter.
        interpreter = null;
    }

    /**
     * Get the top labels whose probability exceeds MINIMUM_ACCURACY.
     */
    public final List<String> getConfidentLabels(){
        List<String> confidentLabels = new ArrayList<>();
        // Keeps the three highest scores: after each add beyond three entries, the lowest is
        // polled out.
        for (int i = 0; i < labels.size(); ++i) {
            topResults.add(new AbstractMap.SimpleEntry<>(labels.get(i), probabilities[0][i]));
            if (topResults.size() > 3) {
                topResults.poll();
            }
        }
        // Polls from lowest to highest score, so the returned list runs in ascending score order.
        // The loop also empties the queue for the next call.
        for (int i = 0, topk = topResults.size(); i < topk; ++i) {
            Map.Entry<String, Float> label = topResults.poll();
            if(label.getValue() > MINIMUM_ACCURACY){
                confidentLabels.add(label.getKey());
            }
        }
        return confidentLabels;
    }

    /** Read the labels from the assets. */
    public final List<String> loadLabels(Activity activity) throws IOException {
        // One label per line, in file order. Line i names output column i, so the file order must
        // match the model's classes, and a blank line becomes an empty label.
        List<String> labels = new ArrayList<>();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("labels.txt")));
        while ((line = reader.readLine()) != null) {
            labels.add(line);
        }
        reader.close();
        return labels;
    }

    /** Memory-map the model file in Assets. */
    public final MappedByteBuffer loadModelFile(Activity activity) throws IOException {
        // openFd works only on an asset stored uncompressed. The map covers just this asset's
        // bytes via its start offset and declared length, and the mapping stays valid after the
        // stream and descriptor close in the finally block.
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("graph.lite");
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        try {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        } finally {
            inputStream.close();
            fileDescriptor.close();
        }
    }

    /** Formats the top labels with their probabilities. */
    public final String formatTopResults() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < labels.size(); ++i) {
            topResults.add(new AbstractMap.SimpleEntry<>(labels.get(i), probabilities[0][i]));
            if (topResults.size() > 3) {
                topResults.poll();
            }
        }
        for (int i = 0, topk = topResults.size(); i < topk; ++i) {
            Map.Entry<String, Float> label = topResults.poll();
            // Entries come out lowest first, so inserting each at the front lists the highest
            // score first, one "label: score" per line with two decimals.
            builder.insert(0, String.format("\n%s: %4.2f", label.getKey(), label.getValue()));
        }
        return builder.toString();
    }

    @Override
    public void process(@NonNull Frame frame) {
        // A null frame, a failed conversion or a null scaled bitmap ends the frame with no
        // callback. listener must be set before frames arrive, since it is called without a check.
        if(frame != null) {
            Bitmap bitmap = frameToBitmap(frame);
            if(bitmap != null) {
                // Scales to the 224x224 size that fillInputBuffer's loops and the pixels array
                // expect.
                Bitmap sourceBitmap = Bitmap.createScaledBitmap(bitmap, 224, 224, true);
                if (sourceBitmap != null) {
                    List<String> labels = recognize(sourceBitmap);
                    // onError also fires when no label clears MINIMUM_ACCURACY or the interpreter
                    // is missing, not only on a failure.
                    if(labels != null && labels.size() > 0) {
                        listener.onSuccess(labels);
                    }else {
                        listener.onError();
                    }
                }
            }
        }
    }

    public void setObjectRecognitionProcessorInterface(ObjectRecognitionProcessorInterface listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the confident labels in ascending score order; onError carries no
     * details.
     */
    public interface ObjectRecognitionProcessorInterface {
        void onSuccess(List<String> labels);

        void onError();
    }
}
