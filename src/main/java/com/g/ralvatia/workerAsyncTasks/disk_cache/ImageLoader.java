/*
 * Shows thumbnails in ImageViews by checking an in-memory cache of soft bitmap references and, on
 * a miss, loading the bitmap in the background and fading it in. The constructor fills the static
 * options, sample size and file cache, so one instance must be built before any static loader
 * method runs. DisplayImage starts an ImageLoadTask. That task reads the memory cache and, on a
 * miss, sets a placeholder and starts a TransitionTask. The TransitionTask decodes a cached file
 * or grabs a video frame, stores the result in the memory cache and cross-fades it in. All loaders
 * share every cache and option.
 */
package com.g.ralvatia.workerAsyncTasks.disk_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.g.ralvatia.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {

    /**
     * Static, so all ImageLoader instances and both task classes read and write one cache, keyed
     * by entry string and sample size.
     */
    public static MemoryCacheNew memoryCache = new MemoryCacheNew();
    /**
     * These three are set only by the constructor; before then decodeFile, loadBitmap and
     * clearCache meet null fields and throw.
     */
    public static FileCache fileCache;
    public static BitmapFactory.Options options;
    public static int sampleSize;


    public static Bitmap getBitmap(String loadedImageEntry) {
        return loadBitmap(loadedImageEntry);
    }

    public static int getSampleSize() {
        return sampleSize;
    }

    public static MemoryCacheNew getMemoryCache() {
        return memoryCache;
    }

    /**
     * Drops the in-memory references and deletes every file in the cache directory.
     */
    public static void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

    public static void clearMemory() {
        memoryCache.clear();
    }

    /**
     * Decode image file
     **/
    public static Bitmap decodeFile(File f) {
        // Every failure, including a missing file, ends in the null return below; with
        // inSampleSize 4 a 2000x1600 file decodes to about 500x400.
        try (FileInputStream in = new FileInputStream(f)) {
            // decode with the shared options (inSampleSize, RGB_565)
            return BitmapFactory.decodeStream(in, null, options);

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
            // Out of memory is swallowed after a collection hint, so the caller gets null and
            // falls back to frame extraction.
            System.gc();
        }

        return null;
    }

    /**
     * Each new instance replaces the shared static options and file cache, so the last-built
     * loader's sample size applies to every caller.
     */
    public ImageLoader(Context ctx, int sampleSize) {
        fileCache = new FileCache(ctx);

        options = new BitmapFactory.Options();
        ImageLoader.sampleSize = sampleSize;
        options.inSampleSize = sampleSize;
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inInputShareable = true;
        options.inDither = false;
    }

    /**
     * The third argument becomes the tasks' checkTag flag. When it is true, the result is shown
     * only if the view's String tag equals uri.
     */
    public void DisplayImage(String uri, ImageView imageView, boolean cached) {
        //Look in the memory cache first, then load the image on demand.
        try {
            new ImageLoadTask(imageView, uri, cached).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void DisplayImage(String uri, ImageView imageView) {
        DisplayImage(uri, imageView, true);
    }

    /**
     * Loads the bitmap from the file cache, or else takes a frame of the video at the given path.
     */

    public static Bitmap loadBitmap(String entry) {

        //Check the file cache for the image
        File f = fileCache.getFile(entry);
        // getFile always returns a File object, so a file that does not exist surfaces as
        // FileNotFoundException in decodeFile, which gives null and falls through to frame
        // extraction.
        if (f != null) {
            //Get the bitmap for this entry
            Bitmap b = decodeFile(f);
            if (b != null)
                return b;
        }

        //Image not found
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload with a header map treats the string as a URI, so remote video addresses
            // work as well as local paths.
            retriever.setDataSource(entry, new HashMap<>());
            // The time is in microseconds, so this asks for the frame nearest to one second; a
            // null frame throws below and the method returns null.
            Bitmap bm = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST);


            //Convert to byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality is on a 0 to 100 scale, so this round trip yields a heavily compressed
            // frame; it is decoded without the shared options.
            bm.compress(Bitmap.CompressFormat.JPEG, 3, baos);
            byte[] byteArray = baos.toByteArray();
            //Decode it
            Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));

            //Scale down to a quarter of the frame's size
            decoded = Bitmap.createScaledBitmap(decoded, bm.getWidth() / 4, bm.getHeight() / 4, true);

            // Each side is divided by 4 with integer division, so a 1920x1080 frame comes back as
            // 480x270, a sixteenth of the pixels.
            return decoded;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs on every path, so the retriever is freed whether or not a frame was
                // produced.
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Inner, not static, so it is built from an ImageLoader instance, as the constructor does.
     */
    public class FileCache {
        public File cacheDir;

        public FileCache(Context context) {

            //Find the dir to save cached images
            String sdState = Environment.getExternalStorageState();
            // Uses a "cache" subfolder of the app's external cache when external storage is
            // mounted, otherwise the internal cache directory.
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(context.getExternalCacheDir(), "cache");
            } else {
                cacheDir = context.getCacheDir();
            }

            if (!cacheDir.exists())
                cacheDir.mkdirs();
        }

        public void clear() {
            // listFiles returns null if the directory cannot be listed.
            File[] files = cacheDir.listFiles();
            for (File f : files)
                f.delete();
        }

        public File getFile(String url) {
            // The entry's String hashCode is the file name, so entries with equal hashes share one
            // file.
            String filename = String.valueOf(url.hashCode());
            return new File(cacheDir, filename);

        }

    }


    /**
     * Runs the memory-cache lookup off the UI thread and, on a hit, sets the bitmap on the UI
     * thread.
     */
    public static class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        public ImageView imageView;
        public String url;
        public boolean checkTag;

        public ImageLoadTask(ImageView imageView, String url, boolean checkTag) {
            this.imageView = imageView;
            this.url = url;
            this.checkTag = checkTag;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            return ImageLoader.getMemoryCache().get(url, ImageLoader.getSampleSize());
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);

                } else {
                    // The placeholder must be set before the TransitionTask is built, because that
                    // constructor captures the current drawable as the fade's start.
                    imageView.setImageResource(R.color.black_50);
                    new TransitionTask(imageView, url, checkTag).execute();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }


    public static class TransitionTask extends AsyncTask<Void, Void, TransitionDrawable> {

        public ImageView imageView;
        public Drawable oldDrawable;
        public String url;
        public Bitmap bitmap;
        public boolean checkTag;
        public String tag;

        /**
         * The view's drawable and String tag are read here, on the calling thread, when the task
         * is created.
         */
        public TransitionTask(ImageView imageView, String url, boolean check) {
            this.imageView = imageView;
            this.url = url;
            this.checkTag = check;
            oldDrawable = imageView.getDrawable();
            if (imageView.getTag() instanceof String)
                tag = (String) imageView.getTag();
        }

        @Override
        public TransitionDrawable doInBackground(Void... params) {


            TransitionDrawable currentDrawable = null;
            try {
                // With checkTag set and no String tag, tag is null. The resulting exception is
                // caught, and null is returned.
                if (checkTag && !tag.equals(url))
                    return null;

                //So it can be transitioned
                bitmap = ImageLoader.getBitmap(url);
                if (bitmap != null) {
                    // Cached under the current sample size, so a later lookup with another sample
                    // size misses.
                    ImageLoader.getMemoryCache().put(url, bitmap, ImageLoader.getSampleSize());

                    // When the view already holds a TransitionDrawable, null is returned and the
                    // view keeps its drawable, though the bitmap is still cached.
                    if (!(oldDrawable instanceof TransitionDrawable)) {
                        Drawable[] array = {oldDrawable, new BitmapDrawable(bitmap)};
                        currentDrawable = new TransitionDrawable(array);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return currentDrawable;


        }

        @Override
        public void onPostExecute(TransitionDrawable transitionDrawable) {

            if (transitionDrawable != null) {
                try {
                    // Checked again because the view may have been given another entry's tag while
                    // the load ran.
                    if (!checkTag || ((String) imageView.getTag()).equals(url)) {
                        imageView.setImageDrawable(transitionDrawable);
                        // Fades from the captured old drawable to the new bitmap over 300 ms.
                        transitionDrawable.startTransition(300);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else {
                if (checkTag) {
                    try {

                        if (!((String) imageView.getTag()).equals(url))
                            return;


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
    }

    public static class MemoryCacheNew {

        /**
         * Pairs a softly referenced bitmap with the sample size it was produced under.
         */
        public static class MemoryEntry {
            public int sampleSize;
            public SoftReference<Bitmap> bitmapRef;


            public MemoryEntry(Bitmap bitmap, int sampleSize) {
                this.bitmapRef = new SoftReference<>(bitmap);
                this.sampleSize = sampleSize;
            }
        }


        public HashMap<String, MemoryEntry> entries = new HashMap<>();

        public void clear() {
            entries.clear();
        }

        /**
         * Returns null when the key is absent, maps to null, has another sample size, or its
         * bitmap has been collected.
         */
        public Bitmap get(String id, int sampleSize) {
            if (!entries.containsKey(id))
                return null;
            if (entries.get(id) == null)
                return null;
            if (entries.get(id).sampleSize != sampleSize)
                return null;
            return entries.get(id).bitmapRef.get();
        }

        public void put(String id, Bitmap bitmap, int sampleSize) {
            entries.put(id, new MemoryEntry(bitmap, sampleSize));
        }

    }
}
