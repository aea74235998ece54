/*
 * Shows a full-screen dialog that streams camera frames through text recognition and lists the
 * stored models that best match the words and numbers read. Models come from a JSON asset. A
 * background task scores each model against the recognised text, sorts the matches by weight and
 * hands them to the main thread for the adapter. The shared classifying flag tracks whether a
 * frame processor is attached; it gates both restarting the camera and accepting new results.
 * Resuming starts the camera, pausing dismisses the dialog, and dismissal stops the camera and
 * clears the list.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.adapter.SmartKeypadAdapter;
import com.g.ralvatia.model.ObjectRecognitionModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.textrecognition.TextRecognitionFrameProcessor;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.cameraview.CameraView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartKeypadRecognitionFragment extends DialogFragment implements TextRecognitionFrameProcessor.TextRecognitionProcessorInterface {

    public static final String TAG = SmartKeypadRecognitionFragment.class.getSimpleName();

    /**
     * All candidate models from the asset; each recognition pass rewrites their weights in place,
     * so a model's weight reflects only the latest frame.
     */
    public ArrayList<ObjectRecognitionModel> objectModels = new ArrayList<>();
    public CameraView cameraView;
    /**
     * True while a recognition processor is attached to the camera; startClassifying,
     * stopClassifying and updateDetectedObjects all read it, and results are dropped while it is
     * false.
     */
    public boolean classifying = false;
    public Context context;
    public SmartKeypadAdapter adapter;
    public RecyclerView detectedRecyclerView;
    /**
     * Matches currently on screen; read and replaced only on the main thread.
     */
    public ArrayList<ObjectRecognitionModel> detectedObjects = new ArrayList<>();
    public View crossButton;
    public NestedScrollView scrollView;
    public RelativeLayout detectedItemsLayout;
    public ImageView refreshButton;

    /**
     * Creates a fresh dialog and shows it through a new transaction under the tag "dialog"; the
     * camera starts later, when the dialog resumes.
     */
    public static void showSmartKeypad(FragmentActivity activity){
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        SmartKeypadRecognitionFragment newFragment = new SmartKeypadRecognitionFragment();
        newFragment.show(transaction,"dialog");
    }

    /**
     * Pushes the detected-items panel down to 40% of the screen height, e.g. a 2000 px screen
     * gives an 800 px top margin; the new params replace any margins set in the layout.
     */
    public final void updateLayoutMargin() {
        double screenHeight = ToolsAndFunctions.getScreenHeight(getActivity());
        int topMargin = (int) (screenHeight * 0.4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,topMargin,0,0);
        detectedItemsLayout.setLayoutParams(params);

    }


    /**
     * Empties the shown list in place and hides refresh, since there is nothing to refresh. The
     * adapter may be null if the view was never built.
     */
    public final void clearDetectedObjects() {
        detectedObjects.clear();
        if (adapter != null) {
            adapter.updateDetectedObjectsList(detectedObjects);
        }
        refreshButton.setVisibility(View.GONE);
    }


    /**
     * getViewLifecycleOwner throws when the fragment has no view, so the camera is bound only
     * after onCreateView; the camera then follows the view's lifecycle.
     */
    public final void bindCameraLifecycle() {
        if (cameraView != null && getView() != null) {
            cameraView.setLifecycleOwner(getViewLifecycleOwner());
            startClassifying();
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and parses it with Gson into the
     * model list. On an IOException the trace is printed and objectModels keeps its previous
     * contents.
     */
    public void loadObjectRecognitionData() {
        try {
            InputStream inputStream = getActivity().getAssets().open("object_recognition_data.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String jsonString = new String(buffer, "UTF-8");
            objectModels = new Gson().fromJson(jsonString, new TypeToken<ArrayList<ObjectRecognitionModel>>(){}.getType());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scores one model: 5 if any detected number is a prefix of its stop number, plus 1 for each
     * detected word that matches its title. Example: numbers {"42"}, stop number "4210", words
     * {"park", "station"}, title "Park Lane" gives 5 + 1 = 6.
     */
    public final void computeWeight(ObjectRecognitionModel objectModel, Set<String> titleList, Set<String> numberList) {
        int weight = 0;
        objectModel.setWeight(weight);

        if (numberList != null && numberList.size()>0) {
            // The labelled break stops at the first matching number, so the number bonus is 5 at
            // most, however many numbers match.
            all:
            for (String number: numberList) {
                if (isPrefixMatch(number, objectModel.getStopNumber())) {
                    weight = 5;
                    break all;
                }
            }
        }
        if (titleList != null && titleList.size()>0) {
            for (String aTitleList: titleList) {
                weight += scoreTitleMatch(aTitleList, objectModel);
            }
        }
        objectModel.setWeight(weight);

    }

    /**
     * True when the needle equals the haystack or starts it: "42" matches "4210", but "421" does
     * not match "42". Either argument null gives false.
     */
    public final boolean isPrefixMatch(String needle, String haystack) {
        return needle != null && haystack != null && (needle.equals(haystack) || haystack.startsWith(needle));
    }

    public final int scoreTitleMatch(String needle, ObjectRecognitionModel objectModel ) {
        if (isTitleMatch(needle, objectModel.getTitle())) {
            return 1;
        }
        return 0;
    }

    /**
     * Runs after the view is created, so the assets are loaded once the dialog has its activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadObjectRecognitionData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal dialog style with the app's custom theme.
        setStyle(STYLE_NORMAL, R.style.CustomActionBarTheme);
    }

    /**
     * Wires the views and sets a vertical list; the adapter and listeners are attached before the
     * view is returned, so they exist when resume starts the camera.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_keyboard, container, false);
        crossButton = view.findViewById(R.id.cross_button);
        scrollView = view.findViewById(R.id.svDetectedItems);
        detectedItemsLayout = view.findViewById(R.id.rlDetectedItems);
        refreshButton = view.findViewById(R.id.ivRefresh);
        detectedRecyclerView = view.findViewById(R.id.rv_detected);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        detectedRecyclerView.setLayoutManager(manager);
        setupAdapter();
        setupListeners();
        return view;
    }

    /**
     * Releases the camera's resources for good; closing alone happens on dismissal.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.destroy();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onFragmentDisappearedInViewPager();
    }

    public void onFragmentAppearedInViewPager() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindCameraLifecycle();
    }

    public void onFragmentDisappearedInViewPager() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopCamera();
        clearDetectedObjects();
    }

    /**
     * Any pause, such as the app going to the background, closes the dialog instead of keeping a
     * paused camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    /**
     * Keeps the screen on and starts the camera every time the dialog comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        onFragmentAppearedInViewPager();
    }

    /**
     * Recognition results are walked on a background executor so that matching every model never
     * blocks the main thread.
     */
    @Override
    public void onSuccess(final FirebaseVisionText firebaseVisionText) {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {

                        Set<String> detectedTexts = new HashSet<>();
                        Set<String> detectedNumbers = new HashSet<>();

                        List<FirebaseVisionText.TextBlock> textBlockArrayList = firebaseVisionText.getTextBlocks();
                        for (int i = 0; i < textBlockArrayList.size(); i++) {
                            List<FirebaseVisionText.Line> lines = textBlockArrayList.get(i).getLines();
                            for (int j = 0; j < lines.size(); j++) {
                                List<FirebaseVisionText.Element> elements = lines.get(j).getElements();
                                for (int k = 0; k < elements.size(); k++) {
                                    // Words are trimmed, lowercased and stripped to letters and
                                    // digits, then kept only when longer than two characters; e.g.
                                    // "No.42" becomes "no42".
                                    String text = elements.get(k).getText().trim().toLowerCase().replaceAll("[^A-Za-z0-9]", "");
                                    Log.d(TAG, "Found text element: " + text);
                                    if (text.length() > 2) {
                                        detectedTexts.add(text);
                                    }
                                    // The same element is also reduced to digits alone and kept
                                    // when at least two long; e.g. "No.42" yields "42". The sets
                                    // drop repeats across the frame.
                                    String number = elements.get(k).getText().trim().toLowerCase().replaceAll("[^0-9]", "");
                                    Log.d(TAG, "Found Number element: " + number);
                                    if (number.length() > 1) {
                                        detectedNumbers.add(number);
                                    }
                                }


                            }
                        }

                        // Matching runs only when the frame gave at least one word or number, and
                        // the list is updated only when some model scored above zero.
                        if (detectedTexts.size() > 0 || detectedNumbers.size() > 0) {
                            ArrayList<ObjectRecognitionModel> filteredObjects = matchModels(detectedTexts, detectedNumbers);
                            if (filteredObjects != null && filteredObjects.size() > 0) {
                                updateDetectedObjects(filteredObjects);
                            }
                        }

                    }
                });

    }

    @Override
    public void onError() {

    }

    /**
     * The camera view is found here, so it stays null until the view exists; code using it checks
     * for null or runs after this.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraView = view.findViewById(R.id.cameraView);
        updateLayoutMargin();
    }

    /**
     * The word "the" never matches unless the title is exactly "the". Otherwise the word matches
     * when it equals, contains or is contained in the lowercased title; e.g. "park" matches "Park
     * Lane" because "park lane" contains it.
     */
    public final boolean isTitleMatch(String actualText, String comparisionText) {
        if (actualText != null && comparisionText != null && (!actualText.equals("the") || actualText.equals(comparisionText))) {
            if (actualText.equals(comparisionText.toLowerCase())) {
                return true;
            } else if (actualText.contains(comparisionText.toLowerCase())) {
                return true;
            } else if (comparisionText.toLowerCase().contains(actualText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scores every model, keeps those above zero and sorts them by weight, highest first.
     * Collections.sort is stable, so models with equal weight keep their order from the asset.
     */
    public final ArrayList<ObjectRecognitionModel> matchModels(Set<String> detectedTexts, Set<String> detectedNumbers) {
        ArrayList<ObjectRecognitionModel> filteredObjects = new ArrayList<>();
        for (ObjectRecognitionModel model: objectModels) {
            computeWeight(model, detectedTexts, detectedNumbers);
            if (model.getWeight() > 0) {
                filteredObjects.add(model);
            }
        }

        Collections.sort(filteredObjects, new Comparator<ObjectRecognitionModel>() {
            @Override
            public int compare(ObjectRecognitionModel t0, ObjectRecognitionModel t1) {
                return Integer.compare(t1.getWeight(), t0.getWeight());
            }
        });

        ToolsAndFunctions.showLogs(">>> "+detectedTexts.toString());
        ToolsAndFunctions.showLogs(">>> "+ detectedNumbers.toString());
        ToolsAndFunctions.showLogs(">>> "+ filteredObjects.toString());

        return filteredObjects;
    }

    /**
     * Tapping an item hands its content to the application's delegate, when one is set, and always
     * dismisses the dialog. Reaching the list's bottom restarts recognition, which does nothing
     * while it is still running.
     */
    public final void setupAdapter() {
        adapter = new SmartKeypadAdapter(context, objectModels);
        adapter.setListener(new SmartKeypadAdapter.OnMailScanItemClickedListener() {
            @Override
            public void onItemClick(ObjectRecognitionModel model) {
                if (RalvatiaApplication.getInstance().getFlutterDelegate() != null) {
                    RalvatiaApplication.getInstance().getFlutterDelegate().openContent(model.getContent());
                }
                dismiss();
            }
        });
        adapter.setOnBottomReachedListener(new SmartKeypadAdapter.OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                startClassifying();
            }
        });
        detectedRecyclerView.setAdapter(adapter);
    }

    public final void setupListeners() {
        // A positive difference means scrollY grew, i.e. the user scrolled down.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int direction = scrollY - oldScrollY;

                // scrolling down pauses text recognition
                if (direction > 0 && classifying && cameraView != null) {
                    // Only the processors are removed; the camera stays open, so the preview keeps
                    // running.
                    stopClassifying();
                }

            }
        });

        // Resetting the flag before startClassifying forces a full camera restart even while
        // recognition is running.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDetectedObjects();
                classifying = false;
                startClassifying();
            }
        });

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * When hidden, runs onPause directly, which dismisses the dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            onPause();
        }
    }

    /**
     * Reopens the camera and replaces any processors with one new recognition processor that
     * reports to this fragment, so exactly one is attached. Does nothing while already
     * classifying.
     */
    public final void startClassifying() {

        if (!classifying) {
            cameraView.close();
            cameraView.open();
            cameraView.clearFrameProcessors();
            TextRecognitionFrameProcessor processor = new TextRecognitionFrameProcessor();
            processor.setTextRecognitionProcessorInterface(this);
            cameraView.addFrameProcessor(processor);
            classifying = true;
            Log.d(TAG, "Start Classifying");
        }
    }

    /**
     * Closes the camera as well as detaching the processors, unlike stopClassifying; the null
     * check covers dismissal before the view was created.
     */
    public final void stopCamera() {
        if (cameraView != null) {
            cameraView.close();
            cameraView.clearFrameProcessors();
            classifying = false;
            Log.d(TAG, "Stop Camera");
        }
    }

    public final void stopClassifying() {

        if (classifying) {
            cameraView.clearFrameProcessors();
            classifying = false;
            Log.d(TAG, "Stop Classifying");
        }
    }

    /**
     * Called from the background thread and handed over to the UI thread, where detectedObjects is
     * read and replaced. Results arriving after recognition stopped are dropped. When the new list has the same size as the current one
     * and contains every current model, nothing changes on screen, which avoids redrawing on every
     * frame.
     */
    public final void updateDetectedObjects(final ArrayList<ObjectRecognitionModel> objects) {

        // Background calls re-post themselves to the main thread and return at once; if the
        // activity is gone the result is dropped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDetectedObjects(objects);
                    }
                });
            }
            return;
        }
        if (!classifying) {
            return;
        }

        boolean updateUi = true;

        // Comparison relies on contains, so the model's equals decides sameness. Example: shown
        // [A, B] and new [B, A] skips the redraw; new [A, C] misses B and redraws.
        if (detectedObjects != null && detectedObjects.size() > 0 && detectedObjects.size() == objects.size()) {
            updateUi = false;
            for (ObjectRecognitionModel model: detectedObjects) {
                if (!objects.contains(model)) {
                    updateUi = true;
                    break;
                }
            }
        }

        if (!updateUi) {
            return; // dont update if new objects are same as current obects
        }

        // The previous list object is emptied before the field points at the new one, so any other
        // holder of the old list sees it empty.
        detectedObjects.clear();
        detectedObjects = objects;

        // The fragment may already be detached when a late frame result arrives. In that case
        // the UI is left untouched.
        if (getActivity() != null) {
            // Already on the main thread here, so runOnUiThread runs the block immediately.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the recycled pool stops old item views from being reused for the
                    // new rows; refresh is shown only when there is something to clear.
                    detectedRecyclerView.getRecycledViewPool().clear();
                    adapter.updateDetectedObjectsList(objects);
                    if (objects.size() > 0) {
                        refreshButton.setVisibility(View.VISIBLE);
                    } else {
                        refreshButton.setVisibility(View.GONE);
                    }
                }
            });
        }

    }
}
