package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.drawView.imageeditor.ColorPickerAdapter;
import com.g.ralvatia.interfaces.DrawInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draw editor over a photo or a looping video. A photo is saved with the drawing burnt in as the
 * post's local content (plus a thumbnail); for a video only the drawing is saved, as the overlay
 * image that the upload services later burn into the video (FfmpegOverlayService), together with
 * the drawing size under "drawWidth" / "drawHeight".
 */
public class DrawFragment extends Fragment {

    public static final int TARGET_THUMBNAIL_WIDTH = 320;
    public static final int TARGET_THUMBNAIL_HEIGHT = 480;
    /** Longest side a photo is decoded to for editing and saving. */
    public static final int MAX_PHOTO_SIZE = 1920;

    public DrawInterface drawInterface;
    public String temporaryUserpostID;
    public String imagePath;
    public String videoPath;
    public Bitmap photo;
    public DrawingView drawingView;
    public ImageView photoView;
    public VideoView videoView;
    public CheckBox addToProfileBox;

    public void setDrawInterface(DrawInterface drawInterface) {
        this.drawInterface = drawInterface;
    }

    public void setTemporaryUserpostID(String temporaryUserpostID) {
        this.temporaryUserpostID = temporaryUserpostID;
    }

    public void loadImage(String path) {
        imagePath = path;
        videoPath = null;
    }

