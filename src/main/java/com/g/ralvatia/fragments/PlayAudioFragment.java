/*
 * Shows one detected object with a title, subtitle, picture and an optional raw audio clip played
 * with a waveform seek bar. A caller passes the details through setObjectDetails before the view
 * is created. onCreateView then binds the views and, when an audio name is given, reads the clip
 * into the waveform and creates the MediaPlayerHolder behind playerAdapter. onStart loads the clip
 * into that player, and onStop releases it unless the screen is rotating during playback.
 * PlaybackListener feeds the duration and position back into durationMs, the waveform and the two
 * time labels.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;
import rm.com.audiowave.OnSamplingListener;

public class PlayAudioFragment extends IntroFragment {

    private static final String tag = PlayAudioFragment.class.getSimpleName();

    private String title;
    private String subtitle;
    private String iconName;
    private String audioResName;
    private String imageUrl;

    /**
     * Opened from the raw resource in bindViews and closed by initWaveform once its bytes are
     * read; playback does not use it, since the player loads the resource by id.
     */
    private InputStream audioStream;

    private ImageView detectedObjectImage;
    private ImageView playButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private AudioWaveView waveView;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Stays null when no audio name is set or when loading fails before assignment, so the click
     * handlers check it before use.
     */
    private PlayerAdapter playerAdapter;
    private boolean playing = false;

    /**
     * Length of the clip in milliseconds as reported by onDurationChanged; waveform progress and
     * seeking are scaled by it.
     */
    private int durationMs;

    /**
     * Kept from onAttach and used for resource lookups, toasts and the player.
     */
    private Context context;

    public static PlayAudioFragment newInstance() {
        return new PlayAudioFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_audio, container, false);

        bindViews(view);

        return view;
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in this package.
     */
    private int getDrawableId(String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    private int getRawId(String resName) {
        return context.getResources().getIdentifier(resName, "raw", context.getPackageName());
    }

    private void bindViews(View view) {
        detectedObjectImage = view.findViewById(R.id.ivDetectedObject);
        titleView           = view.findViewById(R.id.tvTitle);
        subtitleView        = view.findViewById(R.id.tvSubtitle);
        playButton          = view.findViewById(R.id.ivPlay);
        closeButton         = view.findViewById(R.id.ivClose);
        startTimeView       = view.findViewById(R.id.tvStartTime);
        endTimeView         = view.findViewById(R.id.tvEndTime);

        // These fields come from setObjectDetails, so it must run before the view is created; null
        // or empty values leave the layout's defaults in place.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }

        if (subtitle != null && subtitle.length() > 0) {
            subtitleView.setText(subtitle);
        }

        if (iconName != null && iconName.length() > 0) {
            detectedObjectImage.setImageResource(getDrawableId(iconName));
        }

        // Checked after the icon, so when both are set the downloaded picture replaces the
        // drawable once Picasso finishes.
        if (imageUrl != null && imageUrl.length() > 0) {
            Picasso.get().load(imageUrl).fit().centerCrop().into(detectedObjectImage);
        }

        // Multiplying before dividing keeps integer precision: on a screen 1920 px tall the
        // picture gets 960 px. The cast requires the image's parent to be a FrameLayout.
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) detectedObjectImage.getLayoutParams();
        imageParams.height = (50 * ToolsAndFunctions.getScreenHeight(getActivity())) / 100;
        detectedObjectImage.setLayoutParams(imageParams);

        waveView = view.findViewById(R.id.seekbar_audio);

        // Opening the resource, sampling the waveform and creating the player share one try block,
        // so a failure in any of them shows a single toast.
        if (audioResName != null && audioResName.length() > 0) {
            // Load audio and set the seekbar
            try {
                audioStream = context.getResources().openRawResource(getRawId(audioResName));
                initWaveform();
                initPlaybackController();
            } catch (Exception e) {
                ToolsAndFunctions.showToast(context, "Failed to load audio!");
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAdapter != null) {
                    // The local playing flag is the only record of state here. onPlaybackCompleted
                    // resets the icon and this flag, so the next tap after completion plays again.
                    if (!playing) {
                        playing = true;
                        playButton.setImageResource(R.drawable.icon_pause);
                        playerAdapter.play();
                    } else {
                        playing = false;
                        playButton.setImageResource(R.drawable.icon_play);
                        playerAdapter.pause();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAdapter != null) {
                    playerAdapter.release();
                }

                // The player is released before the activity closes so it does not outlive the
                // screen.
                getActivity().finish();
            }
        });
    }

    private void initPlaybackController() {
        // The listener is attached before the holder is published to playerAdapter, so the later
        // loadMedia call in onStart reports to PlaybackListener.
        MediaPlayerHolder mMediaPlayerHolder = new MediaPlayerHolder(context);
        Log.d(tag, "initializePlaybackController: created MediaPlayerHolder");
        mMediaPlayerHolder.setPlaybackInfoListener(new PlaybackListener());
        playerAdapter = mMediaPlayerHolder;
        Log.d(tag, "initializePlaybackController: MediaPlayerHolder progress callback set");
    }

    private void initWaveform() {
        // Stays empty if reading fails, so the waveform gets no samples rather than a partial
        // buffer.
        byte[] audioBytes = new byte[0];

        try {
            audioBytes = convertStreamToByteArray(audioStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally whether or not reading succeeded, because convertStreamToByteArray
            // leaves closing to its caller.
            try {
                audioStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        waveView.setRawData(audioBytes, new OnSamplingListener() {
            @Override
            public void onComplete() {
                Log.e("DBG", "Finished downsampling");
            }
        });

        waveView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgressChanged(float v, boolean fromUser) {
                Log.e("wave", "Progress set: " + v + ", and it's " + fromUser + "that user did this");
                if (fromUser) {
                    // Seeking happens once tracking stops
                    int duration = durationMs;
                }
            }

            @Override
            public void onStartTracking(float v) {
                Log.e("wave", "Started tracking from: " + v);
            }

            @Override
            public void onStopTracking(float v) {
                Log.e("wave", "Stopped tracking at: " + v);
                // The waveform reports progress as a percentage, so stopping at 50 on a 200000 ms
                // clip seeks to 100000 ms.
                playerAdapter.seekTo((int) ((v / 100) * durationMs));
            }
        });
    }

    /**
     * Copies the whole stream into memory in 10240-byte chunks until read returns -1 at the end of
     * the stream (or 0), and leaves the stream open.
     */
    public static byte[] convertStreamToByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[10240];
        int i;
        while ((i = is.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, i);
        }

        return baos.toByteArray(); // be sure to close InputStream in calling function
    }

    /**
     * Receives the player's callbacks and mirrors them into this fragment's fields and views.
     */
    public class PlaybackListener extends PlaybackInfoListener {

        @Override
        public void onDurationChanged(int duration) {
            // Stored before positions can be scaled, because onPositionChanged and seeking both
            // use this value.
            durationMs = duration;
            showDuration(duration);
            Log.d(tag, String.format("setPlaybackDuration: setMax(%d)", duration));
        }

        @Override
        public void onPositionChanged(int position) {
            // Converts milliseconds to the waveform's 0 to 100 scale: position 30000 of 120000
            // gives 25.
            waveView.setProgress(((float) position / durationMs) * 100);
            Log.d(tag, String.format("setPlaybackPosition: setProgress(%d)", position));

            updatePlaybackPosition(position);
        }

        @Override
        public void onStateChanged(int state) {
            String stateToString = PlaybackInfoListener.convertStateToString(state);
            // The state name only goes to onLogUpdated, which does nothing here.
            onLogUpdated(String.format("onStateChanged(%s)", stateToString));
        }

        @Override
        public void onPlaybackCompleted() {
            // Resetting the flag and the icon lets the next tap start playback again.
            playing = false;
            playButton.setImageResource(R.drawable.icon_play);
        }

        @Override
        public void onLogUpdated(String message) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (audioResName != null && audioResName.length() > 0) {
            try {
                // Runs on every start, after bindViews has created the player. Any exception here,
                // including a missing player, shows the same toast as a failed load.
                playerAdapter.loadMedia(getRawId(audioResName));
            } catch (Exception e) {
                ToolsAndFunctions.showToast(context, "Failed to load audio!");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is kept only while the activity is being recreated with audio playing; in
        // every other case it is released.
        if (getActivity().isChangingConfigurations() && playerAdapter != null
                && playerAdapter.isPlaying()) {
            Log.d(tag, "onStop: don't release MediaPlayer as screen is rotating & playing");
        } else {
            if (playerAdapter != null) {
                playerAdapter.release();
            }
            Log.d(tag, "onStop: release MediaPlayer");
        }
    }

    /**
     * Show the duration of the audio and reset the start time.
     * @param duration  The duration of the audio in milliseconds
     */
    private void showDuration(int duration) {
        endTimeView.setText(formatTime(duration));
        startTimeView.setText("00:00");
    }

    /**
     * The text is formatted as mm:ss, e.g. 125000 ms gives "02:05". At 10 minutes or more the
     * minutes are shown without padding, e.g. "10:05".
     */
    private static String formatTime(int time) {
        // Integer division drops the leftover milliseconds, so 59999 ms shows as 00:59.
        String time_seconds = String.valueOf((time % 60000) / 1000);
        String time_minutes = String.valueOf((time / 60000));
        if (time_minutes.length() == 1) {
            time_minutes = "0" + time_minutes;
        }
        if (time_seconds.length() == 1) {
            return time_minutes + ":0" + time_seconds;
        } else {
            return time_minutes + ":" + time_seconds;
        }
    }

    /**
     * Updating the starting time on the UI thread
     * @param position  Representing the current position in the audio in milliseconds
     */
    private void updatePlaybackPosition(int position) {
        final int time = position;
        // Skipped when the fragment is detached; otherwise the label is set through runOnUiThread
        // so it changes on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startTimeView.setText(formatTime(time));
                }
            });
        }
    }

    /**
     * Only stores the values. They take effect when bindViews runs, so this must be called before
     * the fragment's view is created.
     */
    public void setObjectDetails(String title, String subtitle, String iconName, String audioResName, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconName = iconName;
        this.audioResName = audioResName;
        this.imageUrl = imageUrl;
    }
}
