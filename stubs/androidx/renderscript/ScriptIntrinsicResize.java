// Stand-in for androidx.renderscript.ScriptIntrinsicResize: scales with Bitmap.createScaledBitmap
// (filtered) instead of a bicubic kernel.
package androidx.renderscript;

import android.graphics.Bitmap;

public class ScriptIntrinsicResize {
    private Allocation input;

    public static ScriptIntrinsicResize create(RenderScript rs) {
        return new ScriptIntrinsicResize();
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void forEach_bicubic(Allocation aout) {
        Bitmap src = Bitmap.createBitmap(input.pixels, input.type.x, input.type.y, Bitmap.Config.ARGB_8888);
        Bitmap scaled = Bitmap.createScaledBitmap(src, aout.type.x, aout.type.y, true);
        scaled.getPixels(aout.pixels, 0, aout.type.x, 0, 0, aout.type.x, aout.type.y);
    }

    public void destroy() {
    }
}