    public void loadVideo(String path) {
        videoPath = path;
        imagePath = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reaction camera sets no id.
        if (TextUtils.isEmpty(temporaryUserpostID)) {
            temporaryUserpostID = SettingsController.generateTemporaryUserpostID();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);

        if (imagePath != null) {
            photo = decodePhoto(imagePath);
            photoView = new ImageView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setImageBitmap(photo);
            root.addView(photoView, matchParent());
        } else if (videoPath != null) {
            videoView = new VideoView(context);
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            // Centred and aspect-fitted, as the overlay service fits the video into the drawing.
            root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        List<Integer> colors = ColorPickerAdapter.getDefaultColors(context);
        drawingView = new DrawingView(context);
        // The picker marks its 10th colour as selected, so drawing starts with it.
        drawingView.setColor(colors.get(9));
        drawingView.setStrokeWidth(dp(6));
        root.addView(drawingView, matchParent());

        LinearLayout topBar = new LinearLayout(context);
        topBar.setPadding(dp(8), dp(24), dp(8), dp(8));
        topBar.addView(iconButton(android.R.drawable.ic_menu_close_clear_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawInterface != null) {
                    drawInterface.backDrawPressed();
                }
            }
        }), new LinearLayout.LayoutParams(dp(48), dp(48)));
        topBar.addView(new View(context), new LinearLayout.LayoutParams(0, dp(48), 1));
        topBar.addView(iconButton(android.R.drawable.ic_menu_revert, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        }), new LinearLayout.LayoutParams(dp(48), dp(48)));
        topBar.addView(iconButton(android.R.drawable.ic_menu_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        }), new LinearLayout.LayoutParams(dp(48), dp(48)));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setPadding(dp(8), dp(8), dp(8), dp(16));
        addToProfileBox = new CheckBox(context);
        addToProfileBox.setText("Add to profile");
        addToProfileBox.setTextColor(Color.WHITE);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("reaction")) {
            addToProfileBox.setVisibility(View.GONE);
        }
        bottomBar.addView(addToProfileBox);
        RecyclerView colorList = new RecyclerView(context);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(context, colors);
        colorAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int color) {
                drawingView.setColor(color);
            }
        });
        colorList.setAdapter(colorAdapter);
        bottomBar.addView(colorList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public final void done() {
        if (drawInterface == null || drawingView.getWidth() == 0) {
            return;
        }
        boolean addToProfile = addToProfileBox.isChecked();
        if (photo != null) {
            String contentPath = SettingsController.getPathForLocalContent(temporaryUserpostID);
            String thumbnailPath = SettingsController.getPathForLocalContentThumbnail(temporaryUserpostID);
            Bitmap merged = mergeDrawingOntoPhoto();
            if (!saveBitmap(merged, contentPath, Bitmap.CompressFormat.JPEG, 90)
                    || !saveBitmap(resizeBitmapToTargetSize(merged, TARGET_THUMBNAIL_WIDTH, TARGET_THUMBNAIL_HEIGHT), thumbnailPath, Bitmap.CompressFormat.JPEG, 35)) {
                showError();
                return;
            }
            drawInterface.photoDrawnOn(contentPath, thumbnailPath, addToProfile);
        } else if (videoPath != null) {
            String overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostID);
            if (!saveBitmap(drawingView.exportBitmap(), overlayPath, Bitmap.CompressFormat.PNG, 100)) {
                showError();
                return;
            }
            SettingsController.setAnyString(getActivity(), "drawWidth", String.valueOf((float) drawingView.getWidth()));
            SettingsController.setAnyString(getActivity(), "drawHeight", String.valueOf((float) drawingView.getHeight()));
            drawInterface.videoDrawnOn(videoPath, overlayPath, SettingsController.getPathForLocalContent(temporaryUserpostID), addToProfile);
        } else {
            showError();
        }
    }

    /**
     * The photo is shown fit-centred, so the part of the drawing over the photo is scaled back to
     * the photo's own pixels.
     */
    public final Bitmap mergeDrawingOntoPhoto() {
        Bitmap merged = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(photo, 0, 0, null);
        float scale = Math.min(drawingView.getWidth() / (float) photo.getWidth(), drawingView.getHeight() / (float) photo.getHeight());
        float left = (drawingView.getWidth() - photo.getWidth() * scale) / 2f;
        float top = (drawingView.getHeight() - photo.getHeight() * scale) / 2f;
        Rect shown = new Rect(Math.round(left), Math.round(top), Math.round(left + photo.getWidth() * scale), Math.round(top + photo.getHeight() * scale));
        canvas.drawBitmap(drawingView.exportBitmap(), shown, new Rect(0, 0, photo.getWidth(), photo.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return merged;
    }

    private void showError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "Sorry, the media could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /** Decodes at most MAX_PHOTO_SIZE on the longest side and turns it upright from its EXIF. */
    public static Bitmap decodePhoto(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_PHOTO_SIZE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Scales to fit inside targetWidth x targetHeight, keeping the aspect ratio. */
    public static Bitmap resizeBitmapToTargetSize(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(targetWidth / (float) bitmap.getWidth(), targetHeight / (float) bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a targetWidth x targetHeight bitmap with the source scaled to fit and centred;
     * the rest stays transparent.
     */
    public static Bitmap scalePreserveRatio(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        float scale = Math.min(targetWidth / (float) bitmap.getWidth(), targetHeight / (float) bitmap.getHeight());
        float left = (targetWidth - bitmap.getWidth() * scale) / 2f;
        float top = (targetHeight - bitmap.getHeight() * scale) / 2f;
        new Canvas(result).drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Lowers the JPEG quality step by step until the encoded picture is at most maxSizeKb
     * kilobytes (or the lowest quality is reached) and returns the re-decoded result.
     */
    public static Bitmap compressBitmapToFileSize(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (stream.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        byte[] bytes = stream.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private ImageView iconButton(int drawable, View.OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        button.setColorFilter(Color.WHITE);
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        button.setOnClickListener(listener);
        return button;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Finger painting: one path per stroke, each in the colour chosen when it started. */
    public static class DrawingView extends View {
        private final List<Path> paths = new ArrayList<>();
        private final List<Paint> paints = new ArrayList<>();
        private int color = Color.WHITE;
        private float strokeWidth = 12f;

        public DrawingView(Context context) {
            super(context);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void undo() {
            if (!paths.isEmpty()) {
                paths.remove(paths.size() - 1);
                paints.remove(paints.size() - 1);
                invalidate();
            }
        }

        /** The drawing alone, at the view's size, on a transparent background. */
        public Bitmap exportBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            drawPaths(new Canvas(bitmap));
            return bitmap;
        }

        private void drawPaths(Canvas canvas) {
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawPaths(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    Path path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    // A tap alone still leaves a dot.
                    path.lineTo(event.getX() + 0.1f, event.getY());
                    paths.add(path);
                    paints.add(paint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                    }
                    break;
                default:
                    return true;
            }
            invalidate();
            return true;
        }
    }
}
