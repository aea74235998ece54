/*
 * Describes one group tour found on a local network, with Gson mapping snake_case JSON keys to the
 * public fields. It includes a nested WiFiModel holding the network details for the tour. The
 * constructor fills six of the seven fields, so tourGuideUserId is set only by JSON or
 * setTourGuideUserId. Discovered tours reach listeners through InterfaceNewGroupTourDiscovered and
 * are stored through FlutterBridge.cacheGroupTour.
 */
package com.g.ralvatia.flutterm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupTour {

    @SerializedName("tour_name")
    @Expose
    public String tourName;
    /**
     * The constructor never assigns this field, so it stays null unless set by JSON or by
     * setTourGuideUserId.
     */
    @SerializedName("tour_guide_user_id")
    @Expose
    public String tourGuideUserId;
    /**
     * The Java name tourGuideName maps to the JSON key "tour_guide", without a "_name" suffix.
     */
    @SerializedName("tour_guide")
    @Expose
    public String tourGuideName;
    @SerializedName("guide_local_ip")
    @Expose
    public String guideLocalIp;
    @SerializedName("tour_chat_id")
    @Expose
    public String tourChatId;
    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl;
    @SerializedName("wifi")
    @Expose
    public WiFiModel wifi;

    /**
     * The parameter order (tourChatId, wifi, thumbnailUrl, tourName, guideLocalIp, tourGuideName)
     * differs from the field order. Callers passing several Strings in a row must match it
     * exactly, because swapped Strings still compile.
     */
    public GroupTour(String tourChatId,
                     WiFiModel wifi,
                     String thumbnailUrl,
                     String tourName,
                     String guideLocalIp,
                     String tourGuideName)
    {
        this.tourChatId = tourChatId;
        this.wifi = wifi;
        this.thumbnailUrl = thumbnailUrl;
        this.guideLocalIp = guideLocalIp;
        this.tourGuideName = tourGuideName;
        this.tourName = tourName;

    }

    public String getGuideLocalIp() {
        return guideLocalIp;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTourChatId() {
        return tourChatId;
    }

    public String getTourGuideName() {
        return tourGuideName;
    }

    public String getTourGuideUserId() {
        return tourGuideUserId;
    }

    public String getTourName() {
        return tourName;
    }

    public WiFiModel getWifi() {
        return wifi;
    }

    public void setGuideLocalIp(String guideLocalIp) {
        this.guideLocalIp = guideLocalIp;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTourChatId(String tourChatId) {
        this.tourChatId = tourChatId;
    }

    public void setTourGuideName(String tourGuideName) {
        this.tourGuideName = tourGuideName;
    }

    public void setTourGuideUserId(String tourGuideUserId) {
        this.tourGuideUserId = tourGuideUserId;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public void setWifi(WiFiModel wifi) {
        this.wifi = wifi;
    }
}
