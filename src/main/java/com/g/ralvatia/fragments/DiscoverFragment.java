/*
 * Shows a live camera preview and, about once a second while processing is active, takes a
 * picture, centre-crops it to 224x224 and classifies it. Up to five of the resulting labels are
 * matched against entries loaded from a JSON asset, and the matches are shown in a horizontal
 * list. The camera opens only after a permission check, 100 ms after the fragment appears in the
 * pager or resumes, and it closes when the fragment disappears or pauses. A background
 * HandlerThread reposts captureTask, and processingActive, guarded by frameLock, decides whether
 * each run takes a picture. Labels arrive from classifyFrame or from the frame processor's
 * onSuccess, and both paths end in updateDetectedObjects. Tapping a list item opens a hub event,
 * audio or chat screen.
 */
package com.g.ralvatia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.PlayAudioActivity;
import com.g.ralvatia.adapter.DiscoverDetectedObjectsAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.objectRecognition.ObjectRecognition;
import com.g.ralvatia.objectRecognition.ObjectRecognitionFrameProcessor;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ListPaddingDecoration;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends IntroFragment implements ObjectRecognitionFrameProcessor.ObjectRecognitionProcessorInterface {

    /**
     * Modes understood by resizeBitmap; onPictureTaken uses only RESIZE_CENTRE_CROP.
     */
    public enum ResizeMode {RESIZE_FIT, RESIZE_INSIDE, RESIZE_EXACT, RESIZE_CENTRE_CROP};

    public static final String TAG = DiscoverFragment.class.getSimpleName();
    public Context context;
    /**
     * Request code passed to requestPermissions when asking for the camera.
     */
    public static final int RC_DISCOVER_FRAGMENT_PERMISSIONS = 10021;
    /**
     * Created by startBackgroundThread and set back to null by stopBackgroundThread; captureTask
     * stops rescheduling itself once it is null.
     */
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public LayoutInflater layoutInflater;
    public ViewGroup container;
    /**
     * Guards processingActive, which is read by captureTask on the background thread and written
     * by start/stopBackgroundThread.
     */
    public final Object frameLock = new Object();

    // View
    public CameraView cameraView;
    public RecyclerView recyclerView;
    public FrameLayout permissionErrorFrame;

    /**
     * Set by openCamera and cleared by onPause, so onResume does not reopen a camera that is
     * already open.
     */
    public boolean cameraOpen = false;
    /**
     * True between onFragmentAppearedInViewPager and onFragmentDisappearedInViewPager; onResume
     * reopens the camera only while it is set.
     */
    public boolean visibleInPager = false;

    public DiscoverDetectedObjectsAdapter adapter;
    /**
     * Latest classifier output in confidence order as returned; only the first five entries are
     * matched.
     */
    public List<String> detectedLabels = new ArrayList<>();
    /**
     * Label list behind the adapter's current contents, compared against new results to skip
     * redundant refreshes.
     */
    public List<String> previousLabels = new ArrayList<>();
    public ImageClassifier imageClassifier;
    public boolean processingActive = false;
    /**
     * Replaced in onCreateView by the list parsed from the asset; every detected label is matched
     * against these entries.
     */
    public ArrayList<ObjectRecognition> recognitions = new ArrayList<>();
    public String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA};
    /**
     * Number of permission prompts shown so far; after two, checkCameraPermissions shows the error
     * frame instead of prompting again.
     */
    public int permissionRequestCount = 0;
    /**
     * Any positive value makes checkCameraPermissions show the error frame rather than ask again.
     */
    public int deniedCount = 0;


    /**
     * Runs on the background looper and takes a picture only while processingActive is set. It
     * then reposts itself 1000 ms later, forming a chain that ends once stopBackgroundThread quits
     * the looper and clears the handler.
     */
    public Runnable captureTask = new Runnable() {
        @Override
        public void run() {
            synchronized (frameLock) {
                if (processingActive) {
                    takePicture();
                }
            }
            if (backgroundHandler != null) {
                backgroundHandler.postDelayed(captureTask, 1000); // Capture every second
            }
        }
    };



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents, resolving drawables and checking permissions;
        // checkCameraPermissions returns false while this is null.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View curView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Kept so showPermissionErrorView can inflate the placeholder after creation.
        this.layoutInflater = inflater;
        this.container = container;

        // Setup UI elements
        cameraView = curView.findViewById(R.id.cameraView);
        recyclerView = curView.findViewById(R.id.rv_detected);
        recyclerView.addItemDecoration(new ListPaddingDecoration(context));
        permissionErrorFrame = curView.findViewById(R.id.error_permission_frame);
        // Set up RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiscoverDetectedObjectsAdapter(context, recognitions);
        adapter.setListener(new DiscoverDetectedObjectsAdapter.OnDiscoveredObjectClickedListener() {
            @Override
            public void onListenClick(ObjectRecognition recognition) {
                Hub hub = recognition.getHub();
                if (hub != null) {
                    Intent activityIntent = new Intent(context, HubEventActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hub", hub);
                    activityIntent.putExtras(bundle);
                    startActivity(activityIntent);
                } else {
                    Intent intent = new Intent(context, PlayAudioActivity.class);
                    intent.putExtra("title", recognition.getTitle());
                    intent.putExtra("subtitle", recognition.getSubtitle());
                    intent.putExtra("image", recognition.getImage());
                    intent.putExtra("audio", recognition.getAudio());
                    startActivity(intent);

                }
            }

            @Override
            public void onReadClick(ObjectRecognition recognition) {
                // Copies name, id and joined flag from the item's chat, marks the copy as not
                // broadcasting, and saves it to the community list before opening the chat by id.
                final Chat newChat = new Chat(recognition.getChat().getChatName(), recognition.getChat().getChatId(), recognition.getChat().isIs_joined());
                newChat.setBroadcasting(false);
                // The thumbnail is an android.resource URL for the drawable named after the label;
                // if no such drawable exists, getIdentifier yields 0.
                newChat.setThumbnail(getURLForResource(getResourceId(recognition.getLabel())));
                SettingsController.addToCommunityList(context, newChat);
                Intent activityIntent = new Intent(context, ChatActivity.class);
                activityIntent.putExtra("communityId", newChat.getChatId());
                startActivity(activityIntent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is built, so the adapter receives the list object held before
        // this assignment.
        recognitions = loadJSONFromAsset();
        // Set camera picture listener
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        // Centre-crop and scale to 224x224 before classification; for example, a
                        // 640x480 picture becomes a 480x480 centre square and then 224x224.
                        bitmap = resizeBitmap(bitmap, 224, 224, ResizeMode.RESIZE_CENTRE_CROP);
                        classifyFrame(bitmap);
                    }
                });
            }
        });

        return curView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the classifier and camera when the fragment is destroyed.
        if (imageClassifier != null) {
            imageClassifier.close();
        }
        if (cameraView != null) {
            cameraView.destroy();
        }
    }

    @Override
    public void onSuccess(List<String> result) {
            this.detectedLabels = result;
            updateDetectedObjects();
    }

    @Override
    public void onError() {
    }




    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        visibleInPager = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkCameraPermissions()) {
                    openCamera();
                }
            }
        }, 100);

    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();
        stopCamera();
        visibleInPager = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBackgroundThread();
        cameraOpen = false;
        if (cameraView != null) {
            cameraView.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(visibleInPager && !cameraOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                if(checkCameraPermissions()) {
                    openCamera();
                }
                }
            }, 100);
        }
    }

    /**
     * Does nothing until the view exists. It hides the error frame, binds the camera to the view
     * lifecycle and builds the classifier once; on IOException the classifier stays null and
     * classifyFrame skips every frame. It then swaps in a fresh frame processor and starts the
     * capture thread.
     */
    public final void openCamera() {
        if(cameraView != null && getView() != null){
            if (permissionErrorFrame != null) {
                permissionErrorFrame.setVisibility(View.GONE);
            }
            cameraView.setLifecycleOwner(getViewLifecycleOwner());
            cameraOpen = true;
            cameraView.open();
            if (imageClassifier == null) {
                try {
                    imageClassifier = new ImageClassifier(getActivity());
                } catch (IOException e) {
                    Log.e(TAG, "Failed to initialize an image classifier.");
                }
            }
            ObjectRecognitionFrameProcessor processor = new ObjectRecognitionFrameProcessor(getActivity());
            processor.setObjectRecognitionProcessorInterface(this);
            cameraView.clearFrameProcessors();
            cameraView.addFrameProcessor(processor);
            startBackgroundThread();

        }
    }

    /**
     * Needs the view from onCreateView, since permissionErrorFrame is dereferenced directly.
     */
    public final void showPermissionError() {
        permissionErrorFrame.setVisibility(View.VISIBLE);
        showPermissionErrorView(permissionErrorFrame);
    }

    /**
     * processingActive is set under the lock before the first post, so the first run of
     * captureTask already takes a picture.
     */
    public final void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        synchronized (frameLock) {
            processingActive = true;
        }
        backgroundHandler.post(captureTask);
    }

    /**
     * Looks up a drawable in this package by name; getIdentifier returns 0 when none matches.
     */
    public final int getResourceId(String label) {
        return context.getResources().getIdentifier(label,
                "drawable",
                    context.getPackageName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser){
            onPause();
        }
    }

    /**
     * On API 18 and later, quitSafely lets messages already due finish and drops the delayed
     * captureTask repost; join then waits for the thread to end. The fields are cleared and
     * processing is turned off only if join is not interrupted.
     */
    public final void stopBackgroundThread() {
        if (backgroundThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundThread.quitSafely();
            } else {
                backgroundThread.quit();
            }
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
                synchronized (frameLock) {
                    processingActive = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the camera and removes frame processors but leaves the background thread and
     * cameraOpen as they are.
     */
    public final void stopCamera(){
        if (cameraView != null) {
            cameraView.close();
            // Clear the frame processors
            cameraView.clearFrameProcessors();
            Log.d(TAG, "Stop Camera");
        }
    }

    /**
     * Lists are equal when they have the same size and each position either matches or holds a
     * null on either side. Order matters: ["cup","pen"] vs ["pen","cup"] is unequal, but
     * ["cup",null] vs ["cup","pen"] is equal.
     */
    public final boolean labelsEqual(List<String> newLabels, List<String> previousLabels) {
        if (newLabels.size() != previousLabels.size()) {
            return false;
        }
        for (int i = 0; i < newLabels.size(); i++) {
            String newLabel = newLabels.get(i);
            String previousLabel = previousLabels.get(i);
            if (newLabel != null && previousLabel != null && !newLabel.equals(previousLabel)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Posts to the UI thread because results arrive from camera callbacks. Matching ignores case
     * and surrounding spaces, so a label "Cup " matches an entry "cup". Matches keep the label
     * order, and an entry matching several labels is added once per label.
     */
    public final void updateDetectedObjects() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> labels = new ArrayList<>();
                    ArrayList<ObjectRecognition> matchedObjects = new ArrayList<>();
                    labels = detectedLabels.size() > 5 ? detectedLabels.subList(0, 5) : detectedLabels;
                    for (String label: labels) {
                        for (ObjectRecognition object: recognitions) {
                            if (object.getLabel().trim().equalsIgnoreCase(label.trim())) {
                                matchedObjects.add(object);
                            }
                        }
                    }
                    // Compares the full label list, not just the first five, so a change beyond
                    // the fifth label still refreshes the adapter.
                    if (previousLabels == null || !labelsEqual(previousLabels, detectedLabels)) {
                        previousLabels = detectedLabels;
                        adapter.updateDetectedObjectsList(matchedObjects);
                    }

                }
            });
        }
    }

    /**
     * The captured picture arrives asynchronously in the onPictureTaken listener set in
     * onCreateView.
     */
    public final void takePicture() {
        cameraView.takePicture();
    }

    /**
     * Skips work when the classifier is missing or the fragment is detached. The bitmap is
     * recycled right after classification, so it must not be used afterwards.
     */
    public final void classifyFrame(Bitmap bitmap) {
        if (imageClassifier == null || getActivity() == null) {
            return;
        }
        List<String> results = imageClassifier.classify(bitmap);
        bitmap.recycle();
        detectedLabels = results;
        updateDetectedObjects();
    }

    /**
     * Non-positive target sizes return the input unchanged. EXACT stretches to the target. FIT
     * scales by the larger side ratio in either direction. INSIDE only shrinks, and returns the
     * input when it already fits. CENTRE_CROP cuts the largest centred square and scales it to the
     * target.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, ResizeMode mode) {
        Bitmap source = bitmap;
        if (width > 0 && height > 0) {
            try {
                if (mode == ResizeMode.RESIZE_FIT || mode == ResizeMode.RESIZE_INSIDE
                        || mode == ResizeMode.RESIZE_EXACT || mode == ResizeMode.RESIZE_CENTRE_CROP) {
                    Bitmap resized = null;
                    if (mode == ResizeMode.RESIZE_EXACT) {
                        resized = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    } else {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // Example: 448x224 into 224x224 gives ratio max(2, 1) = 2, so FIT and
                        // INSIDE both produce 224x112.
                        float ratio = Math.max((float) bitmapWidth / width, (float) bitmapHeight / height);
                        if ((ratio > 1.0f || mode == ResizeMode.RESIZE_FIT) && mode != ResizeMode.RESIZE_CENTRE_CROP) {
                            resized = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth / ratio), (int) (bitmapHeight / ratio), false);
                        }
                        if (mode == ResizeMode.RESIZE_CENTRE_CROP) {
                            // Crop the largest centred square, then scale it to the target size
                            int halfSide = Math.min(bitmapWidth, bitmapHeight) / 2;
                            Rect bounds = new Rect(0, 0, bitmapWidth, bitmapHeight);
                            Rect cropRect = new Rect(bounds.centerX() - halfSide, bounds.centerY() - halfSide,
                                    bounds.centerX() + halfSide, bounds.centerY() + halfSide);
                            // In crop mode source becomes this intermediate square, so the recycle
                            // below frees the crop, not the caller's bitmap.
                            source = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), null, true);
                            resized = Bitmap.createScaledBitmap(source, width, height, false);
                        }
                    }
                    if (resized != null) {
                        // createScaledBitmap can return the same object when no scaling is needed,
                        // and recycling it would then destroy the result.
                        if (resized != source) {
                            source.recycle();
                        }
                        return resized;
                    }
                }
            } catch (Exception e) {
                // On failure the method returns source, which in crop mode may already be the
                // cropped square.
                Log.w("AIC", "Failed to resize cropped image, return bitmap before resize", e);
            }
        }
        return source;
    }

    public String getURLForResource(int resourceId) {
        // Builds an android.resource URI from the package of the R class and the numeric resource
        // id.
        return Uri.parse("android.resource://"+R.class.getPackage().getName()+"/" +resourceId).toString();
    }


    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses it
     * with Gson into a list. It needs an attached activity and returns null on IOException.
     */
    public ArrayList<ObjectRecognition> loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("object_recognition_data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ObjectRecognition>>() {}.getType();
            return gson.fromJson(json, listType);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when a context is set and the camera permission is granted. Otherwise, if
     * a denial was recorded or two prompts were already shown, it shows the error frame. If not,
     * it counts a prompt and shows a popup whose button requests the missing permissions; it
     * returns false in both of these cases.
     */
    public final boolean checkCameraPermissions() {
        if (context != null) {
            List<String> missing = new ArrayList<>();
                for (String permission : requiredPermissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    if (deniedCount > 0 || permissionRequestCount >= 2) {
                        showPermissionError();
                    }else {
                        permissionRequestCount++;
                        // Request permissions
                        ToolsAndFunctions.showInfoPopup(getActivity(),
                                ToolsAndFunctions.getHexColorBar(),
                                SweetAlertDialog.WARNING_TYPE,
                                getString(R.string.enable_camera_request),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        requestPermissions(missing.toArray(new String[missing.size()]),
                                                RC_DISCOVER_FRAGMENT_PERMISSIONS);
                                    }
                                });
                    }
                    return false;
                }
                return true;
        }
        return false;
    }

    /**
     * The whole frame is clickable and opens this app's system settings page, where the permission
     * can be granted by hand.
     */
    public final void showPermissionErrorView(FrameLayout error) {
        // A placeholder already in the frame is kept, so repeated checks add no copies.
        if (error.findViewById(R.id.relRetry) != null) {
            return;
        }
        View permission_error = layoutInflater.inflate(R.layout.camera_permission_error_placeholder, container, false);
        RelativeLayout relRetry = permission_error.findViewById(R.id.relRetry);
        error.addView(permission_error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

    }

}
