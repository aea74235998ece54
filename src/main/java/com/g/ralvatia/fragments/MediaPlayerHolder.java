package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * PlayerAdapter on a MediaPlayer playing a raw resource. While playing, the position is reported
 * every PLAYBACK_POSITION_REFRESH_INTERVAL_MS; all listener calls come on the main thread.
 */
public final class MediaPlayerHolder implements PlayerAdapter {

    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private int resourceId;
    private PlaybackInfoListener playbackInfoListener;

    private final Runnable positionUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (playbackInfoListener != null) {
                    playbackInfoListener.onPositionChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
            }
        }
    };

    public MediaPlayerHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        playbackInfoListener = listener;
    }

    private void initializeMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopUpdatingPosition(true);
                    logToUI("MediaPlayer playback completed");
                    if (playbackInfoListener != null) {
                        playbackInfoListener.onStateChanged(PlaybackInfoListener.State.COMPLETED);
                        playbackInfoListener.onPlaybackCompleted();
                    }
                }
            });
            logToUI("mMediaPlayer = new MediaPlayer()");
        }
    }

    /** Throws if the resource cannot be opened or prepared. */
    @Override
    public void loadMedia(int resourceId) {
        this.resourceId = resourceId;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        initializeMediaPlayer();
        AssetFileDescriptor fd = context.getResources().openRawResourceFd(resourceId);
        try {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
        } catch (Exception e) {
            logToUI(e.toString());
            throw new IllegalStateException(e);
        }
        initializeProgressCallback();
        logToUI("initializeProgressCallback()");
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            stopUpdatingPosition(false);
            mediaPlayer.release();
            mediaPlayer = null;
            logToUI("release() and mMediaPlayer = null");
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            logToUI(String.format("playbackStart() %s", context.getResources().getResourceEntryName(resourceId)));
            mediaPlayer.start();
            if (playbackInfoListener != null) {
                playbackInfoListener.onStateChanged(PlaybackInfoListener.State.PLAYING);
            }
            handler.removeCallbacks(positionUpdate);
            handler.post(positionUpdate);
        }
    }

    /** Goes back to the start of the loaded resource, stopped. */
    @Override
    public void reset() {
        if (mediaPlayer != null) {
            logToUI("playbackReset()");
            loadMedia(resourceId);
            if (playbackInfoListener != null) {
                playbackInfoListener.onStateChanged(PlaybackInfoListener.State.RESET);
            }
            stopUpdatingPosition(true);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionUpdate);
            if (playbackInfoListener != null) {
                playbackInfoListener.onStateChanged(PlaybackInfoListener.State.PAUSED);
            }
            logToUI("playbackPause()");
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            logToUI(String.format("seekTo() %d ms", position));
            mediaPlayer.seekTo(position);
            if (playbackInfoListener != null) {
                playbackInfoListener.onPositionChanged(position);
            }
        }
    }

    /** Reports the duration and the current position of the loaded media. */
    @Override
    public void initializeProgressCallback() {
        if (mediaPlayer != null && playbackInfoListener != null) {
            final int duration = mediaPlayer.getDuration();
            playbackInfoListener.onDurationChanged(duration);
            playbackInfoListener.onPositionChanged(mediaPlayer.getCurrentPosition());
            logToUI(String.format("firing setPlaybackDuration(%d sec)", duration / 1000));
        }
    }

    private void stopUpdatingPosition(boolean resetToStart) {
        handler.removeCallbacks(positionUpdate);
        if (resetToStart && playbackInfoListener != null) {
            playbackInfoListener.onPositionChanged(0);
        }
    }

    private void logToUI(String message) {
        if (playbackInfoListener != null) {
            playbackInfoListener.onLogUpdated(message);
        }
    }
}
