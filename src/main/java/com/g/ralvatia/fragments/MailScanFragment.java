/*
 * Recognizes text on mail through the camera and matches the recognized words against keywords
 * built from a directory of people. It lists the matched people and lets the user send one of them
 * a package alert. When the fragment appears in the view pager it loads the directory and binds
 * the camera to the view lifecycle. Tapping scan opens the camera and, one second later, attaches
 * a text-recognition frame processor whose results come back through onSuccess. onSuccess collects
 * words on a background thread, accumulates per-person match counts, updates the list on the UI
 * thread, and, when a Flutter delegate exists, pauses recognition and hands the words to Flutter,
 * whose callback either opens the Flutter scan screen or schedules recognition again. The
 * classifying flag guards attaching processors, and matchCounts and personKeywords are shared
 * between the UI and background threads through synchronized methods.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.adapter.MailScanAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.DirectoryController;
import com.g.ralvatia.controllers.MailScanController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.retrofit.model.directory.DirectoryData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.textrecognition.TextRecognitionFrameProcessor;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.wrappers.HHButton;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.otaliastudios.cameraview.CameraView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implementing the recognition interface lets each TextRecognitionFrameProcessor created here
 * report results back to onSuccess and onError.
 */
public class MailScanFragment extends IntroFragment implements TextRecognitionFrameProcessor.TextRecognitionProcessorInterface
{
    public static final String logTag = MailScanFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in openFlutterScanScreen and checked again in
     * onActivityResult.
     */
    public static final int MAIL_SCAN_FLUTTER_PAGE = 19879;
    public static final int MY_PERMISSIONS_MAIL_SCAN_REQUEST_CAMERA = 20231;

    /**
     * Replaced first by the cached directory and then by the network result in loadDirectory.
     */
    public DirectoryData directoryData;
    /**
     * People searched by user id in matchPeople; personKeywords is built from this list.
     */
    public ArrayList<HubPerson> people = new ArrayList<>();
    /**
     * Given to the adapter in onCreateView; showDetectedPeople later points this field at the
     * latest matched list.
     */
    public ArrayList<HubPerson> detectedPeople = new ArrayList<>();
    public CircularProgressBar loadingProgressBar;
    public AlphaAnimation loadingAnimation;


    //views
    public FrameLayout errorFrame;
    private View errorView;
    public CircularProgressBar errorProgressBar;
    public ImageView retryImage;
    public TextView retryLabel;


    public NestedScrollView detectedScrollView;
    public RelativeLayout detectedItemsLayout;
    public ImageView refreshButton;
    public RecyclerView detectedRecycler;
    public CameraView cameraView;
    public HHButton tapToScanButton;
    public ImageView backButton;


    public boolean attachErrorToRoot;
    public ViewGroup container;
    public Context hostContext;
    public CreatePostPopoverFragment createPostPopover;
    public FlutterDelegate flutterDelegate;
    public MailScanAdapter detectedAdapter;


    /**
     * Maps a user id to the number of scanned words found in that person's keywords, summed over
     * every scan until clearDetections empties it.
     */
    public HashMap<String, Integer> matchCounts = new HashMap<>();
    public HashMap<String, Integer> wordCounts = new HashMap<>();
    /**
     * Maps a user id to the lowercase words of that person's name, company and title, rebuilt by
     * buildPersonKeywords.
     */
    public HashMap<String, ArrayList<String>> personKeywords = new HashMap<>();


    /**
     * Set when a list item is tapped; showCreatePostPopover reads it for the title and
     * textSubmitted sends the alert to it, so it must be non-null before the popover opens.
     */
    public HubPerson selectedPerson = null;


    // set once the camera is bound to the view lifecycle
    public boolean cameraOpen = false;


    // true while the fragment is shown in the view pager
    public boolean resumed = false;


    // true while a frame processor is attached to the camera
    public boolean classifying = false;


