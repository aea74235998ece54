package com.g.ralvatia.objectRecognition.detection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.CameraView;

/**
 * The camera preview of object detection; its frames go to the ConnectionCallback. The host
 * pauses it (camera closed, preview frozen) while results are shown and resumes it on refresh.
 */
public class DetectionCameraFragment extends CameraConnectionFragment {

    public CameraView cameraView;
    public boolean paused;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cameraView = new CameraView(inflater.getContext());
        cameraView.addFrameProcessor(this);
        return cameraView;
    }

    public void pauseCamera() {
        paused = true;
        if (cameraView != null) {
            cameraView.close();
        }
    }

    public void resumeCamera() {
        paused = false;
        if (cameraView != null && isResumed()) {
            cameraView.open();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!paused) {
            cameraView.open();
        }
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
        cameraView = null;
    }
}
