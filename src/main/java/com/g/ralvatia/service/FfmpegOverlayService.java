/*
 * Renders a drawing image onto a video with Mp4Composer and writes the result to outputPath.
 * startOverlay reads the drawing's stored width and height from SettingsController, derives an
 * even output size with the height fixed near targetHeight, and scales the overlay bitmap to that
 * size. It then runs the composer with a GL filter that draws the bitmap at the top-left corner.
 * The result reaches the caller through ffmpegInterface, which must be set with setFfmpegInterface
 * before startOverlay runs.
 */
package com.g.ralvatia.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlOverlayFilter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DrawFragment;

public class FfmpegOverlayService {
    public static final String TAG = FfmpegOverlayService.class.getSimpleName();
    /**
     * Output height in pixels; startOverlay copies it into a local and rounds only the copy down
     * to even.
     */
    public int targetHeight = 1280;
    public Context context;
    public String sourcePath;
    public String overlayPath;
    public String outputPath;

    public FfmpegOverlayService(Context context, String sourcePath, String overlayPath, String outputPath) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.overlayPath = overlayPath;
        this.outputPath = outputPath;
    }

    public interface FfmpegInterface {
        void onSuccess(String message);
        void onError();
    }


    public FfmpegInterface ffmpegInterface;

    public void setFfmpegInterface(FfmpegInterface ffmpegInterface) {
        this.ffmpegInterface = ffmpegInterface;
    }

    public void startOverlay() {

        String drawWidth = SettingsController.getAnyString(context, "drawWidth");
        String drawHeight = SettingsController.getAnyString(context, "drawHeight");
        int dWidth = 0;
        int dHeight = 0;
        try {
            // Values are parsed as floats and truncated, so "720.5" becomes 720; a null or
            // non-numeric value throws, is caught, and leaves the dimension that failed, and any
            // after it, at 0.
            dWidth = (int) Float.parseFloat(drawWidth);
            dHeight = (int) Float.parseFloat(drawHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep the output height fixed and scale the width to the drawing's aspect ratio
        float ratio = dHeight / (float) targetHeight;
        // Example: a 720 by 960 drawing gives ratio 960/1280 = 0.75 and width 720/0.75 = 960. With
        // dHeight 0 the division gives infinity, which casts to Integer.MAX_VALUE, or NaN when
        // dWidth is also 0, which casts to 0.
        int targetWidth = (int) (dWidth / ratio);

        int targetHeight = this.targetHeight;

        // The encoder needs even dimensions
        if (targetHeight%2 != 0){
            targetHeight -= 1;
        }

        // Example: a derived width of 721 becomes 720.
        if (targetWidth%2 != 0){
            targetWidth -= 1;
        }


        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The bitmap is scaled once here, so the filter below only draws this prepared bitmap and
        // never decodes the file.
        final Bitmap overlayBitmap = DrawFragment.scalePreserveRatio(BitmapFactory.decodeFile(overlayPath, options), targetWidth, targetHeight);


        try {
            // The output takes the overlay's size and the source is fitted inside it with its
            // aspect ratio kept, so the drawing, not the video, sets the frame shape.
            new Mp4Composer(sourcePath, outputPath)
                    .rotation(Rotation.NORMAL)
                    .size(targetWidth, targetHeight)
                    .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                    .videoBitrate(1272000)
                    .filter(new GlOverlayFilter() {
                        @Override
                        public void drawCanvas(Canvas canvas) {
                            canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                        }
                    })
                    .listener(new Mp4Composer.Listener() {
                        @Override
                        public void onProgress(double progress) {
                            Log.d(TAG, "onProgress = " + progress);
                        }

                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted()");
                            // ffmpegInterface must be set before start, or completion throws here.
                            // Cancel and failure are reported through onError.
                            ffmpegInterface.onSuccess("onCompleted");

                        }

                        @Override
                        public void onCanceled() {
                            Log.d(TAG, "onCanceled");
                            ffmpegInterface.onError();
                        }

                        @Override
                        public void onFailed(Exception e) {
                            Log.e(TAG, "onFailed()", e);
                            ffmpegInterface.onError();
                        }
                    })
                    .start();
        } catch (Exception e) {
            // Exceptions thrown while building or starting the composer reach the caller through
            // the same onError as a failed encode.
            e.printStackTrace();
            ffmpegInterface.onError();
        }


    }


}
