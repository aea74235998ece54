/*
 * Writes an edited image, received as a byte array, to external storage as a full-size PNG and a
 * half-size PNG thumbnail. Both files are named with the same timestamp, precise to the second, in
 * a fixed folder under Pictures. The paths, files and decoded bitmap stay in instance fields after
 * each intent. The static resizeBitmap helper shrinks a bitmap with RenderScript, first blurring
 * and then resampling bicubically; the RenderScript context it takes stays owned by the caller.
 */
package com.g.ralvatia.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.ScriptIntrinsicResize;
import androidx.renderscript.Type;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteFilesIntentService extends IntentService {

    public String thumbnailPath;
    public String imagePath;
    public Bitmap bitmap;
    public File imageFile;
    public File thumbnailFile;

    public WriteFilesIntentService() {
        super("WriteFilesIntentService");
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

 static public Bitmap resizeBitmap(RenderScript rs, Bitmap bitmap, int newWidth) {

        Bitmap.Config config = bitmap.getConfig();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Keeps the aspect ratio: width 1000, height 500 and newWidth 200 give a ratio of 2.0 and
        // a newHeight of 100.
        int newHeight = (int) (newWidth / (width / (float) height));
        // The radius grows with the shrink factor. Going from 1000 to 200 gives a factor of 5 and
        // a radius of 5 / π × 2.5 − 1.5 ≈ 2.48. The clamp keeps it within 0.0001 to 25, the range
        // the blur intrinsic accepts, so a factor of 1, which gives about −0.70, becomes 0.0001.
        float radius = (width / (float) newWidth) / (float) Math.PI * 2.5f - 1.5f;
        radius = Math.min(25, Math.max(0.0001f, radius));

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // Blurring before the downscale softens fine detail that the resample would otherwise
        // alias.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);

        // Only clean up the allocations with destroy(). The renderscript itself should be
        // cleaned up by whatever initiated it in the first place, so we don't call destroy on it
        // here
        input.destroy();
        script.destroy();

        // Create the final output bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(newWidth, newHeight, config);

        // Create allocation for the final output bitmap and then create a resize script
        Allocation outputAlloc = Allocation.createTyped(
                rs,
                Type.createXY(rs, output.getElement(), newWidth, newHeight)
        );

        ScriptIntrinsicResize resizeScript = ScriptIntrinsicResize.create(rs);
        resizeScript.setInput(output);

        // Reads the blurred allocation and writes newWidth × newHeight pixels into outputAlloc,
        // which is then copied into the result bitmap.
        resizeScript.forEach_bicubic(outputAlloc);

        // Copy stored data back to bitmap

        outputAlloc.copyTo(outputBitmap);

        // Clean up the allocations and Renderscript objects
        output.destroy();
        outputAlloc.destroy();
        resizeScript.destroy();
        return outputBitmap;

    }
    @Override
    public void onHandleIntent(Intent intent) {

        byte[] editbyteArray = intent.getByteArrayExtra("newBitmap");
        // The "newBitmap" extra must be present; both files are written from the bitmap decoded
        // here.
        bitmap = BitmapFactory.decodeByteArray(editbyteArray, 0, editbyteArray.length);

        // Two intents handled within the same second get the same names, so the second one's files
        // replace the first one's.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/Pictures/HeyHub/");
            if (!file.exists()) {
                file.mkdirs();
            }
            imagePath = file + "/editedImage_" + timeStamp + ".png";
            imageFile = new File(imagePath);

            // Any existing file of that name is deleted and a fresh empty one created before
            // writing.
            if(imageFile.exists())
                imageFile.delete();

            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            } finally {
                fileOutputStream.close();
            }

            //Create its thumbnail file
            try {

                File thumbnailDirectory = new File(Environment.getExternalStorageDirectory() + "/Pictures/HeyHub/");

                if (!thumbnailDirectory.exists()) {
                    thumbnailDirectory.mkdirs();
                }

                thumbnailPath = thumbnailDirectory + "/picthumbnail_" + timeStamp + ".png";
                thumbnailFile = new File(thumbnailPath);

                if (thumbnailFile.exists())
                    thumbnailFile.delete();

                thumbnailFile.createNewFile();


                FileOutputStream thumbnailFileOutputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The full image is encoded to PNG again in memory and decoded back, giving the
                // bitmap that gets scaled.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] imageData = byteArrayOutputStream.toByteArray();
                try {
                    thumbnailFileOutputStream = new FileOutputStream(thumbnailFile);
                    //Scale the thumbnail to half the size of the image
                    InputStream is = new ByteArrayInputStream(imageData);
                    Bitmap thumbnailBitmap = BitmapFactory.decodeStream(is);
                    // Half size by integer division, with filtering on: 1080 × 1920 gives 540 ×
                    // 960, and an odd width of 1081 also gives 540.
                    Bitmap newThumbnailBitmap = Bitmap.createScaledBitmap(thumbnailBitmap,
                            bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                    newThumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbnailFileOutputStream);

                } catch (Exception ex) {
                    // A failure while writing the thumbnail is only printed, and the full-size
                    // image already written stays in place.
                    ex.printStackTrace();
                } finally {
                    try {
                        byteArrayOutputStream.close();
                        if (thumbnailFileOutputStream != null)
                            thumbnailFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A failure anywhere in the sequence is logged and the intent ends, with nothing
            // reported back to the sender.
            Log.e("TAG", "Exception in photoEdit", e);
        }

    }



}