    /**
     * Result callback passed to the Flutter delegate's packageScan together with the words of one
     * scan.
     */
    public interface ScannedResultInterface
    {
        void resultFound(boolean isSuccess, ArrayList<String> scannedWords);
    }


    /**
     * Only a successful result with at least one word opens the Flutter scan screen; a failure or
     * an empty list schedules recognition again after one second, so scanning carries on.
     */
    public ScannedResultInterface scanResultCallback = (isSuccess, scannedWords) -> {
        if (isSuccess)
        {
            if (scannedWords != null && scannedWords.size() > 0)
            {
                openFlutterScanScreen(scannedWords);
            } else
            {
                scheduleClassification();
            }
        } else
        {
            scheduleClassification();
        }
    };


    /**
     * Closes the camera and removes every frame processor; resetting classifying lets a later
     * startClassifying attach a processor again. cameraOpen is left unchanged.
     */
    public final void stopCamera()
    {
        if (cameraView != null)
        {
            cameraView.close();
            cameraView.clearFrameProcessors();
            classifying = false;
            Log.d(logTag, "Stop Camera");
        }
    }


    /**
     * Leaving the pager page drops keep-screen-on, stops the camera, empties the list and counts,
     * and clears resumed so onResume and onActivityResult ignore this fragment until it appears
     * again.
     */
    @Override
    public void onFragmentDisappearedInViewPager()
    {
        super.onFragmentDisappearedInViewPager();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopCamera();
        clearDetections();
        resumed = false;
    }


    /**
     * Keeps the screen on while the page is shown, refreshes the directory and marks the page as
     * resumed before binding the camera.
     */
    @Override
    public void onFragmentAppearedInViewPager()
    {
        super.onFragmentAppearedInViewPager();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadDirectory();
        resumed = true;
        bindCameraLifecycle();
    }


    /**
     * Needs a created view, because getViewLifecycleOwner is only valid then; without one,
     * cameraOpen stays false and the scan button does nothing.
     */
    public final void bindCameraLifecycle()
    {
        if (cameraView != null && getView() != null)
        {
            cameraView.setLifecycleOwner(getViewLifecycleOwner());
            cameraOpen = true;
        }
    }


