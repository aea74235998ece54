/*
 * Lets the user pick one frame of a recorded video as the thumbnail for a pending profile post,
 * then starts that post's upload. On each resume, loadVideoState reads the stored video path,
 * embeds a looping ViewStoryFragment to play it, and once per fragment starts a worker thread that
 * samples frames and posts each one to the UI thread, where it is appended to the list behind the
 * horizontal carousel. Tapping a frame records its index and reveals the proceed button.
 * Proceeding removes the player, may show a one-time info popup, and then saves the chosen frame
 * with the stored overlay drawn on top as a JPEG. It then flags the matching local content as
 * processing, enqueues UploadProfileContentService and finishes the activity. The worker and UI
 * threads share frames, carouselAdapter and progressBar, which onCreateView must create before
 * onResume runs.
 */
package com.g.ralvatia.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.adapter.PaddingItemDecoration;
import com.g.ralvatia.adapter.ProfilePicVideoAdapter;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.profile_Content.LocalProfileContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.service.UploadProfileContentService;
import com.g.ralvatia.utils.MyBounceInterpolator;
import com.g.ralvatia.utils.RecyclerTouchListener;
import com.g.ralvatia.utils.RecyclerViewClickListener;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**  * Lets the user pick a frame of the recorded video as the profile thumbnail.  */ 
public class ChooseProfileThumbnailFromVideoFragment extends IntroFragment implements ViewStoryFragment.StartPlayingStoryInterface {

    /////////////////////////////////////////////////////////////////////
    //                             views                               //
    /////////////////////////////////////////////////////////////////////
    private CircularProgressBar progressBar;
    private RecyclerView framesRecyclerView;
    ImageView proceedButton;

    /**
     * Index into frames of the last tapped carousel item; it starts at 0, the first extracted
     * frame.
     */
    private int selectedIndex = 0;


    private ProfilePicVideoAdapter carouselAdapter;
    private Context context ;

    /**
     * Set once by extractVideoFrames; loadVideoState starts extraction only while this is null, so
     * later resumes do not sample again, and uploadSelectedThumbnail interrupts it.
     */
    private Thread extractionThread;
    private String videoPath;

    private ViewStoryFragment storyFragment;
    private List<HubStory> stories;
    /**
     * Filled on the UI thread from the frames the extraction thread decodes, and read there by the
     * adapter.
     */
    private ArrayList<ProfileImageData> frames;
    /**
     * Read from the settings key "overlay_image_path" in loadVideoState and used by getThumbnail.
     */
    private String overlayImagePath;
    private ActionBar.LayoutParams overlayLayoutParams;
    private Bitmap frameThumbnail;

    private String tempUserpostId;


