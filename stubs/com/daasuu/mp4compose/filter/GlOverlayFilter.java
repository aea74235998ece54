// Stand-in for mp4compose's GlOverlayFilter (not served here): no frames are decoded, so
// drawCanvas is never called by the stand-in composer.
package com.daasuu.mp4compose.filter;

import android.graphics.Canvas;

public abstract class GlOverlayFilter {
    protected abstract void drawCanvas(Canvas canvas);
}
