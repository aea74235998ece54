// Stand-in for androidx.renderscript.ScriptIntrinsicBlur: a plain-Java box blur (one horizontal
// and one vertical pass, per ARGB channel) with the radius rounded to whole pixels.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    public void forEach(Allocation aout) {
        int w = input.type.x;
        int h = input.type.y;
        int r = Math.round(radius);
        int[] tmp = new int[w * h];
        blurPass(input.pixels, tmp, w, h, 1, w, r);
        blurPass(tmp, aout.pixels, h, w, w, 1, r);
    }

    // Averages each line of `len` pixels (step `step`); lines start `lineStep` apart.
    private static void blurPass(int[] src, int[] dst, int len, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - r);
                int to = Math.min(len - 1, i + r);
                int a = 0, red = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public void destroy() {
    }
}
