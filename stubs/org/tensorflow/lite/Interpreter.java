// Stand-in for TensorFlow Lite's Interpreter: the real one needs its JNI library, which can't
// load on a desktop JVM. It holds the model buffer; run() computes nothing and leaves the output
// exactly as given (callers then read their zero-filled arrays: no label wins).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    private ByteBuffer model;

    public Interpreter(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
        }
        model = byteBuffer;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    // Models with several outputs (e.g. SSD detection): likewise leaves the outputs as given.
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        run(inputs, outputs);
    }

    @Override
    public void close() {
        model = null;
    }
}
