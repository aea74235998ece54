package com.g.ralvatia.custom_views.MediaPicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Opens the system picker for a photo or video ("image_only" allows photos alone) and reports the
 * picked Uri by its kind: photo, video or any other file. It removes itself once the picker is
 * closed.
 */
public class MediaSelectFragment extends Fragment {

    public static final int PICK_MEDIA = 4141;

    public MediaSelectInterface mediaSelectInterface;
    public String mediaType = "";
    public boolean pickerOpened;

    public interface MediaSelectInterface {
        void photoSelected(Uri mediaFileUri);

        void videoSelected(Uri mediaFileUri);

        void fileSelected(Uri mediaFileUri);
    }

    public void setMediaSelectInterface(MediaSelectInterface mediaSelectInterface) {
        this.mediaSelectInterface = mediaSelectInterface;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!pickerOpened) {
            pickerOpened = true;
            openPicker();
        }
    }

    public final void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("image_only")) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        try {
            startActivityForResult(intent, PICK_MEDIA);
        } catch (ActivityNotFoundException e) {
            close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_MEDIA) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null && mediaSelectInterface != null) {
            String type = requireContext().getContentResolver().getType(uri);
            if (type == null) {
                type = "";
            }
            if (type.startsWith("image/")) {
                mediaSelectInterface.photoSelected(uri);
            } else if (type.startsWith("video/")) {
                mediaSelectInterface.videoSelected(uri);
            } else {
                mediaSelectInterface.fileSelected(uri);
            }
        }
        close();
    }

    public final void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
