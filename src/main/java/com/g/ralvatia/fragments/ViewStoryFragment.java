/*
 * Plays a list of stories one at a time. A photo is timed by a 3-second progress animation; a
 * video plays from an ExoPlayer ConcatenatingMediaSource whose window index equals the story's
 * list position. loadStoryList builds the sources, then startStory shows a story. Taps, the end of
 * a photo timer, playback end and player errors move currentPosition through advanceToNext and
 * goToPrevious. The lifecycle callbacks and network changes build and release the player, saving
 * its window and position so initPlayer can resume. When a load fails, an error placeholder with a
 * retry button takes the story's place.
 */
package com.g.ralvatia.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.service.NetworkChangeReceiver;
import com.g.ralvatia.utils.GlideApp;
import com.g.ralvatia.utils.Methods;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewStoryFragment extends IntroFragment implements Player.Listener, NetworkChangeReceiver.NetworkChangeListener {
    public static String TAG = "ViewStory";
    public ViewGroup container;
    /**
     * attachToRoot stays false, so an inflated placeholder is returned to the caller and not added
     * to container. isFromEditProfile shows the progress bar and sound icon and makes player state
     * changes drive updateProgress.
     */
    public boolean attachToRoot = false, isRegistration = false, isFromEditProfile = false,finishedWithVideoPlayer = false;
    public Context context;
    public PlayerView playerView;
    /**
     * The list index is the story position used everywhere; loadMediaSources fills one source slot
     * per story in the same order.
     */
    public List<HubStory> stories = new ArrayList<>();
    public SimpleExoPlayer player;
    public RelativeLayout storyContainer;
    public RelativeLayout swipeBackContainer;
    public ImageView storyImage;
    public ImageView soundIcon;
    /**
     * Index of the story on screen; onPositionDiscontinuity resyncs it with the player's window
     * index.
     */
    public int currentPosition;
    public AlphaAnimation loadingAnimation;
    public CircularProgressBar frameProgressBar;
    public FrameLayout errorFrame;
    /**
     * tapToSkipEnabled is read only in onCreateView, so it has to be set before the view is
     * created. volumeMuted starts true, so video plays silent until a tap while the sound icon
     * shows.
     */
    public boolean tapToSkipEnabled = true,playWhenReady = true,volumeMuted = true,storyRepeated;
    /**
     * Stays null until loadMediaSources runs while a player exists. The show and retry paths take
     * null as a cue to build sources instead of playing.
     */
    public ConcatenatingMediaSource concatenatedSource;
    public InterfaceStoryPlaying playbackListener;
    public IntentFilter networkIntentFilter;
    public NetworkChangeReceiver networkReceiver;
    /**
     * Filled by saveCurrentPosition when the player is released. C.INDEX_UNSET, set by
     * resetPlaybackState, means there is nothing to resume.
     */
    public int savedWindowIndex;
    public long savedPosition;
    /**
     * When set, reaching Player.STATE_ENDED ends the whole sequence through storyFinished.
     */
    public boolean exitOnFinish;
    public ProgressBar storyProgressBar;
    /**
     * True while a photo timer runs. It stops startProgressAnimation from starting a second
     * animator, and a tap unmutes only while it is false.
     */
    public boolean animating = false;
    public ValueAnimator animator = null;
    /**
     * These fields point to the views of the newest error placeholder. Each inflation rebinds
     * them, and they are null before the first one.
     */
    public TextView errorMessage,retryLabel;
    public ImageView retryImage;
    public CircularProgressBar errorProgressBar;
    public StartPlayingStoryInterface startPlayingStoryInterface;

    public InterfaceStoryPlaying getInterfaceStoryPlaying() {
        return playbackListener;
    }

    public StartPlayingStoryInterface getStartPlayingStoryInterface() {
        return startPlayingStoryInterface;
    }


    /**
     * Fired each time initPlayer builds a new player, including rebuilds after release on pause,
     * stop or network loss.
     */
    public interface StartPlayingStoryInterface {
        void startStory();
    }

    public void setStartPlayingStoryInterface(StartPlayingStoryInterface startPlayingStoryInterface){
        this.startPlayingStoryInterface = startPlayingStoryInterface;
    }


    public final void showVideoView() {
        storyContainer.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);
        storyImage.setVisibility(View.GONE);
    }
    /**
     * Builds a player only when none exists, copying the repeat, play-when-ready and mute flags
     * onto it and notifying startPlayingStoryInterface. On every call, when a saved window exists
     * and sources are built, it attaches concatenatedSource and seeks back. For example, a release
     * at window 2, 4500 ms resumes window 2 at 4500 ms.
     */
    public final void initPlayer() {
        if (player == null) {
                DefaultAllocator allocator = new DefaultAllocator(true, 65536);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                player = new SimpleExoPlayer.Builder(context).build();


                player.addListener(this);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                playerView.setPlayer(player);
                // Repeat-all loops across the whole concatenated list, on top of the per-item
                // LoopingMediaSource that loadMediaSources adds when repeating.
                if (isStoryRepeated()) {
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                }

                // playWhenReady holds the value saved by releasePlayer, so a player that was
                // paused stays paused after it is rebuilt.
                player.setPlayWhenReady(playWhenReady);
            if(volumeMuted){
                player.setVolume(0);
            }
            if(startPlayingStoryInterface != null){
                startPlayingStoryInterface.startStory();
            }

        }
        // This runs even when the player already existed, so calling initPlayer again prepares the
        // source again and seeks to the saved spot.
        boolean haveStartPosition = savedWindowIndex != C.INDEX_UNSET;
        if (haveStartPosition && concatenatedSource != null) {
            player.setMediaSource(concatenatedSource);
            player.prepare();
            player.seekTo(savedWindowIndex,savedPosition);
        }


    }

    /**
     * True for the last index and for any index past it. With an empty list, size - 1 is -1, so
     * position 0 counts as last. With 3 stories, position 2 gives true and position 1 gives false.
     */
    public final boolean isLastItemPlaying() {
        Log.d(TAG,"isLastItemPlaying? Position" + currentPosition + " story size: " + stories.size());
        if (currentPosition < (stories.size() - 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only null counts as absent, so an empty photo URL still counts as a photo.
     */
    public final boolean hasPhoto(HubStory hubStory) {
        if (hubStory.getPhotoUrl() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * As with hasPhoto, only a null video URL counts as absent.
     */
    public final boolean hasVideo(HubStory hubStory) {
        if (hubStory.getVideoUrl() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Paths under the app's own content folder load as local files. Anything else is treated as a
     * URL and requested once, straight into the ImageView.
     */
    public final void loadImage(String imageURlorPath){
        // The container is made visible before the load starts. Nothing loads while context is
        // null.
        storyContainer.setVisibility(View.VISIBLE);
        if(context != null) {
            // Paths that contain this folder are loaded from disk as a File; every other string
            // goes to Picasso as a URL.
            if (imageURlorPath.contains("/storage/emulated/0/Pictures/HeyHub/Content/")) {
                File imgFile = new  File(imageURlorPath);
                Picasso.get().load(imgFile).into(storyImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgressBar();
                        hideErrorFrame();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (context != null) {
                            ToolsAndFunctions.showToast(context, "Sorry, Image not found");
                        }

                        if (!isLastItemPlaying()) {
                            advanceToNext();
                        }
                    }
                });
            } else {
                Picasso.get().load(imageURlorPath).into(storyImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgressBar();
                        hideErrorFrame();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressBar();

                        if (context != null) {
                            ToolsAndFunctions.showToast(context, "Sorry, Image not found");
                        }

                        if (!isLastItemPlaying()) {
                            advanceToNext();
                        }
                    }
                });
            }
        }
    }

    /**
     * Local paths go through Picasso with the same callbacks as loadImage. Remote images go
     * through Glide, which shows the thumbnail request until the full image arrives. Glide gets no
     * callback here, so the spinner and error frame are cleared and the timer starts as soon as
     * the request is issued, not when it finishes.
     */
    public final void showImageWithThumbnail(String thumbnailURL,String imageURlorPath){
        if(context != null) {
            if (imageURlorPath.contains("/storage/emulated/0/Pictures/HeyHub/Content/")) {
                File imgFile = new  File(imageURlorPath);
                Picasso.get().load(imgFile).into(storyImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgressBar();
                        hideErrorFrame();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressBar();
                        if (context != null) {
                            ToolsAndFunctions.showToast(context, "Sorry, Image not found");
                        }

                        if (!isLastItemPlaying()) {
                            advanceToNext();
                        }
                    }
                });
            } else {
                GlideApp.with(context)
                        .load(imageURlorPath)
                        .thumbnail(GlideApp.with(context)
                                .load(thumbnailURL))
                        .into(storyImage);
                hideProgressBar();
                hideErrorFrame();
                // startProgressAnimation does nothing while a timer is already running. The timer
                // that showPhotoStory started is therefore kept, not restarted.
                startProgressAnimation();
            }
        }
    }

    /**
     * Moves one story forward and shows it by type. There is no bound check here: every caller
     * shown tests isLastItemPlaying first, because stories.get would throw past the end. A story
     * with neither URL only moves the index.
     */
    public final void advanceToNext() {
        currentPosition++;
        Log.e("Position","Position - > "+currentPosition);
        HubStory hubStory = stories.get(currentPosition);
        if (hasPhoto(hubStory)) {
            showPhotoStory(hubStory,currentPosition);
        } else if (hasVideo(hubStory)) {
            showVideoStory(hubStory,currentPosition);
        }
    }

    /**
     * Mirror of advanceToNext. The touch handler calls it only when currentPosition > 0, which
     * keeps the index at 0 or above.
     */
    public final void goToPrevious() {
        currentPosition--;
        HubStory hubStory = stories.get(currentPosition);
        if (hasPhoto(hubStory)) {
            showPhotoStory(hubStory,currentPosition);
        } else if (hasVideo(hubStory)) {
            showVideoStory(hubStory,currentPosition);
        }
    }

    /**
     * Saves window, position and play-when-ready before the release so initPlayer can rebuild at
     * the same point. The null player that follows makes the show paths skip loading.
     */
    public final void releasePlayer() {
        if (player != null) {
            saveCurrentPosition();
            playWhenReady = player.getPlayWhenReady();

            player.release();
            player = null;
        }
    }

    /**
     * Seeks to the window of the given story position. A position of -1 ms asks ExoPlayer for the
     * default start of that window.
     */
    public final void playVideoAt(int position) {
        if (player != null) {
            if (concatenatedSource != null) {
                // The whole concatenated list is set and prepared again before each seek.
                player.setMediaSource(concatenatedSource);
                player.prepare();
                player.seekTo(position, -1L);
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Hides the story and paints swipeBackContainer in the theme primary colour behind the
     * placeholder. Nothing happens before onCreateView has bound errorFrame.
     */
    public final void showErrorFrame() {
        if(errorFrame != null) {
            errorFrame.setVisibility(View.VISIBLE);
            storyContainer.setVisibility(View.GONE);
            swipeBackContainer.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(getContext(), AppConfigController.getInstance(getContext()).getThemePrimaryColor()));
        }
    }

    public final void hideErrorFrame() {
        if(errorFrame != null) {
            errorFrame.setVisibility(View.GONE);
            storyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player view becomes INVISIBLE and not GONE, so it keeps its layout size while the photo
     * shows.
     */
    public final void showStoryImage() {
        storyContainer.setVisibility(View.VISIBLE);
        soundIcon.setVisibility(View.GONE);
        storyImage.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);
    }

    public final void showLoadingIndicator() {
        if (frameProgressBar != null) {
            frameProgressBar.setVisibility(View.VISIBLE);
        }

    }

    public final void stopPlayer(){
        if(player != null){
            player.stop();
        }
    }
    /**
     * A single shared instance, so updateProgress can post it and remove it by identity.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Sets the bar to the percentage played and repeats every 50 ms. For example, 1500 ms of 6000
     * ms sets the bar to 25. The tint is applied to a mutated drawable so the change does not
     * reach other bars that share the same drawable state.
     */
    public final void updateProgress() {
        Handler progressHandler = new Handler();
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        storyProgressBar.setInterpolator(new LinearInterpolator());
        Drawable progressDrawable = storyProgressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()), android.graphics.PorterDuff.Mode.SRC_IN);
        storyProgressBar.setProgressDrawable(progressDrawable);
        // A zero position or duration leaves the bar unchanged, which covers the state before the
        // first frame and the case with no player. The product position * 100 is computed in long
        // before the int cast.
        if(position > 0 && duration > 0) {
            // The animated setProgress overload exists only from API 24 (Android N).
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                storyProgressBar.setProgress((int) ((position * 100) / duration), true);
            } else {
                storyProgressBar.setProgress((int) ((position * 100) / duration));
            }
        }

        //Remove scheduled updates.
        if(player != null) {
            long bufferedPosition = player.getBufferedPosition();
        }
        progressHandler.removeCallbacks(progressUpdater);
        //Schedule an update, if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Rescheduling stops once the player is idle, ended or released (released counts as idle),
        // and this ends the loop.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
                // A fixed 50 ms interval, about 20 updates a second.
                delayMs = 50;
            progressHandler.postDelayed(progressUpdater, delayMs);
        }
    }

    /**
     * Photo timer: animates the bar from 0 to its max over 3000 ms. When it ends it advances, or
     * on the last story calls storyFinished. The animating flag keeps a second call from starting
     * another animator while one runs.
     */
    public final void startProgressAnimation() {
        if (animating == false) {
            animating = true;
            animator = ValueAnimator.ofInt(0, storyProgressBar.getMax());

            storyProgressBar.setProgress(0);
            animator.setDuration(3000);

            Drawable progressDrawable = storyProgressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()), android.graphics.PorterDuff.Mode.SRC_IN);
            storyProgressBar.setProgressDrawable(progressDrawable);

            animator.addUpdateListener(animation -> applyAnimatedProgress(animation));

            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("Aniamtion", "CALLEDDD END");
                    animating = false;
                    storyProgressBar.setProgress(0);
                    Log.e("Aniamtion", "CALLEDDD END INSIDE");
                    if(!isLastItemPlaying()){
                        advanceToNext();
                    }else{
                        storyFinished();
                    }
                    // The listeners are dropped so this animator cannot trigger a move again; the
                    // next photo builds a new animator.
                    animation.removeAllListeners();
                }
            });

            animator.start();
        }
    }

    private void applyAnimatedProgress(ValueAnimator animation) {
        Log.e("Progress Animation ","CALLEDD Progresss  -- > "+animation.getAnimatedValue());
        storyProgressBar.setProgress(((int) animation.getAnimatedValue()));
    }

    /**
     * The position is clamped at 0, so a negative reading never becomes the resume point.
     */
    public final void saveCurrentPosition() {
        savedWindowIndex = player.getCurrentWindowIndex();
        savedPosition = Math.max(0, player.getContentPosition());
    }

    /**
     * Stops the player, shows the photo view and starts the timer first, then shows a thumbnail
     * stored locally if one exists. When online, the full image loads over it. When offline, a
     * local thumbnail is enough to continue; without one the retry placeholder appears. With no
     * player nothing more loads, and with no sources the sources are built instead.
     */
    public final void showPhotoStory(HubStory hubStory,int position){
        boolean thumbnailShown = false;
        stopPlayer();
        showStoryImage();
        startProgressAnimation();
            if(hubStory.getUserpostId() != null && SettingsController.doesThumbnailExist(hubStory.getUserpostId())) {
                thumbnailShown = true;
                String filePath = SettingsController.getPathForLocalContentThumbnail(hubStory.getUserpostId());
                loadImage(filePath);
            }else{
                showLoadingIndicator();
            }

            if(player != null){
                if(concatenatedSource != null) {
                    if (playbackListener != null && stories.size() > 0) {
                        playbackListener.storyAboutToStart(position, hubStory);
                    }
                    if (NetworkHelper.isOnline(context)) {
                        if(hubStory.getThumbnail() != null && hubStory.getThumbnail().length() > 0){
                            showImageWithThumbnail(hubStory.getThumbnail(), hubStory.getPhotoUrl());
                        }else{
                            loadImage(hubStory.getPhotoUrl());
                        }
                    } else {
                        if(thumbnailShown){
                            // KEEP GOING
                        }else{
                            showConnectionError(hubStory,position);
                        }
                    }
                }else{
                    loadMediaSources();
                }
              }

    }
  /**
   * Replaces any error placeholder in errorFrame with a new one. Its retry button replays this
   * story at this position.
   */
  public final void showConnectionError(HubStory hubStory,int position){
      hideProgressBar();
      showErrorFrame();
      // With attachToRoot false, inflate returns the placeholder itself and container only
      // supplies its layout parameters; the placeholder is added to errorFrame by hand below.
      View connectionErrorView = getLayoutInflater().inflate(R.layout.connection_error_placeholder, container, attachToRoot);
      RelativeLayout relError = connectionErrorView.findViewById(R.id.relError);
      relError.setBackgroundResource(R.color.black_50);
      RelativeLayout relRetry = connectionErrorView.findViewById(R.id.relRetry);

      errorMessage = connectionErrorView.findViewById(R.id.lblMessage);
      // The third and fourth arguments are offsets, and the colour is resolved from its resource
      // id.
      errorMessage.setShadowLayer(20, 0, 0, getResources().getColor(R.color.black));
      retryImage = connectionErrorView.findViewById(R.id.imgRetry);
      retryLabel = connectionErrorView.findViewById(R.id.lblRetry);
      retryLabel.setShadowLayer(20, 0, 0, getResources().getColor(R.color.black));
      errorProgressBar = connectionErrorView.findViewById(R.id.pbBar_error);
  // Old children are removed first, so only one placeholder exists and the reassigned retry fields
  // match what is on screen.
  errorFrame.removeAllViews();
  errorFrame.addView(connectionErrorView);
// The listener captures this story and position, so a retry replays them even if currentPosition
// moves later.
relRetry.setOnClickListener(new RetryClickListener(this,position,hubStory));
  }

    /**
     * Shows a thumbnail over the video while it loads: a stored local one if it exists, then the
     * story's own thumbnail URL, which loads into the same view. The video is then started by
     * position. animating is cleared, so a later photo can start a new timer and a tap can unmute.
     */
    public final void showVideoStory(HubStory hubStory,int position){
        animating = false;
        boolean thumbnailShown = false;
        if(hubStory.getUserpostId() != null && SettingsController.doesThumbnailExist(hubStory.getUserpostId())) {
            thumbnailShown = true;
            String filePath = SettingsController.getPathForLocalContentThumbnail(hubStory.getUserpostId());
            showStoryImage();
            loadImage(filePath);
        }else{
            showLoadingIndicator();
        }
        if(hubStory.getThumbnail() != null && hubStory.getThumbnail().length() > 0){
            showStoryImage();
            loadImage(hubStory.getThumbnail());
        }
            if (player != null) {
                // Muting is applied again for each video while volumeMuted is true.
                if (volumeMuted) player.setVolume(0);
                if (concatenatedSource != null) {
                    // Call video playback listener
                    if (playbackListener != null && stories.size() > 0) {
                        // Reads stories.get(position) instead of the story passed in. The two are
                        // the same entry when the call comes from startStory, advanceToNext or
                        // goToPrevious.
                        playbackListener.storyAboutToStart(position, stories.get(position));
                    }

                    // Play video
                    if (NetworkHelper.isOnline(context)) {
                        playVideoAt(position);
                    } else {
                        // When offline with a local thumbnail, the thumbnail stays on screen and
                        // no error is shown.
                        if(thumbnailShown){

                        }else{
                            showConnectionError(hubStory,position);
                        }

                    }
                }else{
                    loadMediaSources();
                }
            }

    }

    public void enableExitOnFinish() {
        this.exitOnFinish = true;
    }

    /**
     * Empties the list in place. Because loadStoryList keeps the caller's list object, this
     * empties the caller's list as well.
     */
    public void finishedWithVideoPlayer(){
        Log.e(TAG,"finishwithVideoPlayer");
        stopPlayer();
        if(stories != null) {
            stories.clear();

        }
        finishedWithVideoPlayer = true;
    }

    /**
     * Also shows the story container, which showErrorFrame may have hidden.
     */
    public final void hideProgressBar() {
        if (frameProgressBar != null) {
            frameProgressBar.setVisibility(View.GONE);
            storyContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean isStoryRepeated() {
        return storyRepeated;
    }

    /**
     * Keeps a reference to the given list, not a copy.
     */
    public void loadCachedMediaSources(List<HubStory> stories){
        this.stories = stories;
        loadMediaSources();
    }

    /**
     * Builds the media sources in list order, so slot i holds story i. A video URL longer than 4
     * characters gets a progressive source, wrapped in a LoopingMediaSource when repeating.
     * Otherwise, a story with a photo URL gets a progressive source built from that photo URL.
     */
    public void loadMediaSources() {
        MediaSource mediaSources[] = new MediaSource[stories.size()];
        BaseMediaSource mediaSource = null;
        for (int i = 0; i < stories.size(); i++) {
            if ((stories.get(i).getVideoUrl() != null) && (stories.get(i).getVideoUrl().length() > 4)) {
                if (isStoryRepeated()) {
                    DataSource.Factory dataSourceFactory = createDataSourceFactory(stories.get(i).getVideoUrl());
                    mediaSource = new LoopingMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(stories.get(i).getVideoUrl()))));
                } else {
                    mediaSource = new ProgressiveMediaSource.Factory(createDataSourceFactory(stories.get(i).getVideoUrl()))
                            .createMediaSource(MediaItem.fromUri(Uri.parse(stories.get(i).getVideoUrl())));
                }
            } else {
                if (stories.get(i).getPhotoUrl() != null) {
                    // The factory is chosen from the video URL even for photos. With a null video
                    // URL, createDataSourceFactory returns the HTTP factory.
                    mediaSource = new ProgressiveMediaSource.Factory(createDataSourceFactory(stories.get(i).getVideoUrl()))
                            .createMediaSource(MediaItem.fromUri(Uri.parse(stories.get(i).getPhotoUrl())));
                }

            }
            if (mediaSource != null) mediaSources[i] = mediaSource;

        }

        // Sources are wrapped only when a player exists. Otherwise initPlayer builds the player,
        // and concatenatedSource keeps its previous value until a later call.
        if(player != null) {
            try {
                // Any exception thrown while building the concatenated source is logged, and
                // concatenatedSource keeps its previous value.
                concatenatedSource = new ConcatenatingMediaSource(mediaSources);
            }catch(Exception e){
                Log.d(TAG,"Error: " + e.getMessage());
            }
        }else{
            initPlayer();
        }
    }

    public void loadStoryList(List<HubStory> stories) {
        this.stories = stories;
        loadMediaSources();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Back ends the whole sequence, releasing the player and telling the listener.
     */
    public void onBackPressed() {
        storyFinished();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any saved window, so a new view does not resume an earlier playback.
        resetPlaybackState();
        getActivity().getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        this.container = container;
        attachToRoot = false;


        frameProgressBar = view.findViewById(R.id.frame_progress_bar);
        errorFrame = view.findViewById(R.id.error_frame);
        storyContainer = view.findViewById(R.id.rlStoryContainer);
        swipeBackContainer = view.findViewById(R.id.swipeBackLayout);

        showLoadingInAnim();
        networkReceiver = new NetworkChangeReceiver();
        // The receiver is registered in onStart and unregistered in onStop.
        networkIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");


        //player code
        playerView = view.findViewById(R.id.exoPlayerView);
        storyProgressBar = view.findViewById(R.id.pBar);
        soundIcon = view.findViewById(R.id.ivSound);

        if (isFromEditProfile) {
            storyProgressBar.setVisibility(View.VISIBLE);
            soundIcon.setVisibility(View.VISIBLE);
        }

        // ExoPlayer's shutter view is found by its resource name and made transparent, so it does
        // not paint over whatever lies behind the player view.
        int shutterViewId = getResources().getIdentifier("exo_shutter","id",context.getPackageName());
        if (view.findViewById(shutterViewId) != null) {
            view.findViewById(shutterViewId).setBackgroundColor(Color.TRANSPARENT);
        }
        storyImage = view.findViewById(R.id.ivStory);
        if (tapToSkipEnabled){
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // While no photo timer runs, a tap with the sound icon visible hides the icon
                    // and, if muted, raises the volume once and clears volumeMuted.
                    if (animating == false) {
                        if (soundIcon.getVisibility() == View.VISIBLE) {
                            soundIcon.setVisibility(View.INVISIBLE);
                            if (player != null) {
                                if(volumeMuted) {
                                    player.setVolume(50);
                                    volumeMuted = false;
                                }
                            }
                        }
                    }

                    int action = motionEvent.getAction();
                    // Navigation happens when the finger lifts: the left third of the screen goes
                    // back and the rest goes forward. On a 1080 px wide screen the threshold is
                    // 360, so a tap at x = 200 goes back and at x = 700 goes forward. x = 360 goes
                    // forward, because the forward test comes first.
                    if (action == MotionEvent.ACTION_UP){
                        int displayWidth = Methods.getDeviceWidth(context);
                        int x = (int) motionEvent.getX();
                        int xThreshold = displayWidth / 3;
                        if(stories != null && stories.size() > 0) {
                                // The running timer's listeners are removed before the move, so
                                // its end does not advance a second time; the bar resets to 0 for
                                // the next story.
                                animating = false;
                            if(animator != null){
                                animator.removeAllListeners();
                                animator.removeAllUpdateListeners();
                            }

                                storyProgressBar.setProgress(0);
                            if (x >= xThreshold) {
                                // Advance to next
                                if (isLastItemPlaying()) {
                                    storyFinished();
                                } else {
                                    advanceToNext();
                                }
                            } else if (x <= xThreshold) {
                                // A back tap on the first story is ignored.
                                if ((currentPosition < stories.size()) && (currentPosition > 0)) {
                                    goToPrevious();
                                }
                            }
                        }
                    }
                    // Consuming every event, including ACTION_DOWN, is what lets the view receive
                    // the later ACTION_UP.
                    return true;
                }
            };

            View storyContainer = view.findViewById(R.id.rlStoryContainer);
            storyContainer.setOnTouchListener(onTouchListener);
        }
        return view;
    }

    @Override
    public void onLoadFragment() {
        super.onLoadFragment();



    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!ToolsAndFunctions.isAppIsInBackground(context)) {
            if (!isConnected) {
                if (player != null) {
                    releasePlayer();
                    showLoadingIndicator();
                }
            } else {
                hideProgressBar();
                    if(context != null) {
                        initPlayer();
                    }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here saves the position that initPlayer resumes from on the next start.
        releasePlayer();
    }
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.d(TAG, "on onPlayerStateChanged changed - " + playbackState);
        // The video surface replaces the photo once the player is ready, unless playback is
        // paused.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // media actually playing
            showVideoView();
        }
        // Every state other than buffering hides the spinner, idle and ended included.
        if (playbackState == Player.STATE_BUFFERING) {
            showLoadingIndicator();
        } else {
            hideProgressBar();
        }

        // In edit-profile mode the player drives the progress bar, which starts updateProgress's
        // 50 ms loop.
        if (isFromEditProfile) {
            updateProgress();
        }
        if (exitOnFinish) {
            if (playbackState == Player.STATE_ENDED) {
                storyFinished();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException e) {
        String errorString = null;
        // ExoPlayer errors are grouped by type: source, renderer or unexpected.
        int errorType = e instanceof ExoPlaybackException ? ((ExoPlaybackException) e).type : -1;
        if (errorType == ExoPlaybackException.TYPE_SOURCE) {
            Throwable cause = e.getCause();
            // Any HTTP status error counts as missing content: the story is skipped, or the
            // sequence ends when it was the last one.
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                errorString = "response code: 404";
                if (isLastItemPlaying()) {
                    storyFinished();
                } else {
                    advanceToNext();
                }
            } else if (cause instanceof UnrecognizedInputFormatException){
                errorString = "Invalid Input Format";

                if(stories.size() > 0) {
                    if (stories.get(currentPosition).getPhotoUrl() != null) {
                        showStoryImage();
                        if(stories.get(currentPosition).getThumbnail() != null && stories.get(currentPosition).getThumbnail().length() > 0){
                            showImageWithThumbnail(stories.get(currentPosition).getThumbnail(), stories.get(currentPosition).getPhotoUrl());
                        }else{
                            loadImage(stories.get(currentPosition).getPhotoUrl());
                        }
                    } else if (stories.get(currentPosition).getVideoUrl() != null) {
                        if (isLastItemPlaying()) {
                            storyFinished();
                        } else {
                            advanceToNext();
                        }
                    }
                }
            }
        } else if (errorType == ExoPlaybackException.TYPE_RENDERER) {
            Throwable cause = e.getCause();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                errorString = getString(R.string.error_querying_decoders);
            }
        }else if(errorType == ExoPlaybackException.TYPE_UNEXPECTED){
            Throwable cause = e.getCause();
            hideProgressBar();
            showErrorFrame();
            // Same placeholder as showConnectionError but with the unable-to-play text. Its retry
            // reads currentPosition when it runs, not the value at the time of the error.
            View connectionErrorView = getLayoutInflater().inflate(R.layout.connection_error_placeholder, container, attachToRoot);
            RelativeLayout relError = connectionErrorView.findViewById(R.id.relError);
            relError.setBackgroundResource(R.color.black_50);
            RelativeLayout relRetry = connectionErrorView.findViewById(R.id.relRetry);

            errorMessage = connectionErrorView.findViewById(R.id.lblMessage);
            errorMessage.setText(getString(R.string.unable_to_play));
            errorMessage.setShadowLayer(20, 0, 0, getResources().getColor(R.color.black));
            retryImage = connectionErrorView.findViewById(R.id.imgRetry);
            retryLabel = connectionErrorView.findViewById(R.id.lblRetry);
            retryLabel.setShadowLayer(20, 0, 0, getResources().getColor(R.color.black));
            errorProgressBar = connectionErrorView.findViewById(R.id.pbBar_error);
            errorFrame.removeAllViews();
            errorFrame.addView(connectionErrorView);
            relRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryImage.setVisibility(View.INVISIBLE);
                    retryLabel.setVisibility(View.INVISIBLE);
                    errorProgressBar.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    // Connectivity is checked again 300 ms after the tap, with the spinner showing
                    // meanwhile.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkHelper.isOnline(getContext())) {
                                retryImage.setVisibility(View.INVISIBLE);
                                retryLabel.setVisibility(View.INVISIBLE);
                                errorProgressBar.setVisibility(View.VISIBLE);
                                if (player != null) {
                                    if (concatenatedSource != null) {
                                        if (playbackListener != null) {
                                            playbackListener.storyAboutToStart(currentPosition, stories.get(currentPosition));
                                        }
                                        // Here a video URL decides the type first, the reverse of
                                        // the photo-first order in the other paths.
                                        if (stories.get(currentPosition).getVideoUrl() != null) {
                                            // Video story.
                                            hideErrorFrame();
                                            playVideoAt(currentPosition);
                                        } else {
                                            hideErrorFrame();
                                            showStoryImage();
                                            if (stories.get(currentPosition).getThumbnail() != null && stories.get(currentPosition).getThumbnail().length() > 0) {
                                                showImageWithThumbnail(stories.get(currentPosition).getThumbnail(), stories.get(currentPosition).getPhotoUrl());
                                            } else {
                                                loadImage(stories.get(currentPosition).getPhotoUrl());
                                            }
                                            // Photo story
                                        }
                                    } else {
                                        loadMediaSources();
                                    }
                                }

                            } else {
                                retryImage.setVisibility(View.VISIBLE);
                                retryLabel.setVisibility(View.VISIBLE);
                                errorProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 300);

                }
            });
            errorString = "Unexpected exception";
        }

        if (errorString != null) {
            Log.d(TAG, errorString + ". Loading next item");
        }
        // After any error type, and whatever branch ran above, this uses currentPosition as those
        // branches left it. A story that is not last and has no video URL is drawn again as a
        // photo, and the last story ends the sequence.
        if(stories.size() > 0) {
            if (!isLastItemPlaying()) {

                if (stories.get(currentPosition).getVideoUrl() == null) {
                    hideErrorFrame();
                    showStoryImage();
                    if(stories.get(currentPosition).getThumbnail() != null && stories.get(currentPosition).getThumbnail().length() > 0){
                        showImageWithThumbnail(stories.get(currentPosition).getThumbnail(), stories.get(currentPosition).getPhotoUrl());
                    }else{
                        loadImage(stories.get(currentPosition).getPhotoUrl());
                    }
                }

            } else {
                storyFinished();
            }
        }
    }
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Keeps currentPosition equal to the player's window after automatic transitions and
        // seeks, and tells the listener about the new story. playbackListener must be set whenever
        // stories exist, because it is called here without a null check.
        int latestWindowIndex = player.getCurrentWindowIndex();
        if (latestWindowIndex != currentPosition){
            currentPosition = latestWindowIndex;
            if(stories.size() > 0) {
                playbackListener.storyAboutToStart(currentPosition, stories.get(currentPosition));
            }
        }
    }

    public void stopVideoPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below the player is built in onResume and released in onPause. Above that,
        // onStart also builds it and onStop releases it. The player == null test rebuilds a player
        // that onPause released.
        if (Util.SDK_INT <= 23 || player == null) {
                initPlayer();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        registerNetworkReceiver();
        RalvatiaApplication.getInstance().setConnectivityListener(this);
        if (Util.SDK_INT > 23) {
                initPlayer();

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        unregisterNetworkReceiver();
    }

    public void registerNetworkReceiver() {
        // The receiver is registered only from API 24 on. unregisterNetworkReceiver catches the
        // exception thrown when it was never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.registerReceiver(networkReceiver, networkIntentFilter);
        }
    }

    public void resetPlayer() {
        // Only acts above API 23, where the player follows onStart and onStop.
        if (Util.SDK_INT > 23) {
            releasePlayer();
            initPlayer();
        }
    }

    public void setInterfaceStoryPlaying(InterfaceStoryPlaying listener) {
        this.playbackListener = listener;
    }

    /**
     * Changes views directly, so it must run after onCreateView has bound storyProgressBar and
     * soundIcon.
     */
    public void setIsFromEditProfile(boolean isFromEditProfile) {
        this.isFromEditProfile = isFromEditProfile;
        if (isFromEditProfile) {
            storyProgressBar.setVisibility(View.VISIBLE);
            soundIcon.setVisibility(View.VISIBLE);
        } else {
            storyProgressBar.setVisibility(View.INVISIBLE);
            soundIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setStoryRepeated(boolean storyRepeated) {
        this.storyRepeated = storyRepeated;
    }

    public void setTapToSkipEnabled(boolean tapToSkipEnabled) {
        this.tapToSkipEnabled = tapToSkipEnabled;
    }

    public void setVolumeMute(boolean volume) {
        this.volumeMuted = volume;
    }

    public void showLoadingInAnim() {
        // An alpha animation from 1.0 to 1.0 keeps the spinner fully opaque for its 200 ms.
        loadingAnimation = new AlphaAnimation(1.0f, 1.0f);
        loadingAnimation.setDuration(200);
        frameProgressBar.setAnimation(loadingAnimation);

    }

    /**
     * Sets the position only when the story has a photo or a video, then shows it. An out-of-range
     * position throws inside the try and is printed, leaving the screen unchanged.
     */
    public void startStory(int position) {
        try {
            Log.e("Position","Position -- > "+ position);
            HubStory hubStory = stories.get(position);
            if (hasPhoto(hubStory)) {
                currentPosition = position;
                showPhotoStory(hubStory, position);
            } else if (hasVideo(hubStory)) {
                currentPosition = position;
                showVideoStory(hubStory, position);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the player, which saves its position, and reports the end of the sequence to the
     * listener.
     */
    public void storyFinished() {
        if (player != null) {
            releasePlayer();
        }
        if (playbackListener != null){
            playbackListener.storyOver();
        }
    }

    public void unregisterNetworkReceiver() {
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetPlaybackState() {
        // INDEX_UNSET makes initPlayer skip its seek until a position has been saved.
        savedWindowIndex = C.INDEX_UNSET;
        savedPosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @return A new DataSource factory.
     */
    public final DataSource.Factory createDataSourceFactory(String url) {
        // Any URL whose lowercase form lacks "http" is read from local files; a null or empty URL
        // gets the HTTP factory. Because of toLowerCase, an HTTPS URL in capitals still gets the
        // HTTP factory.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            return new FileDataSource.Factory();
        } else {
            return new DefaultHttpDataSource.Factory();
        }
    }

    /**
     * Follows the same rule as loadMediaSources: the array is wrapped only when a player exists,
     * otherwise initPlayer runs and concatenatedSource keeps its previous value.
     */
    public void loadCachedMediaSources(){
        MediaSource mediaSources[] = new MediaSource[stories.size()];
        for (int i= 0; i < stories.size(); i++){
            mediaSources[i] = null;
        }
            if(player != null) {
                try {
                    concatenatedSource = new ConcatenatingMediaSource(mediaSources);
                }catch(Exception e){
                    Log.d(TAG,"Error: " + e.getMessage());
                }
            }else{
                initPlayer();
            }
    }

    /**
     * The player listener callbacks from here to the end of the class take no action.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

}
