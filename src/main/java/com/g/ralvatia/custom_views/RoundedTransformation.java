package com.g.ralvatia.custom_views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image corners with radius (px), inset by margin (px).
 * Optionally crops to a centred square first and draws a white border of borderSize (px).
 */
public class RoundedTransformation implements Transformation {

    public final int radius;
    public final int margin;
    public final boolean squareCrop;
    public final int borderSize;

    public RoundedTransformation(int radius, int margin) {
        this(radius, margin, false, 0);
    }

    public RoundedTransformation(int radius, int margin, boolean squareCrop) {
        this(radius, margin, squareCrop, 0);
    }

    public RoundedTransformation(int radius, int margin, boolean squareCrop, int borderSize) {
        this.radius = radius;
        this.margin = margin;
        this.squareCrop = squareCrop;
        this.borderSize = borderSize;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap input = source;
        if (squareCrop && source.getWidth() != source.getHeight()) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            input = Bitmap.createBitmap(source, x, y, size, size);
        }

        int width = input.getWidth();
        int height = input.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);

        if (borderSize > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderSize);
            border.setColor(Color.WHITE);
            float inset = margin + borderSize / 2f;
            canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, border);
        }

        if (input != source) {
            input.recycle();
        }
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ", square=" + squareCrop
                + ", border=" + borderSize + ")";
    }
}
