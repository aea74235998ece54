package com.g.ralvatia.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One private conversation in the profile's message list, with its latest message.
 * dataType 1 = last message from the other user, 2 = from me.
 */
public class PersonalMessage implements Parcelable {

    @SerializedName("conversation_id")
    @Expose
    public String conversationId;
    @SerializedName("other_user_id")
    @Expose
    public String otherUserId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    @SerializedName("body")
    @Expose
    public String body;
    /**
     * Time of the latest message in epoch milliseconds; 0 when absent.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;
    @SerializedName("data_type")
    @Expose
    public int dataType;
    @SerializedName("unread_message_count")
    @Expose
    public int unreadMessageCount;
    @SerializedName("conversation_is_deleted")
    @Expose
    public boolean conversationIsDeleted;

    public PersonalMessage() {
    }

    public PersonalMessage(Parcel in) {
        conversationId = in.readString();
        otherUserId = in.readString();
        userName = in.readString();
        profilePicUrl = in.readString();
        body = in.readString();
        datetime = in.readLong();
        dataType = in.readInt();
        unreadMessageCount = in.readInt();
        conversationIsDeleted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeString(otherUserId);
        dest.writeString(userName);
        dest.writeString(profilePicUrl);
        dest.writeString(body);
        dest.writeLong(datetime);
        dest.writeInt(dataType);
        dest.writeInt(unreadMessageCount);
        dest.writeByte((byte) (conversationIsDeleted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalMessage> CREATOR = new Creator<PersonalMessage>() {
        @Override
        public PersonalMessage createFromParcel(Parcel in) {
            return new PersonalMessage(in);
        }

        @Override
        public PersonalMessage[] newArray(int size) {
            return new PersonalMessage[size];
        }
    };

    public String getConversationId() {
        return conversationId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getBody() {
        return body;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDataType() {
        return dataType;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean getConversationIsDeleted() {
        return conversationIsDeleted;
    }
}