    /**
     * Creates the player fragment in repeat mode with this fragment as its start callback;
     * commitNow attaches it synchronously, so storyFragment is in the child manager before
     * startStory or removeVideoFragment can use it.
     */
    private void addStoryFragment() {
        storyFragment = new ViewStoryFragment();
        storyFragment.setStoryRepeated(true);
        storyFragment.setStartPlayingStoryInterface(this);
        FragmentManager fragMan = getChildFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        fragTransaction.add(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        fragTransaction.commitNow();
    }

    public ChooseProfileThumbnailFromVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Makes sure the Pictures/HeyHub folder exists on external storage and creates an empty file
     * at overlayImagePath if none is there, then decodes that file through loadBitmap;
     * BitmapFactory returns null for data it cannot decode, such as an empty file.
     */
    public Bitmap getThumbnail(Uri uri) throws IOException {
        String rootPath = Environment.getExternalStorageDirectory()
                + "/Pictures/" + "HeyHub/";

        File root = new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        Bitmap thumb;

        final File file = new File(overlayImagePath);

        if (file.exists()) {
            thumb = loadBitmap(overlayImagePath);
        } else {
            file.createNewFile();
            thumb = loadBitmap(overlayImagePath);
        }
        return thumb;

    }

    private void uploadSelectedThumbnail() {

        // Records that the thumbnail chooser has been shown, before any saving or uploading.
        SettingsController.setAnyBoolean(context,"chooseThumbnailShown",true);
        // Save the overlay image and send the path

        tempUserpostId = SettingsController.getTempUserpostIdForVideo(context);

        String thumbnailPath = SettingsController.getPathForLocalContentThumbnail(tempUserpostId);


        // Uses the tapped frame; selectedIndex must be below frames.size(), which holds once the
        // carousel has shown that item.
        Bitmap frameBitmap = frames.get(selectedIndex).getBitmap();

        saveThumbnail(tempUserpostId,frameBitmap);

        // Requests that the extraction thread stop now that a frame has been chosen.
        if (extractionThread != null) extractionThread.interrupt();


        LocalProfileContent localProfileContent = ProfileImageStoryController.getLocalProfileContentArray(context);
        if(localProfileContent != null ) {

            ProfileContent content = null;
            // Every entry whose temporary id matches, ignoring case, is flagged as processing, but
            // only the last match is kept in content and persisted below.
            for (ProfileContent item : localProfileContent.getProfileContent()) {
                if(item.getTemporaryUserpostId().equalsIgnoreCase(tempUserpostId)) {
                    item.setProcessing(true);
                    content = item;
                }
            }

            // Persists only when a matching entry was found; with no stored content, or no match,
            // the upload is still enqueued.
            if(content != null) {
                ProfileImageStoryController. updateProfileStoryContentArray(context, content);
            }
        }





        // The service learns which post to upload only from the "temporaryUserpostID" extra;
        // finishing the activity afterwards closes the chooser.
        Intent myIntent = new Intent(context,UploadProfileContentService.class);
        myIntent.putExtra("temporaryUserpostID",tempUserpostId);
        UploadProfileContentService.enqueueWork(context,myIntent);


        getActivity().finish();
    }

    /**
     * Opens the file through the content resolver as a file Uri and decodes it as ARGB_8888; the
     * caller must pass a path that exists, since opening a missing file throws.
     */
    private Bitmap loadBitmap(String pathUrl) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        InputStream bitmapStream = context.getContentResolver().openInputStream(Uri.fromFile(new File(pathUrl)));
        Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
        bitmapStream.close();
        return bitmap;
    }

    /**
     * Draws the chosen frame and the stored overlay, both scaled to the thumbnail target size,
     * onto a white canvas and writes it as a JPEG at the post's thumbnail path. It returns that
     * path, or null if creating, writing or closing the file fails.
     */
    private   String saveThumbnail(String temporaryUserpostId, Bitmap frameThumnail)
    {
        String overImagePath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);
        String thumbPath = SettingsController.getPathForLocalContentThumbnail(temporaryUserpostId);


        Bitmap overlayBitmapRaw = BitmapFactory.decodeFile( overImagePath);


        // Starting resizing the overlay
        Bitmap frameBitmap =  DrawFragment.resizeBitmapToTargetSize(frameThumnail,
                DrawFragment.TARGET_THUMBNAIL_WIDTH,
                DrawFragment.TARGET_THUMBNAIL_HEIGHT);
        // Both bitmaps are scaled to the same target constants, so drawing each at the origin
        // lines the overlay up with the frame.
        Bitmap overlayBitmap =  DrawFragment.resizeBitmapToTargetSize(overlayBitmapRaw,
                DrawFragment.TARGET_THUMBNAIL_WIDTH,
                DrawFragment.TARGET_THUMBNAIL_HEIGHT);

        // Output size is taken from the scaled frame; a new ARGB_8888 bitmap starts fully
        // transparent.
        Bitmap bmOverlay = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final File file = new File(thumbPath);

