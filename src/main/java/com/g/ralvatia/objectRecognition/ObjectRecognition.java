/*
 * Describes one recognizable object: a label plus the title, subtitle, audio, image and linked
 * content, hub and chat to show for it, all filled by Gson from JSON keys of the same names. It
 * implements Parcelable so it can be passed through Android Intents or Bundles. writeToParcel and
 * the Parcel constructor must stay in step, because each read takes the next value in the order it
 * was written.
 */
package com.g.ralvatia.objectRecognition;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.flutterm.Content;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectRecognition implements Parcelable {

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("subtitle")
    public String subtitle;

    @Expose
    @SerializedName("audio")
    public String audio;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("content")
    public Content content;

    @Expose
    @SerializedName("hub")
    public Hub hub;

    @Expose
    @SerializedName("chat")
    public Chat chat;

    /**
     * Sets only title and image; every other field starts null until a setter or Gson fills it.
     */
    public ObjectRecognition(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public Chat getChat() {
        return chat;
    }

    public Content getContent() {
        return content;
    }

    public Hub getHub() {
        return hub;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHub(Hub hub) {
        this.hub = hub;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go first, in this fixed order, and may each be null.
        dest.writeString(this.label);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.audio);
        dest.writeString(this.image);
        // Hub and Chat travel through Java serialization, so both types must remain Serializable
        // and be the same class on the reading side.
        dest.writeSerializable(this.hub);
        dest.writeSerializable(this.chat);
    }

    /**
     * Reads in exactly the order of writeToParcel. A field added in one place and not at the same
     * position in the other shifts every later value into the wrong field.
     */
    public ObjectRecognition(Parcel in) {
        this.label = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.audio = in.readString();
        this.image = in.readString();
        this.hub = (Hub) in.readSerializable();
        this.chat = (Chat) in.readSerializable();
    }

    /**
     * Required by Android to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<ObjectRecognition> CREATOR = new Parcelable.Creator<ObjectRecognition>() {
        @Override
        public ObjectRecognition createFromParcel(Parcel source) {
            return new ObjectRecognition(source);
        }

        @Override
        public ObjectRecognition[] newArray(int size) {
            return new ObjectRecognition[size];
        }
    };
}
