/*
 * Bundles the details of an upload request into one Serializable object so it can be stored or
 * handed on through Java serialization. These are the task, user and auth identifiers, the hub and
 * community details, the coordinates and the local file paths.
 */
package com.g.ralvatia.retrofit.model;

import java.io.Serializable;

public class FailedUploadReqModel implements Serializable {
    public boolean isUploading;
    public String mAuthKey;
    public String mTaskId;
    public String mUserId;
    public String dbId;
    public String hubId;
    public String hubName;
    public String hubType;
    public String osmId;
    public boolean addToProfile;
    public String uploadFilePath;

    public String videoFileName;
    public String videoThumbnailPath;

    public String thumbnailPath;
    /**
     * Coordinates are kept as strings exactly as passed in; nothing here parses them or checks
     * their range.
     */
    public String lat, lng;
    public String communityId;
    public String dummyUserPostId;
    public String communityName;

    /**
     * Parameter order differs from field order: mAuthKey is the eighth argument and isUploading
     * the sixteenth. Most arguments are Strings, so the compiler will not catch two swapped
     * values; check each position when adding a call.
     */
    public FailedUploadReqModel(String mTaskId, String mUserId, String hubName, String hubType, String osmId, String dbId,
                                String hubId, String mAuthKey, String lat, String lng, boolean addToProfile, String uploadFilePath, String videoThumbnailPath,
                                String thumbnailPath, String videoFileName, boolean isUploading, String communityId, String dummyUserPostId, String communityName) {
        this.mTaskId = mTaskId;
        this.mUserId = mUserId;
        this.hubName = hubName;
        this.hubType = hubType;
        this.osmId = osmId;
        this.dbId = dbId;
        this.hubId = hubId;
        this.mAuthKey = mAuthKey;
        this.lat = lat;
        this.lng = lng;
        this.addToProfile = addToProfile;
        this.uploadFilePath = uploadFilePath;
        this.videoThumbnailPath = videoThumbnailPath;
        this.thumbnailPath = thumbnailPath;
        this.videoFileName = videoFileName;
        this.isUploading = isUploading;
        this.communityId = communityId;
        this.dummyUserPostId = dummyUserPostId;
        this.communityName = communityName;
    }

}