        // Deletes an older thumbnail first, so picking again replaces it rather than keeping a
        // stale image.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        OutputStream os = null;
        // Compress and save image into File
        try {
            {

                os = new FileOutputStream(file);
                Canvas canvas = new Canvas(bmOverlay);
                // Order matters: white fill, then frame, then overlay on top; the fill gives a
                // defined colour wherever the frame does not cover, because JPEG stores no alpha.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(frameBitmap, 0, 0, null);
                canvas.drawBitmap(overlayBitmap, 0, 0, null);
                // Quality 35 out of 100 keeps the thumbnail file small at the cost of detail.
                bmOverlay.compress(Bitmap.CompressFormat.JPEG, 35, os);
                Log.d("UploadProfilePicVideo", "Here");

            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            // The finally block closes the file stream whether or not the drawing succeeded.
            try {
                if (os != null) os.close();
                byteArrayBitmapStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return thumbPath;

    }

    /**
     * Samples frames from the video at videoPath on a new thread. Each decoded bitmap is handed to
     * the UI thread and appended to frames, and the progress bar is hidden when sampling ends.
     */
    private void extractVideoFrames() {

        Log.d("UploadProfilePicVideo", "Extracting images");
        // frames is null until onCreateView runs; the guard skips clearing in that case.
        if(frames != null)
            frames.clear();

        // The retriever is prepared on the calling thread, read on the worker thread and released
        // there after the loop.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final Uri uri = Uri.parse(videoPath);
        retriever.setDataSource(context, uri);

        extractionThread  = new Thread(new Runnable() {
            // Defaults, used if the real duration cannot be read: 10 seconds in microseconds and
            // 10 steps, giving delta = 1,000,000 µs.
            long length = 10 * 1000000L; //10 seconds
            int n = 10; // no. of extracted frames
            long delta = length/n;

            @Override
            public void run() {

                try {
                    // Replaces the defaults with the real duration: getDuration gives
                    // milliseconds, times 1000 gives microseconds for getFrameAtTime. For 8,000
                    // ms, length = 8,000,000 µs and delta = 800,000 µs. If create fails, the
                    // exception is caught and the 10-second defaults stay.
                    MediaPlayer mp = MediaPlayer.create(context, uri);
                    length =  mp.getDuration(); // length in milliseconds
                    length = length * 1000;
                    mp.release();
                    n = 10;
                    delta = length/n;

                } catch (Exception e){
                    e.printStackTrace();
                }

                Log.d("UploadProfilePicVideo", "Extracting images.. length: "+ length + " delta: " + delta);
                int j = 0;
                // Stops one step before length - delta, so with 10 steps it samples 9 times: for
                // 8,000 ms that is 0, 0.8, … 6.4 s. A zero length gives delta 0, and the loop does
                // not run.
                for(long i = 0; i < length - delta; i += delta){


                     // Captures the loop count as a final value for the posted runnable, which
                     // runs later.
                     final  int itemCount = j;

                    try {
                        if(context != null){
                            overlayLayoutParams =  new ActionBar.LayoutParams(
                                    ActionBar.LayoutParams.WRAP_CONTENT,
                                    ActionBar.LayoutParams.WRAP_CONTENT);
                            // OPTION_CLOSEST_SYNC returns the sync frame nearest to time i, so
                            // close sample times can return the same frame when sync frames are
                            // far apart.
                            frameThumbnail = retriever.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            final Bitmap frame = frameThumbnail;

                            // frames and the adapter are changed only on the UI thread; failures
                            // while posting are caught by the catch below and the loop continues.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    frames.add(new ProfileImageData(frame, false));
                                    Log.d("UploadProfilePicVideo", "Adding Item to Carousel " + itemCount);
                                    carouselAdapter.notifyItemInserted(itemCount);
                                    carouselAdapter.notifyDataSetChanged();
                                    Log.v("TAG", "BITMAP SIZE::" + frames.size());
                                    // If the worker has already finished by the time this posted
                                    // item runs, the spinner is hidden here as well.
                                    if(extractionThread.getState() == Thread.State.TERMINATED){
                                            progressBar.setVisibility(View.INVISIBLE);
                                        ToolsAndFunctions.animateOutView(progressBar);
                                    }
                                }
                            });
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }j++;

                }
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The final hide is posted only while the fragment still has an activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            ToolsAndFunctions.animateOutView(progressBar);
                        }
                    });
                }
            }
        });
        extractionThread.start();

    }




    /**
     * Runs on every onResume. The story fragment is added and the extraction started only once.
     */
    private void loadVideoState() {
        Log.e("TAG", "UploadProfilePicVideoFragment  onResumeFragment");


        try {
            // The video path is stored under "raw_video_path"; an empty string makes the intro
            // advance to its next page.
            videoPath = SettingsController.getAnyString(context, "raw_video_path");
            Log.d("TAG","Video path in upload profile pic :: "+videoPath);

            if(context != null) {
                // A null stored path skips both branches and leads to the error dialog below.
                if (videoPath != null && videoPath.length() > 0) {


                    // The one-item story list is rebuilt on every resume, but the player fragment
                    // is added only the first time.
                    stories = new ArrayList<>();
                    stories.add(new HubStory(videoPath));

                    if (storyFragment == null) addStoryFragment();

                } else if (videoPath != null) {
                    ((RegistrationMainActivity)
                            context).getIntroMain().nextPressed();
                }
            }

            String rawVideoPath = SettingsController.getAnyString(context, "raw_video_path");
            String targetOutputVideoPath = SettingsController.getAnyString(getActivity(), "target_output_file_path");

            overlayImagePath = SettingsController.getAnyString(context,"overlay_image_path");

            // A null path shows the error dialog instead of extracting frames.
            if (videoPath != null) {
                if (extractionThread == null) extractVideoFrames();

            } else {
                showErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a warning dialog whose confirm button closes it and starts RegistrationMainActivity
     * with "source" set to "finish"; the dialog takes InterfaceAppIntro.sceneColor.
     */
    private void showErrorDialog() {
        SweetAlertDialog errorDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Alert!")
                .setContentText("Oops!! We encountered an error. Please try again")

                .setConfirmText("Yes")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    Intent myIntent = new Intent(context, RegistrationMainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("source", "finish");
                                    myIntent.putExtras(bundle);
                                    startActivity(myIntent);
                            }
                        });
        errorDialog.color = InterfaceAppIntro.sceneColor;
        errorDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later calls from the worker thread and the helpers, which all go through this
        // field.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.select_profile_pic_fragment, container, false);
        progressBar  = view.findViewById(R.id.pbProfile);
        framesRecyclerView = view.findViewById(R.id.rcProfile);
        proceedButton = view.findViewById(R.id.btnProceed);
        // The adapter gets this same list, so items appended later by the worker's UI posts show
        // in the carousel.
        frames = new ArrayList<>();
        framesRecyclerView.setHasFixedSize(true);
        framesRecyclerView.addItemDecoration(new PaddingItemDecoration());
        framesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // set adapter on recyclerview
        carouselAdapter = new ProfilePicVideoAdapter(getActivity(), frames);
        framesRecyclerView.setAdapter(carouselAdapter);

        String userId = SettingsController.getUserID(getActivity());
        String authKey = SettingsController.getAuthKey(getActivity());

        // row click listener
        framesRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), framesRecyclerView, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                // Only records the index and reveals the proceed button; nothing is uploaded until
                // proceed is pressed.
                selectedIndex = position;


                Log.v("TAG", "recyclerViewListClicked POSITION:::" + position);
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);

                proceedButton.startAnimation(myAnim);
                proceedButton.setVisibility(View.VISIBLE);

            }

        }));

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the player before uploading when a video path is set.
                if(videoPath.length() > 0 ) {

                    removeVideoFragment();
                }

                // Once the "uploading_in_background" key has been used, the upload starts
                // directly; otherwise an info popup with that key is shown first, and its confirm
                // button starts the same upload.
                if (SettingsController.hasTwoOffKeyBeenUsed(context, "uploading_in_background")) {
                    uploadSelectedThumbnail();
                } else {
                    ToolsAndFunctions.showInfoPopup(getActivity(), R.color.material_deep_teal_50, SweetAlertDialog.NORMAL_TYPE,
                            "Pictures and videos are saved and sent automatically!", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    uploadSelectedThumbnail();
                                }
                            }, "uploading_in_background");

                }

            }
        });

        return view;
    }


    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();

    }

    /**
     * loadVideoState runs on every resume; its null checks keep the player and the extraction from
     * being started twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadVideoState();
        Log.e("TAG", "UploadProfilePicVideoFragment  onResume");
    }

    /**
     * Tells the player to finish with its video, then removes it. commitAllowingStateLoss lets
     * this run even after the fragment's state has been saved. storyFragment must already exist.
     */
    public void removeVideoFragment(){
        Log.e("UploadProfilePicVideo", "removeVideoFragment");

        FragmentManager fragMan =  getChildFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        storyFragment.finishedWithVideoPlayer();
        fragTransaction.remove(storyFragment);
        fragTransaction.commitAllowingStateLoss();

    }

    /**
     * Called by the player fragment when it is ready; it plays the first story only if
     * loadVideoState has filled stories.
     */
    @Override
    public void startStory() {
        if (stories != null && stories.size() > 0) {
            storyFragment.loadStoryList(stories);
            storyFragment.startStory(0);
        }
    }
}
