/*
 * Draws the image clipped to a rounded, squircle-like outline. onSizeChanged rebuilds the outline
 * from four cubic curves sized by the view width, and onDraw clips the canvas to it before the
 * normal image drawing. Both constructors switch to a software layer so the software canvas
 * renders the path clip.
 */
package com.g.ralvatia.chatkit.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {
    private Path path;

    public ShapeImageView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An empty outline draws the image with no clip.
        if (path.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        // Saving and then restoring to the returned count keeps the clip from affecting anything
        // drawn after the image.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        path = new Path();

        float circlePercent = 0.8875f;
        float anchorsPercent = 0.1f;


        float left = 0;
        float top = 0;
        float right = w;
        // The shape is built from the width only
        float bottom = w;
        float middlex = right / 2.0f;

        // For w = 200: middlex = 100, cdistance = 20 and bcdifference = 177.5. The curves run from
        // bottom centre (100, 200) through left (0, 100), top (100, 0) and right (200, 100) back
        // to the start, with control points 20 or 22.5 from each corner. The side points reuse
        // middlex as their y, which only works because bottom equals w.
        float cdistance = anchorsPercent * bottom;
        float bcdifference =  bottom * circlePercent;

        path.moveTo(middlex, bottom);
        path.cubicTo(cdistance, bottom, left, bcdifference, left, middlex);
        path.cubicTo(left, cdistance, cdistance, top, middlex, top);
        path.cubicTo(bcdifference, top, right, cdistance, right, middlex);
        path.cubicTo(right, bcdifference, bcdifference, bottom, middlex, bottom);
        path.close();
    }
}
