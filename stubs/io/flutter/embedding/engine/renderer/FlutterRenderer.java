// Stand-in for Flutter's renderer: nothing is rendered, so getBitmap() returns null.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {
    public Bitmap getBitmap() {
        return null;
    }
}
