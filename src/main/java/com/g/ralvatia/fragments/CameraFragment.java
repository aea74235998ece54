package com.g.ralvatia.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.CameraInterface;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

/**
 * Full-screen camera shared by the media screens: a tap on the shutter takes a photo, holding it
 * records a video until release (not for the "image_only" media type). The file is written to the
 * raw-content path of the temporary userpost id and reported through the CameraInterface.
 */
public class CameraFragment extends Fragment {

    public CameraInterface cameraInterface;
    public String temporaryUserpostID;
    public String mediaType = "";
    public CameraView cameraView;
    public ImageView flashButton;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    public void setCameraInterface(CameraInterface cameraInterface) {
        this.cameraInterface = cameraInterface;
    }

    public void setTemporaryUserpostID(String temporaryUserpostID) {
        this.temporaryUserpostID = temporaryUserpostID;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public final boolean isImageOnly() {
        return !TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image_only");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);

        cameraView = new CameraView(inflater.getContext());
        // Photos in video mode are preview snapshots, so switching between photo and video needs no
        // camera restart.
        cameraView.setMode(isImageOnly() ? Mode.PICTURE : Mode.VIDEO);
        cameraView.setAudio(isImageOnly() ? Audio.OFF : Audio.ON);
        cameraView.addCameraListener(new CaptureListener());
        root.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int size = dp(48);
        LinearLayout topBar = new LinearLayout(inflater.getContext());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setPadding(dp(8), dp(24), dp(8), dp(8));
        ImageView backButton = iconButton(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView.isTakingVideo()) {
                    cameraView.stopVideo();
                }
                if (cameraInterface != null) {
                    cameraInterface.onBackPressed();
                }
            }
        });
        topBar.addView(backButton, new LinearLayout.LayoutParams(size, size));
        topBar.addView(new View(inflater.getContext()), new LinearLayout.LayoutParams(0, size, 1));
        flashButton = iconButton(android.R.drawable.ic_menu_view);
        flashButton.setAlpha(0.5f);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });
        topBar.addView(flashButton, new LinearLayout.LayoutParams(size, size));
        ImageView swapButton = iconButton(android.R.drawable.ic_menu_rotate);
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cameraView.isTakingVideo()) {
                    cameraView.toggleFacing();
                }
            }
        });
        topBar.addView(swapButton, new LinearLayout.LayoutParams(size, size));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        View shutter = new View(inflater.getContext());
        final GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(5), Color.WHITE);
        ring.setColor(Color.argb(60, 255, 255, 255));
        shutter.setBackground(ring);
        setupShutter(shutter, ring);
        FrameLayout.LayoutParams shutterParams = new FrameLayout.LayoutParams(dp(76), dp(76), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = dp(40);
        root.addView(shutter, shutterParams);
        return root;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupShutter(View shutter, final GradientDrawable ring) {
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraView.isTakingVideo()) {
                    return;
                }
                if (cameraView.getMode() == Mode.VIDEO) {
                    cameraView.takePictureSnapshot();
                } else {
                    cameraView.takePicture();
                }
            }
        });
        if (isImageOnly()) {
            return;
        }
        shutter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ring.setColor(Color.RED);
                cameraView.takeVideo(new File(outputPath()));
                return true;
            }
        });
        // Releasing the shutter ends a recording that a long press started.
        shutter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && cameraView.isTakingVideo()) {
                    ring.setColor(Color.argb(60, 255, 255, 255));
                    cameraView.stopVideo();
                }
                return false;
            }
        });
    }

    private void toggleFlash() {
        Flash on = cameraView.getMode() == Mode.VIDEO ? Flash.TORCH : Flash.ON;
        boolean turnOn = cameraView.getFlash() == Flash.OFF;
        cameraView.setFlash(turnOn ? on : Flash.OFF);
        flashButton.setAlpha(turnOn ? 1f : 0.5f);
    }

    /**
     * Without a temporary id (the reaction camera sets none) one is made, so every capture still
     * gets its own file.
     */
    public final String outputPath() {
        String id = temporaryUserpostID;
        if (TextUtils.isEmpty(id)) {
            id = SettingsController.generateTemporaryUserpostID();
        }
        return SettingsController.getPathForRawContent(id);
    }

    private ImageView iconButton(int drawable) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        button.setColorFilter(Color.WHITE);
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraView.destroy();
    }

    private class CaptureListener extends CameraListener {
        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            result.toFile(new File(outputPath()), new FileCallback() {
                @Override
                public void onFileReady(@Nullable File file) {
                    if (file != null && cameraInterface != null) {
                        cameraInterface.photoTaken(file.getAbsolutePath());
                    }
                }
            });
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            if (cameraInterface != null) {
                cameraInterface.videoTaken(result.getFile().getAbsolutePath());
            }
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Camera error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
