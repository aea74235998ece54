/*
 * Holds one media content item read from JSON: Gson maps each snake_case key, such as
 * "audio_file", to its camelCase field. FlutterDelegate.launchContent accepts this type. The
 * fields are public and are also wrapped by plain getters and setters, so both paths read and
 * write the same value.
 */
package com.g.ralvatia.flutterm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Content {

    @SerializedName("audio_file")
    @Expose
    public String audioFile;
    @SerializedName("image_file")
    @Expose
    public String imageFile;
    /**
     * A free-form string; nothing in this class limits which values it may hold.
     */
    @SerializedName("orientation")
    @Expose
    public String orientation;
    @SerializedName("placeholder_image")
    @Expose
    public String placeholderImage;
    @SerializedName("subtitles")
    @Expose
    public List<Subtitle> subtitles = null;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("video_file")
    @Expose
    public String videoFile;

    public String getAudioFile() {
        return audioFile;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPlaceholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

}