    //INTENT METHODS
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        ToolsAndFunctions.showLogs("onActivityResult - ", MAIL_SCAN_FLUTTER_PAGE);
        // Results are handled only while the page is the visible pager page.
        if (requestCode == MAIL_SCAN_FLUTTER_PAGE && resumed)
        {
            // On success the host screen is left after 500 ms; any other
            // result shows the scan button again so the user can retry.
            if (resultCode == Activity.RESULT_OK)
            {
                if (getActivity() != null)
                {
                    // The no-argument Handler posts to the current thread's looper; getActivity is
                    // checked again inside because the fragment can detach during the 500 ms wait.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            if (getActivity() != null)
                            {
                                getActivity().onBackPressed();
                            }
                        }
                    }, 500);
                }
            } else
            {
                // Shows the button again, since tapping it hid the button when scanning started.
                tapToScanButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for controllers, settings and the adapter, which use it in onCreateView and later
        // callbacks.
        hostContext = context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View inflateView = inflater.inflate(R.layout.fragment_mail_scan, container, false);
        this.container = container;
        // The error layout is inflated with this flag, so it is not attached to the container
        // during inflation; showConnectionError adds it to errorFrame itself.
        this.attachErrorToRoot = false;
        errorFrame = inflateView.findViewById(R.id.error_frame);
        detectedScrollView = inflateView.findViewById(R.id.svDetectedItems);
        detectedItemsLayout = inflateView.findViewById(R.id.rlDetectedItems);
        refreshButton = inflateView.findViewById(R.id.ivRefresh);
        detectedRecycler = inflateView.findViewById(R.id.rv_detected);
        tapToScanButton = inflateView.findViewById(R.id.tapToScan);
        backButton = inflateView.findViewById(R.id.backBtn);
        // The theme color comes as a string; Color.parseColor throws IllegalArgumentException when
        // the string is not a color it recognizes.
        backButton.setColorFilter(Color.parseColor(AppConfigController.getInstance(hostContext).getThemeSecondaryTextColor()));
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
        loadingProgressBar = inflateView.findViewById(R.id.frame_progress_bar);
        // AlphaAnimation(1, 1) holds full opacity for its 200 ms, so the spinner shows without
        // fading.
        showLoadingInAnim();

        // May be null; in that case onSuccess keeps classifying and never hands words to Flutter.
        flutterDelegate = RalvatiaApplication.getInstance().getFlutterDelegate();

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL,
                false);
        detectedRecycler.setLayoutManager(layoutManager);
        detectedAdapter = new MailScanAdapter(hostContext, detectedPeople);
        detectedAdapter.setListener(new MailScanAdapter.OnMailScanItemClickedListener()
        {
            @Override
            public void onItemClick(HubPerson person)
            {
                // Recognition stops before the popover opens, so new frames cannot change the list
                // while the user writes the alert.
                stopClassifying();
                selectedPerson = person;
                showCreatePostPopover();
            }
        });
        detectedAdapter.setOnBottomReachedListener(new MailScanAdapter.OnBottomReachedListener()
        {
            @Override
            public void onBottomReached(int pos)
            {
            }
        });
        detectedRecycler.setAdapter(detectedAdapter);
        detectedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                // A positive difference means scrolling down; only that direction stops
                // recognition, and scrolling back up does not restart it.
                if (scrollY - oldScrollY > 0)
                {
                    //scrolling
                    if (classifying && cameraView != null)
                    {
                        stopClassifying();
                    }
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empties the list and counts, then forces classifying to false so the processor
                // created by startCameraScan can be attached one second later.
                clearDetections();
                classifying = false;
                startCameraScan();
            }
        });

        tapToScanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Works only after bindCameraLifecycle has set cameraOpen; the button stays hidden
                // until a non-OK Flutter result shows it again.
                if (cameraOpen)
                {
                    tapToScanButton.setVisibility(View.GONE);
                    startCameraScan();
                }
            }
        });

        return inflateView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible closes the camera through onPause.
        if (!isVisibleToUser)
        {
            onPause();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The camera view is looked up here, not in onCreateView, so it is null until this runs;
        // this is why most methods null-check it.
        cameraView = view.findViewById(R.id.cameraView);
        updateLayoutMargin();
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // The camera is opened here only while the page is shown and the lifecycle has not been
        // bound; once cameraOpen is true, this call does nothing.
        if (resumed)
        {
            if (!cameraOpen)
            {
                if (cameraView != null)
                {
                    cameraView.open();
                }
            }
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        if (cameraView != null)
        {
            cameraView.close();
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (cameraView != null)
        {
            // Releases the camera for good when the fragment is destroyed, after onPause has
            // closed it.
            cameraView.destroy();
        }
    }


    /**
     * Places the detected-items layout 40 percent of the screen height from the top, for example
     * 800 px on a 2000 px screen; the new params also set its width and height to wrap_content.
     */
    public final void updateLayoutMargin()
    {
        int screenHeight = ToolsAndFunctions.getScreenHeight(getActivity());
        int topMargin = (int) (screenHeight * 0.40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        detectedItemsLayout.setLayoutParams(params);
    }


    /**
     * The flag check stops repeated scheduling from stacking several processors on the camera.
     */
    private void startClassifying(TextRecognitionFrameProcessor processor)
    {
        if (!classifying)
        {
            cameraView.addFrameProcessor(processor);
            classifying = true;
            Log.d(logTag, "Start Classifying");
        }
    }


    public final void stopClassifying()
    {
        if (classifying)
        {
            cameraView.clearFrameProcessors();
            classifying = false;
            Log.d(logTag, "Stop Classifying");
        }
    }


    /**
     * Same check-then-attach as startClassifying, used for the processor that startCameraScan
     * creates.
     */
    private void startClassifyingOnOpen(TextRecognitionFrameProcessor processor)
    {
        if (!classifying)
        {
            cameraView.addFrameProcessor(processor);
            classifying = true;
            Log.d(logTag, "Start Classifying");
        }
    }


    /**
     * Each call creates a new processor reporting to this fragment and attaches it one second
     * later through a Handler on the calling thread's looper; startClassifying drops it if one is
     * already attached.
     */
    public final void scheduleClassification()
    {
        TextRecognitionFrameProcessor processor = new TextRecognitionFrameProcessor();
        processor.setTextRecognitionProcessorInterface(this);
        Handler handler = new Handler();
        handler.postDelayed(() -> startClassifying(processor), 1000);
    }


    public void showLoadingInAnim()
    {
        loadingAnimation = new AlphaAnimation(1, 1);
        loadingAnimation.setDuration(200);
        loadingProgressBar.setAnimation(loadingAnimation);
    }


    // returns a copy of the map ordered by count, highest first
    public HashMap<String, Integer> sortByMatchCount(HashMap<String, Integer> map)
    {
        // The entries are copied into a list because a map cannot be sorted in place.
        List<Map.Entry<String, Integer>> entries = new LinkedList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>()
        {
            @Override
            public int compare(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second)
            {
                // Comparing second to first gives descending order; Collections.sort is stable, so
                // equal counts keep the map's iteration order. For example {a=1, b=3} becomes b=3,
                // a=1.
                return second.getValue().compareTo(first.getValue());
            }
        });
        // A LinkedHashMap keeps insertion order, so iterating the returned map yields the sorted
        // order even though the declared type is HashMap.
        HashMap<String, Integer> sortedCounts = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entries)
        {
            sortedCounts.put(entry.getKey(), entry.getValue());
        }
        return sortedCounts;
    }


    /**
     * Does nothing when detached or given no words; otherwise the words go to
     * FlutterPageHostActivity as the "data" extra, and the result comes back to onActivityResult.
     */
    public final void openFlutterScanScreen(ArrayList<String> strings)
    {
        if (getActivity() != null && strings != null && strings.size() > 0)
        {
            ToolsAndFunctions.showLogs(strings.toString());
            Intent intent = new Intent(getActivity(), FlutterPageHostActivity.class);
            intent.putExtra("SCREEN_TYPE", "mail_scanning");
            intent.putExtra("data", strings);
            startActivityForResult(intent, MAIL_SCAN_FLUTTER_PAGE);
        }
    }


    /**
     * Sends the current user's id, auth key and network id with the recipient's user id and the
     * comment; a snackbar anchored to the camera view reports success or failure by the
     * recipient's name.
     */
    public final void sendPackageAlert(HubPerson hubPerson, String comment)
    {
        MailScanController.getInstance().sendPackageAlert(hostContext,
                SettingsController.getUserID(hostContext),
                SettingsController.getAuthKey(hostContext),
                hubPerson.getUserId(), SettingsController.getNetworkId(hostContext), comment,
                new MailScanController.MailScanListener()
                {
                    @Override
                    public void onError()
                    {
                        ToolsAndFunctions.showSnackBar(cameraView,
                                "Failed to notify " + hubPerson.getUserName() + "!");
                    }


                    @Override
                    public void onSuccess()
                    {
                        ToolsAndFunctions.showSnackBar(cameraView,
                                hubPerson.getUserName() + " notified!");
                    }
                });
    }


    public final void showCreatePostPopover()
    {
        // The child fragment manager hosts the popover in this fragment's placeholder view.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        createPostPopover = CreatePostPopoverFragment.newInstance();
        // Alerts carry text only, and the message may be left empty.
        createPostPopover.setAreAttachmentsSupported(false);
        createPostPopover.setAreMessagesOptional(true);
        createPostPopover.setTitleText(String.format(getString(R.string.create_mail_alert_post_title),
                selectedPerson.getUserName()));
        createPostPopover.setCreatePostPopoverInterface(new CreatePostPopoverFragment.CreatePostPopoverInterface()
        {
            @Override
            public void removeCreatePostPopover()
            {
                removeCreatePostPopoverFragment();
            }


            @Override
            public void onMediaItemSubmitted(String rTxt, String metaData, String metaType,
                                             String filePath)
            {
            }


            // Sends the alert to the person tapped in the list, then closes and removes the
            // popover.
            @Override
            public void textSubmitted(String postTxt)
            {
                sendPackageAlert(selectedPerson, postTxt);
                createPostPopover.closePopup();
                removeCreatePostPopover();
            }
        });
        createPostPopover.setInterfaceShowBlurView(new InterfaceShowBlurView()
        {
            @Override
            public void showBlurView()
            {
            }


            @Override
            public void hideBlurView()
            {
            }
        });
        // Replaces whatever is in the placeholder and records the change on the back stack under
        // the class name.
        fragmentTransaction.replace(R.id.placeholder, createPostPopover, CreatePostPopoverFragment.class.
                getSimpleName());
        fragmentTransaction.addToBackStack(CreatePostPopoverFragment.class.getSimpleName());
        // commitAllowingStateLoss still commits when the activity state is already saved, at the
        // cost of losing this change if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Does nothing if no popover has been created yet.
     */
    public final void removeCreatePostPopoverFragment()
    {
        if (createPostPopover != null)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(createPostPopover);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * The cached directory gives a people list at once, and a network request then replaces it.
     * Keywords are built only when the request succeeds, so matching finds nobody until it does.
     */
    public final void loadDirectory()
    {
        DirectoryData directoryData = SettingsController.getDirectoryData(hostContext);
        this.directoryData = directoryData;
        if (directoryData != null && directoryData.getPeople() != null)
        {
            people = this.directoryData.getPeople();
        }

        DirectoryController.getInstance().getDirectoryData(hostContext, SettingsController.getUserID(hostContext), SettingsController.getAuthKey(hostContext), SettingsController.getNetworkId(hostContext), new DirectoryController.DirectoryListener()
        {
            @Override
            public void onSuccess(DirectoryData directoryData)
            {
                MailScanFragment.this.directoryData = directoryData;

                if (MailScanFragment.this.directoryData != null && MailScanFragment.this.directoryData.getPeople() != null)
                {
                    people = MailScanFragment.this.directoryData.getPeople();
                    if (people != null)
                    {
                        buildPersonKeywords();
                    }

                    // The error views exist only after showConnectionError has run, so this
                    // restores the camera and list only after an earlier error.
                    if (errorProgressBar != null && cameraView != null && detectedItemsLayout != null)
                    {
                        errorProgressBar.setVisibility(View.INVISIBLE);
                        errorFrame.setVisibility(View.INVISIBLE);
                        cameraView.setVisibility(View.VISIBLE);
                        detectedItemsLayout.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Hides any running retry spinner, then shows the error view with a retry control.
            @Override
            public void onError()
            {
                if (errorProgressBar != null)
                {
                    errorProgressBar.setVisibility(View.INVISIBLE);
                }
                showConnectionError();
            }
        });
    }


    /**
     * Synchronized with matchPeople and clearDetections on this fragment, so the background
     * matching thread never reads the map while it is being rebuilt.
     */
    public final synchronized void buildPersonKeywords()
    {
        personKeywords.clear();
        for (HubPerson hubPerson : people)
        {
            ArrayList<String> keywords = new ArrayList<>();
            String name = hubPerson.getUserName() != null ? hubPerson.getUserName().trim() : null;
            String companyName = hubPerson.getCompanyName() != null ? hubPerson.getCompanyName().trim() : null;
            String title = hubPerson.getTitle() != null ? hubPerson.getTitle().trim() : null;

            if (name != null)
            {
                // Words are split on single spaces after trimming and lowercasing, so "Front Desk"
                // gives "front" and "desk"; a double space inside a name leaves an empty string as
                // a keyword.
                List<String> names = Arrays.asList(name.toLowerCase().split(" "));
                keywords.addAll(names);
            }

            if (companyName != null)
            {
                List<String> companyNames = Arrays.asList(companyName.toLowerCase().split(" "));
                keywords.addAll(companyNames);
            }

            if (title != null)
            {
                List<String> titleItems = Arrays.asList(title.toLowerCase().split(" "));
                keywords.addAll(titleItems);
            }

            // Keyed by user id, so a later person with the same id replaces the earlier person's
            // keywords.
            personKeywords.put(hubPerson.getUserId(), keywords);
        }
    }


    public final void showConnectionError()
    {
        // Returns early when detached, because inflating the error layout needs the activity.
        if (getActivity() == null)
        {
            return;
        }
        cameraView.setVisibility(View.GONE);
        detectedItemsLayout.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);

        LayoutInflater vi = getActivity().getLayoutInflater();
        // A new error view is inflated on every call and replaces the previous one in errorFrame.
        View view = vi.inflate(R.layout.hub_connection_error_placeholder, container, attachErrorToRoot);
        TextView lblMessage = view.findViewById(R.id.lblMessage);
        retryImage = view.findViewById(R.id.imgRetry);
        retryLabel = view.findViewById(R.id.lblRetry);
        errorProgressBar = view.findViewById(R.id.pbBar_error);
        errorProgressBar.setVisibility(View.INVISIBLE);
        int shadowColor = ContextCompat.getColor(getActivity(), R.color.black);
        // A 20 px black shadow behind both labels.
        lblMessage.setShadowLayer(20, 0, 0, shadowColor);
        retryLabel.setShadowLayer(20, 0, 0, shadowColor);
        RelativeLayout retryRelative = view.findViewById(R.id.relRetry);
        // The previous error view is removed first, so errorFrame holds one error view at a time.
        if (errorView != null)
        {
            errorFrame.removeView(errorView);
        }
        errorView = view;
        errorFrame.addView(view);

        // A retry shows the spinner and waits 300 ms before checking connectivity. Online, the
        // spinner stays until loadDirectory's success or error hides it; offline, the retry
        // controls return.
        retryRelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryImage.setVisibility(View.INVISIBLE);
                retryLabel.setVisibility(View.INVISIBLE);
                errorProgressBar.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean connected = NetworkHelper.isOnline(hostContext);
                        if (connected)
                        {
                            retryImage.setVisibility(View.INVISIBLE);
                            retryLabel.setVisibility(View.INVISIBLE);
                            errorProgressBar.setVisibility(View.VISIBLE);
                            loadDirectory();
                        } else
                        {
                            retryImage.setVisibility(View.VISIBLE);
                            retryLabel.setVisibility(View.VISIBLE);
                            errorProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 300);
            }
        });
    }


    /**
     * Resets the counts so matching starts from zero, shows an empty list and hides the refresh
     * button. refreshButton must already exist, so the view must have been created.
     */
    public final synchronized void clearDetections()
    {
        matchCounts.clear();
        wordCounts.clear();
        ArrayList<HubPerson> people = new ArrayList<HubPerson>();
        if (detectedAdapter != null)
        {
            detectedAdapter.updateDetectedObjectsList(people);
        }
        refreshButton.setVisibility(View.GONE);
    }


    /**
     * Counts, per person, the scanned words found among their keywords, over the scans since the
     * last clear; the people matched, most matches first.
     */
    public final synchronized ArrayList<HubPerson> matchPeople(ArrayList<String> words)
    {
        // Every scanned word is checked against every person's keywords, and a word repeated in
        // one scan counts again. If one scan yields "acme" and "manager" and both are among a
        // person's keywords, that person's count rises by 2 on top of earlier scans.
        for (String word : words)
        {
            for (Map.Entry<String, ArrayList<String>> keywords : personKeywords.entrySet())
            {
                if (keywords.getValue().contains(word))
                {
                    String userId = keywords.getKey();
                    matchCounts.put(userId, matchCounts.containsKey(userId) ? matchCounts.get(userId) + 1 : 1);
                }
            }
        }
        ArrayList<HubPerson> matched = new ArrayList<>();
        // People come out in descending count order; for example counts {u1=1, u2=2} give u2's
        // person first, then u1's.
        for (String userId : sortByMatchCount(matchCounts).keySet())
        {
            for (HubPerson person : people)
            {
                if (userId.equals(person.getUserId()))
                {
                    matched.add(person);
                }
            }
        }
        return matched;
    }


    public final void showDetectedPeople(ArrayList<HubPerson> matched)
    {
        // An empty match result is skipped, so a frame with no matches leaves the previous list on
        // screen.
        if (getActivity() != null && !matched.isEmpty())
        {
            // Runs on the UI thread because this is called from the background executor in
            // onSuccess.
            getActivity().runOnUiThread(() -> {
                detectedPeople = matched;
                detectedAdapter.updateDetectedObjectsList(matched);
                refreshButton.setVisibility(View.VISIBLE);
            });
        }
    }


    /**
     * Opens the camera and waits one second before attaching the processor, the same delay used by
     * scheduleClassification.
     */
    public final void startCameraScan()
    {
        TextRecognitionFrameProcessor processor = new TextRecognitionFrameProcessor();
        processor.setTextRecognitionProcessorInterface(this);
        cameraView.open();
        Handler handler = new Handler();
        handler.postDelayed(() -> startClassifyingOnOpen(processor), 1000);
    }


    @Override
    public void onError()
    {
    }


    @Override
    public void onSuccess(FirebaseVisionText firebaseVisionText)
    {
        // The recognition result is processed on a background executor, so matching and list
        // building stay off the calling thread.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // collect recognized words on a background thread
                        ArrayList<String> results = new ArrayList<>();
                        for (FirebaseVisionText.TextBlock textBlock : firebaseVisionText.getTextBlocks())
                        {
                            List<FirebaseVisionText.Line> lines = textBlock.getLines();
                            for (int i = 0; i < lines.size(); i++)
                            {
                                List<FirebaseVisionText.Element> elements = lines.get(i).getElements();
                                for (int j = 0; j < elements.size(); j++)
                                {
                                    // Words are trimmed and lowercased to match the lowercase
                                    // keywords. Only words longer than two characters are kept, so
                                    // "at" is dropped and "Suite" becomes "suite"; keywords of one
                                    // or two letters can therefore never match.
                                    String word = elements.get(j).getText().trim().toLowerCase();
                                    Log.d(logTag, "Found text element: " + word);
                                    if (word.length() > 2)
                                    {
                                        results.add(word);
                                    }
                                }
                            }
                        }
                        // The list is updated for this frame before recognition is paused for
                        // Flutter.
                        showDetectedPeople(matchPeople(results));
                        if (flutterDelegate != null)
                        {
                            if (getActivity() != null)
                            {
                                // Recognition pauses while Flutter handles this batch;
                                // scanResultCallback either opens the scan screen or schedules a
                                // new processor.
                                stopClassifying();
                                getActivity().runOnUiThread(() -> sendPackageScan(results));
                            }
                        }
                    }


                    // Called on the UI thread; the Flutter result comes back through
                    // scanResultCallback.
                    private void sendPackageScan(ArrayList<String> words)
                    {
                        flutterDelegate.packageScan(words, scanResultCallback);
                    }
                });
    }
}
