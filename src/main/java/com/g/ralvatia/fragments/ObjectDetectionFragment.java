/*
 * Runs a live camera object-recognition screen: camera frames from a child camera fragment go to a
 * child detector fragment, whose results come back through a listener and are matched against
 * label records loaded from a bundled JSON asset. Matches above 40% confidence fill a vertical
 * list, show a refresh icon and pause the camera; tapping refresh empties the list and resumes the
 * camera. Tapping a listed item broadcasts a tours menu selection and asks the Flutter delegate to
 * open that item's content. The camera resumes when the page appears in its pager, and pauses when
 * the page disappears, on pause, or when the results panel scrolls.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.adapter.SmartKeypadAdapter;
import com.g.ralvatia.flutterm.Content;
import com.g.ralvatia.model.ObjectRecognitionModel;
import com.g.ralvatia.objectRecognition.detection.CameraConnectionFragment;
import com.g.ralvatia.objectRecognition.detection.DetectionCameraFragment;
import com.g.ralvatia.objectRecognition.detection.DetectorFragment;
import com.g.ralvatia.objectRecognition.detection.InterfaceDetectorResultsFound;
import com.g.ralvatia.objectRecognition.detection.ObjectDetectionFrameProcessor;
import com.g.ralvatia.objectRecognition.detection.tflite.Classifier;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ObjectDetectionFragment extends IntroFragment implements ObjectDetectionFrameProcessor.ObjectDetectionProcessorInterface {
    /**
     * Set in onAttach and used to build the list's layout manager and adapter.
     */
    private Context context;

    /**
     * Assigned in onCreateView; the camera callback reads this field each time it is invoked.
     */
    private DetectorFragment detectorFragment;
    private DetectionCameraFragment cameraFragment;

    private NestedScrollView scrollView;
    private RelativeLayout detectedItemsLayout;
    private ImageView refreshImage;
    private RecyclerView detectedRecycler;
    private SmartKeypadAdapter keypadAdapter;

    private InterfaceLaunchContent interfaceLaunchContent;

    private boolean cameraPaused;

    /**
     * Label-keyed records filled by loadObjectRecognitionData; a detection title must equal a key
     * to be shown or renamed. A later record with a duplicate label replaces the earlier one.
     */
    private Map<String, ObjectRecognitionModel> recognitionModels = new HashMap<>();

    /**
     * Emptied together with pendingCounts each time the detected list is cleared.
     */
    private HashMap<String, Integer> matchCounts = new HashMap<>();

    private HashMap<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Pushes the detected-items panel down to 40% of the screen height; a 2000 px screen gives an
     * 800 px top margin. New FrameLayout params replace the existing ones, so width and height
     * become wrap content and any other margins from the layout are dropped.
     */
    private void adjustDetectedLayoutMargin() {
        int screenHeight = ToolsAndFunctions.getScreenHeight(getActivity());
        int marginTop = (int) (screenHeight * 0.4);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, marginTop, 0, 0);

        detectedItemsLayout.setLayoutParams(layoutParams);
    }

    /**
     * Resets the list to empty and hides the refresh icon; needs onCreateView to have run, since
     * refreshImage is bound there.
     */
    private void clearDetectedItems() {
        pendingCounts.clear();
        matchCounts.clear();

        ArrayList<ObjectRecognitionModel> outputObjects = new ArrayList();
        if(null != keypadAdapter) {
            keypadAdapter.updateDetectedObjectsList(outputObjects);
        }
        refreshImage.setVisibility(View.GONE);
    }

    public InterfaceLaunchContent getInterfaceLaunchContent() {
        return interfaceLaunchContent;
    }

    /**
     * Builds the payload of the menu broadcast: a dashboard entry with view "visitor_tours" and
     * title "Tours".
     */
    private Dashboard buildTourDashboard() {
        Dashboard dashboard = new Dashboard();
        dashboard.setView("visitor_tours");
        dashboard.setTitle("Tours");
        return dashboard;
    }

    /**
     * Handles a tap on a listed item in three steps. Any running tour in the Flutter delegate is
     * cancelled. The tours dashboard is sent as JSON in the "DATA" extra of a local
     * "broadcast_menu_selected" broadcast. Then the delegate's openContent is called synchronously
     * with "TourMenu" and the item's content. Without a Flutter delegate only the broadcast
     * happens.
     */
    private void openTourContent(ObjectRecognitionModel model) {
        if (RalvatiaApplication.getInstance().getFlutterDelegate() != null) {
            RalvatiaApplication.getInstance().getFlutterDelegate().cancelTour();
        }
        Intent intent = new Intent("broadcast_menu_selected");
        Dashboard dashboard = buildTourDashboard();
        String data = new Gson().toJson(dashboard);
        intent.putExtra("DATA", data);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        if (RalvatiaApplication.getInstance().getFlutterDelegate() != null) {
            RalvatiaApplication.getInstance().getFlutterDelegate().callSynchronously("openContent", "TourMenu", model.getContent());
        }
    }

    /**
     * Turns one batch of detector results into list rows. Each title that is a known label and
     * scores above 0.4 adds its record once, in result order. Example: car 0.9, car 0.7 and tree
     * 0.35 give one car row; tree is dropped because 0.35 is not above 0.40. UI changes are posted
     * to the main thread through runOnUiThread.
     */
    private void showRecognizedItems(final ArrayList<Classifier.Recognition> results) {
        final ArrayList<ObjectRecognitionModel> outputObjects = new ArrayList();

        final ArrayList<String> displayLabels = new ArrayList<>();

        final int minimumConfidenceToDisplay = 40;

        for (Classifier.Recognition item : results){
            String detectedItem = item.getTitle();
            if(recognitionModels.containsKey(detectedItem) && !displayLabels.contains(detectedItem)) {
                // Strict comparison: a confidence of exactly 0.40 is not shown.
                if((item.getConfidence() > (float) minimumConfidenceToDisplay / 100)) {
                    outputObjects.add(recognitionModels.get(detectedItem));
                    displayLabels.add(detectedItem);
                }
            }
        }

        // Empty batches are not posted, so rows from an earlier batch stay on screen; without an
        // activity the update is skipped.
        if(null != getActivity() && 0 < outputObjects.size()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops cached row views so rows for the new list are inflated afresh.
                    detectedRecycler.getRecycledViewPool().clear();
                    keypadAdapter.updateDetectedObjectsList(outputObjects);
                    if(0 < outputObjects.size()) {
                        refreshImage.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // The camera stays paused until the refresh icon, or the page
                            // reappearing in the pager, resumes it.
                            cameraFragment.pauseCamera();
                        }
                    } else {
                        refreshImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Reads the whole object_recognition_data.json asset in one read sized by available(). It
     * parses the text with Gson as a list of records and indexes each record by label into
     * recognitionModels. On an IOException it prints the trace and returns null, leaving the map
     * unchanged. It is called at the end of onCreateView, so each new view reloads and overwrites
     * the entries.
     */
    public ArrayList<ObjectRecognitionModel> loadObjectRecognitionData() {
        String jsonString = null;
        ArrayList<ObjectRecognitionModel> loadedModels = null;
        try {

            InputStream stream = getActivity().getAssets().open("object_recognition_data.json");
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            jsonString = new String(buffer, "UTF-8");

            Type collectionType = new TypeToken<ArrayList<ObjectRecognitionModel>>() {
            }.getType();
            loadedModels = new Gson().fromJson(jsonString, collectionType);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        for (ObjectRecognitionModel model : loadedModels) {
            recognitionModels.put(model.getLabel(), model);
        }
        return loadedModels;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds the screen and wires the pipeline: camera frames and the chosen preview size go to
     * the detector fragment, detector results go to showRecognizedItems, and list taps go to
     * openTourContent. Two child transactions place the detector and the camera into their frame
     * containers. Both are added to the back stack and committed allowing state loss, so the
     * fragments attach after this method returns.
     */
    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_object_detection, container, false);

        cameraFragment = new DetectionCameraFragment();
        // detectorFragment is assigned further down, before either transaction is committed, so it
        // is set before the camera fragment is attached.
        cameraFragment.setConnectionCallback(new CameraConnectionFragment.ConnectionCallback() {
            @Override
            public void processImage(int[] argb) {
                detectorFragment.processImage(argb);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPreviewSizeChosen(Size size, int cameraRotation) {
                detectorFragment.onPreviewSizeChosen(size, cameraRotation);
            }
        });

        scrollView = rootView.findViewById(R.id.svDetectedItems);
        detectedItemsLayout = rootView.findViewById(R.id.rlDetectedItems);
        refreshImage = rootView.findViewById(R.id.ivRefresh);

        detectedRecycler = rootView.findViewById(R.id.rv_detected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        detectedRecycler.setLayoutManager(linearLayoutManager);
        keypadAdapter = new SmartKeypadAdapter(context, new ArrayList<ObjectRecognitionModel>());

        keypadAdapter.setListener(new SmartKeypadAdapter.OnMailScanItemClickedListener() {

            @Override
            public void onItemClick(ObjectRecognitionModel item) {
                openTourContent(item);
            }
        });

        detectedRecycler.setAdapter(keypadAdapter);

        // Any scroll of the results panel pauses the camera.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    cameraFragment.pauseCamera();
                }
            }
        });

        // Refresh empties the list and counters, then resumes the camera that showRecognizedItems
        // paused.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDetectedItems();
                cameraPaused = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    cameraFragment.resumeCamera();
                }
            }
        });

        detectorFragment = new DetectorFragment();
        FragmentTransaction fragmentTransactionMain = getChildFragmentManager().beginTransaction();
        fragmentTransactionMain.replace(R.id.flObjectDetectionFragment, detectorFragment, DetectorFragment.class.getSimpleName());
        fragmentTransactionMain.addToBackStack(DetectorFragment.class.getSimpleName());
        fragmentTransactionMain.commitAllowingStateLoss();
        detectorFragment.setInterfaceDetectorResultsFound(new InterfaceDetectorResultsFound() {
            @Override
            public void foundResults(List<Classifier.Recognition> results) {
                showRecognizedItems((ArrayList<Classifier.Recognition>) results);
            }

            @Override
            public void updateResults(List<Classifier.Recognition> results) {
                // Renames results in place: a title equal to a known label becomes that record's
                // display title, and unknown titles are left as they are.
                for (Classifier.Recognition item : results) {
                    String title = item.getTitle();
                    if(recognitionModels.containsKey(title)) {
                        item.setTitle(recognitionModels.get(title).getTitle());
                    }
                }
            }
        });

        FragmentTransaction fragmentTransactionNext = getChildFragmentManager().beginTransaction();
        fragmentTransactionNext.replace(R.id.flCameraViewFragment, cameraFragment, DetectionCameraFragment.class.getSimpleName());
        fragmentTransactionNext.addToBackStack(DetectionCameraFragment.class.getSimpleName());
        fragmentTransactionNext.commitAllowingStateLoss();

        // Fills recognitionModels; the returned list is not needed here.
        loadObjectRecognitionData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the screen on and resumes the camera while this page is visible in the pager.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cameraFragment.resumeCamera();
        }
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        clearDetectedItems();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cameraFragment.pauseCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cameraFragment is assigned only in onCreateView, so this check covers a pause before the
        // view was built.
        if (cameraFragment != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                cameraFragment.pauseCamera();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here because the panel view is bound in onCreateView, which runs first.
        adjustDetectedLayoutMargin();
    }

    public void setInterfaceLaunchContent(InterfaceLaunchContent interfaceLaunchContent) {
        this.interfaceLaunchContent = interfaceLaunchContent;
    }

    @Override
    public void classifyFrame(Bitmap bitmap) {

    }

    @Override
    public void onError() {

    }

    /**
     * Callback type for launching a Content item; held through setInterfaceLaunchContent and
     * returned by its getter.
     */
    public interface InterfaceLaunchContent {
        void launchContent(Content content);
    }

    /**
     * Returns the entries of hm ordered by count, highest first, in a LinkedHashMap so that
     * iteration follows the sorted order. Example: {a=2, b=5, c=3} yields b=5, c=3, a=2. The sort
     * is stable, so equal counts keep the order in which hm iterated them. A null count would
     * throw in compareTo.
     */
    public HashMap<String, Integer> sortByMatchCount(HashMap<String, Integer> hm)
    {
        // Create a list from elements of HashMap
        List<Map.Entry<String, Integer> > list =
                new LinkedList<Map.Entry<String, Integer> >(hm.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer> >() {
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2)
            {
                // Comparing o2 to o1 reverses the natural order, giving a descending sort.
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });

        // put data from sorted list to hashmap
        HashMap<String, Integer> temp = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }
}
