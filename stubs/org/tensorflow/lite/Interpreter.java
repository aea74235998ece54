// Stand-in for TensorFlow Lite's Interpreter: the real one needs its JNI library, which can't
// load on a desktop JVM. It holds the model buffer but can't read a picture: a run hands it, with
// setOutputs, what the model gives for the frames it is shown (scores, or SSD boxes, classes,
// scores and count), and each run copies those values into the caller's output arrays. With none
// given, run leaves the outputs as they are.
package org.tensorflow.lite;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    private static volatile Object[] givenOutputs;
    private ByteBuffer model;

    public Interpreter(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
        }
        model = byteBuffer;
    }

    /** The outputs, in the model's output order, for every run from now on; none clears them. */
    public static void setOutputs(Object... outputs) {
        givenOutputs = outputs.length == 0 ? null : outputs;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        Object[] given = givenOutputs;
        if (given != null) {
            copy(given[0], output);
        }
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        Object[] given = givenOutputs;
        if (given != null) {
            for (int i = 0; i < given.length; i++) {
                if (outputs.containsKey(i)) {
                    copy(given[i], outputs.get(i));
                }
            }
        }
    }

    /** Copies a (nested) array into one of the output's shape, as far as both reach. */
    private static void copy(Object from, Object to) {
        int n = Math.min(Array.getLength(from), Array.getLength(to));
        if (to.getClass().getComponentType().isArray()) {
            for (int i = 0; i < n; i++) {
                copy(Array.get(from, i), Array.get(to, i));
            }
        } else {
            System.arraycopy(from, 0, to, 0, n);
        }
    }

    @Override
    public void close() {
        model = null;
    }
}
