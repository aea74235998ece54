/*
 * Holds a pending matching-profile change made of the user's gender, the gender they are
 * interested in and their date of birth, plus an upload-in-progress flag.
 */
package com.g.ralvatia.outbox;

public class UserMatchingProfileContent {

    /**
     * All three values are plain strings stored as given; no format or allowed values are checked
     * here.
     */
    public String gender;
    public String interestedInGender;
    /**
     * Kept as text and never parsed, so whatever date format the caller passes is kept unchanged.
     */
    public String dob;
    /**
     * Starts as false; it is separate from the three profile values and changed only through
     * setUploading.
     */
    public boolean uploading;

    public UserMatchingProfileContent(String gender, String interestedInGender, String dob) {
        this.gender = gender;
        this.interestedInGender = interestedInGender;
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getInterestedInGender() {
        return interestedInGender;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInterestedInGender(String interestedInGender) {
        this.interestedInGender = interestedInGender;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
