/*
 * Static helpers for images and files. They copy files, directories and content URIs to paths, and
 * render video frames, images and views into bitmaps. They write bitmaps as JPEG files, byte
 * arrays or Base64 strings, and load profile pictures into ImageViews through Picasso. The
 * thumbnail and Base64 helpers resize through DrawFragment.resizeBitmapToTargetSize and compress
 * at JPEG quality 35, while writeBitmapToFile uses 100 and getBytesFromBitmap uses 50. The methods
 * share no state, and several of them print exceptions and return null or nothing instead of
 * throwing, so callers must check results.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.RoundedTransformation;
import com.g.ralvatia.fragments.DrawFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.io.FileUtils;

public class ImageUtilities {

    /**
     * Returns the raw pixel memory in the bitmap's own config layout, not an encoded image. The
     * buffer is sized rowBytes × height so every row fits, e.g. a 100 × 50 ARGB_8888 bitmap gives
     * 400 × 50 = 20000 bytes.
     */
    public static byte[] getPixelBytes(Bitmap b) {
        ByteBuffer buffer = ByteBuffer.allocate(b.getRowBytes() * b.getHeight());
        b.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return buffer.array();
    }
    /**
     * Creates missing parent directories and the destination file, then transfers the source's
     * full size from position 0. FileOutputStream truncates an existing destination, so no old
     * bytes remain past the new end. Both channels are closed in finally even when the transfer
     * throws, and IOExceptions reach the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if(!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        }
        finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Recurses into directories, copying each entry to the matching path under the destination.
     * Any exception is printed and swallowed, leaving the copy partially done.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir);

            // A directory recurses per child name, mapping src/x to dst/x, while a plain file goes
            // to copyFile, which makes the destination's parent directories. Directories therefore
            // appear only as their files are copied, and an empty source directory produces
            // nothing at the destination.
            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = (new File(dst, files[i]).getPath());
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {                //if any IO error occurs
            e.printStackTrace();
        }
    }


    /**
     * Reads the content URI through the context's ContentResolver and writes it with commons-io to
     * the file named by dstDir, which is a file path and not a directory. Failures are printed,
     * and the input stream is closed in finally.
     */
    public static void copyFileOrDirectory(Uri srcURI, String dstDir, Context baseContext) {
        InputStream inputStream = null;
        try {
            inputStream = baseContext.getContentResolver().openInputStream(srcURI);
            FileUtils.copyInputStreamToFile(inputStream, new File(dstDir));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Draws the image at deAvatarURL over an early frame of the video onto a white canvas, after
     * resizing both to DrawFragment's target size. It writes the result as a quality 35 JPEG at
     * destinationURL and returns destinationURL, or null when any step throws.
     */
    public static String createThumbnailForVideoPost(String videoURL,
                                                     String deAvatarURL,
                                                     String destinationURL) {
        try {


            MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
            Bitmap bitmap1;
            // release runs in finally so the retriever's native resources are freed even when
            // setDataSource or frame extraction throws.
            try {
                mMMR.setDataSource(videoURL);

                //get the sync frame closest to 10 milliseconds
                bitmap1 = mMMR.getFrameAtTime(10000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                mMMR.release();
            }
            Bitmap deAvaBitmap = BitmapFactory.decodeFile(deAvatarURL);

            int TARGET_THUMBNAIL_WIDTH = DrawFragment.TARGET_THUMBNAIL_WIDTH;
            int TARGET_THUMBNAIL_HEIGHT = DrawFragment.TARGET_THUMBNAIL_HEIGHT;

            bitmap1 = DrawFragment.resizeBitmapToTargetSize(bitmap1, TARGET_THUMBNAIL_WIDTH, TARGET_THUMBNAIL_HEIGHT);
            deAvaBitmap = DrawFragment.resizeBitmapToTargetSize(deAvaBitmap, TARGET_THUMBNAIL_WIDTH, TARGET_THUMBNAIL_HEIGHT);

            // The output takes the resized frame's dimensions; ARGB_8888 keeps alpha while
            // drawing, though the JPEG written later has none.
            Bitmap alteredBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);

            File file = new File(destinationURL);

            // The existing file is deleted and recreated so the JPEG starts from an empty file; a
            // createNewFile failure returns null before anything is drawn.
            if (file.exists()){
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(file)) {

                Canvas canvas = new Canvas(alteredBitmap);

                // White goes down first so areas the frame leaves transparent come out white
                // rather than undefined in the alpha-free JPEG.
                canvas.drawColor(Color.WHITE);

                canvas.drawBitmap(bitmap1, 0, 0, null);

                // The overlay is drawn last from the top-left corner, so its opaque pixels cover
                // the frame and its transparent pixels let the frame show through.
                canvas.drawBitmap(deAvaBitmap, 0, 0, null);

                alteredBitmap.compress(Bitmap.CompressFormat.JPEG, 35, fo);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    bytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return destinationURL;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Reads an image, resizes it to 320 by 480 and writes it as a quality 35 JPEG, returning
     * destinationURL, or null when file setup or writing the thumbnail fails.
     */
    public static String createThumbnailFromImage(String imageURL, String destinationURL) {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(imageURL);

            File file = new File(destinationURL);

            // Deleting and recreating gives an empty target; an IOException from createNewFile
            // reaches the outer catch and returns null.
            if(file.exists()){
                file.delete();
            }

            file.createNewFile();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            //write the bytes in file
            try (FileOutputStream fo = new FileOutputStream(file)) {

                // Resizing sits inside the inner try, so an exception there returns null and
                // leaves the just-created file empty.
                Bitmap alteredBitmap = DrawFragment.resizeBitmapToTargetSize(bitmap, 320, 480);

                alteredBitmap.compress(Bitmap.CompressFormat.JPEG, 35, fo);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    bytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return destinationURL;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes a quality 100 JPEG, creating or truncating the file at destinationURL; errors are
     * only printed, so callers cannot tell whether the file was written.
     */
    public static void writeBitmapToFile(Bitmap bmp, String destinationURL) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(destinationURL);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                if (out != null) {
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no URL, the bundled user icon is loaded and then tinted with the theme primary color
     * using MULTIPLY. With a URL, the remote image loads with that icon as placeholder and error
     * image, and no tint is set. resizeToWidth and resizeToHeight go to resizeDimen, so they are
     * dimension resource ids, not pixel sizes. The first RoundedTransformation argument is
     * diminsionPX × 0.38196601125 truncated, e.g. 100 gives 38.
     */
    public static void displayProfileImage(Context context, ImageView imageView,
            int diminsionPX, String profilePicURL, int resizeToWidth, int resizeToHeight, int borderSizePX ) {

        if(profilePicURL == null || profilePicURL.length() <= 0) {

            Picasso.get().load(R.drawable.icon_user)
                    .transform(new RoundedTransformation((int)(diminsionPX * 0.38196601125), 5, true, borderSizePX))
                    .centerCrop().resizeDimen(resizeToWidth, resizeToHeight).placeholder(
                    R.drawable.icon_user).error(R.drawable.icon_user).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The same tint is applied in onError, so the icon is tinted whether or not
                    // the load succeeds; parseColor throws IllegalArgumentException for an
                    // unparseable configured color.
                    int colorFilter = Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor());
                    imageView.setColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY);
                }

                @Override
                public void onError(Exception e) {
                    int colorFilter = Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor());
                    imageView.setColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY);
                }
            });

        } else {
            Picasso.get()
                    .load(profilePicURL)
                    .transform(new RoundedTransformation((int)(diminsionPX * 0.38196601125), 5, true, borderSizePX))
                    .centerCrop().resizeDimen(resizeToWidth, resizeToHeight)
                    .placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user)
                    .into(imageView);
        }

    }

    /**
     * Follows the overload above without a border size, except that the no-URL icon is tinted with
     * the theme primary text color.
     */
    public static void displayProfileImage(Context context, ImageView imageView, int diminsionPX,
                                           String profilePicURL, int resizeToWidth, int resizeToHeight ) {

        if(profilePicURL == null || profilePicURL.length() <= 0) {

            Picasso.get().load(R.drawable.icon_user)
                    .transform(new RoundedTransformation((int)(diminsionPX * 0.38196601125), 5, true))
                    .centerCrop().resizeDimen(resizeToWidth, resizeToHeight).placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    int colorFilter = Color.parseColor(AppConfigController.getInstance(context)
                            .getThemePrimaryTextColor());
                    imageView.setColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY);
                }

                @Override
                public void onError(Exception e) {
                    int colorFilter = Color.parseColor(AppConfigController.getInstance(context)
                            .getThemePrimaryTextColor());
                    imageView.setColorFilter(colorFilter, PorterDuff.Mode.MULTIPLY);
                }
            });

        } else {
            Picasso.get()
                    .load(profilePicURL)
                    .transform(new RoundedTransformation((int)(diminsionPX * 0.38196601125), 5, true))
                    .centerCrop().resizeDimen(resizeToWidth, resizeToHeight)
                    .placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user)
                    .into(imageView);
        }

    }

    /**
     * The view must already be laid out with a positive width and height, because createBitmap
     * rejects zero sizes.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // Painting the background first, or white when there is none, keeps areas the view leaves
        // transparent from staying transparent in the bitmap.
        if (bgDrawable!=null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    public static boolean doesFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Get screenshot of a view.
     *
     * @param v
     *            The view.
     * @param scaleWidth
     *            Width in px of the snapshot; null is returned unless it is positive.
     * @param scaleHeight
     *            Height in px of the snapshot; null is returned unless it is positive.
     * @param scaleX
     *            X Axis position to start taking the snapshot.
     * @param scaleY
     *            Y Axis position to start taking the snapshot.
     * @param downScale
     *            Scale factor for the image. e.g. Original width of view: 1024
     *            If downScale = 4, thenreturned image = 256
     * @return The screenshot as a bitmap.
     */
    public static Bitmap drawViewToBitmap(View v,
                                          int scaleWidth,
                                          int scaleHeight,
                                          float scaleX,
                                          float scaleY,
                                          int downScale) {
        // A non-positive divisor is rejected before any size or offset is derived from it.
        if (downScale <= 0) {
            throw new IllegalArgumentException("downSampleFactor must be greater than 0.");
        }

        if (scaleWidth > 0 && scaleHeight > 0) {
            // The snapshot spans from (scaleX, scaleY) to (scaleWidth, scaleHeight) in view
            // pixels, shrunk by downScale. For example, scaleWidth 1024, scaleX 0 and downScale 4
            // give width 256, and scaleX 100 gives (1024 − 100) / 4 = 231.
            int width = (int) ((scaleWidth - scaleX) / downScale);
            int height = (int) ((scaleHeight - scaleY) / downScale);

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Translating by the already divided offset before scaling maps view point (scaleX,
            // scaleY) to the bitmap origin. With scaleX 100 and downScale 4, x 100 scales to 25
            // and the −25 shift brings it to 0.
            c.translate(-scaleX / downScale, -scaleY / downScale);
            c.scale(1 / (float) downScale, 1 / (float) downScale);

            Paint mPaint = new Paint();
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.BLACK);
            // drawPaint fills the whole canvas with opaque black before the view is drawn over it.
            c.drawPaint(mPaint);
            v.draw(c);

            return bmp;
        }
        return null;
    }

    /**
     * Returns encoded quality 50 JPEG bytes, unlike getPixelBytes and getBitmapBytes, which return
     * raw pixel data.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }

    /**
     * rows is (int) sqrt(10) = 3, so the bitmap is cut into a 3 × 3 grid of tiles of width/3 by
     * height/3. Each tile's raw bytes are appended left to right, then top to bottom, so the
     * result is grouped by tile rather than by whole image row; e.g. 300 × 300 gives nine 100 ×
     * 100 tiles. When a side is not a multiple of 3, the leftover edge pixels are not copied and
     * the array's final bytes stay zero.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap) {

        try {

            int byteCount = bitmap.getRowBytes() * bitmap.getHeight();

            int maxBatch = 10;

            byte[] oriImagebytes = new byte[byteCount];

            int rows = (int) Math.sqrt(maxBatch);

            int bmYPos = 0;
            int bmXPos = 0;
            int arrayPos = 0;

            int height = bitmap.getHeight() / rows;
            int width = bitmap.getWidth() / rows;

            for(int i = 0; i < rows; i++) {
                // bmXPos restarts at each tile row while bmYPos advances by one tile height after
                // the row.
                bmXPos = 0;

                for(int j = 0; j < rows; j++) {
                    //split bitmap
                    Bitmap chunkedBitmap = Bitmap.createBitmap(bitmap, bmXPos, bmYPos,
                            width, height);
                    byte[] chunkBytes = getPixelBytes(chunkedBitmap);

                    System.arraycopy(chunkBytes, 0, oriImagebytes, arrayPos, chunkBytes.length);

                    arrayPos += chunkBytes.length;

                    bmXPos += width;

                    // Each tile is recycled once its bytes are copied, so tile bitmaps do not
                    // accumulate during the loop.
                    chunkedBitmap.recycle();
                }

                bmYPos += height;
            }

            return oriImagebytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Produces the same 320 × 480, quality 35 JPEG as the thumbnail helpers, returned as one
     * Base64 string; NO_WRAP inserts no line breaks.
     */
    public static String getBase64ImageFromBitmap(Bitmap bitmap) {

        try {

            Bitmap resizedBM = DrawFragment.resizeBitmapToTargetSize(bitmap, 320, 480);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            resizedBM.compress(Bitmap.CompressFormat.JPEG, 35, outputStream);

            byte[] byteArray = outputStream.toByteArray();

            return Base64.encodeToString(byteArray, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the file at imageURL, then encodes it exactly as getBase64ImageFromBitmap does.
     */
    public static String getBase64ImageFromPath(String imageURL) {

        try {

            Bitmap bitmap = BitmapFactory.decodeFile(imageURL);

            Bitmap resizedBM = DrawFragment.resizeBitmapToTargetSize(bitmap, 320, 480);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            resizedBM.compress(Bitmap.CompressFormat.JPEG, 35, outputStream);

            byte[] byteArray = outputStream.toByteArray();

            return Base64.encodeToString(byteArray, Base64.NO_WRAP);

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
