/*
 * Gson data holder for a tour. The top level holds text fields, a thumbnail, a price block and a
 * content list. The content list nests per-stop items, and each item has a location plus media
 * content that in turn holds a list of timed subtitle entries. Every field carries @Expose and a
 * @SerializedName that maps the snake_case JSON key onto the Java field, so parsing works the same
 * whether or not Gson skips unannotated fields. Nothing is validated: absent keys leave nested
 * objects, lists and strings null and numbers zero.
 */
package com.g.ralvatia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Root of a parsed tour. Its own fields are the summary of the tour, while tourContentList leads
 * to the per-stop detail.
 */
public class TourModel {
    /**
     * Price block. The amount stays the raw JSON string, so callers must parse it and format it
     * with currency or currencySticker themselves.
     */
    public static class TourPriceModel {
        @Expose
        @SerializedName("currency")
        public String currency;
        public String getCurrency() {
            return this.currency;
        }
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * Read independently of currency; no link between the two values is checked here.
         */
        @Expose
        @SerializedName("currency_sticker")
        public String currencySticker;
        public String getCurrencySticker() {
            return this.currencySticker;
        }
        public void setCurrencySticker(String currencySticker) {
            this.currencySticker = currencySticker;
        }

        @Expose
        @SerializedName("price")
        public String price;
        public String getPrice() {
            return this.price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One timed subtitle entry. start and end are plain JSON ints with no unit or ordering
     * enforced here, and missing keys give 0, so an entry lacking both spans 0 to 0.
     */
    public static class TourSubtitleModel {
        @Expose
        @SerializedName("end")
        public int end;

        public int getEnd() {
            return this.end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        @Expose
        @SerializedName("image")
        public String image;

        public String getImage() {
            return this.image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Expose
        @SerializedName("start")
        public int start;

        public int getStart() {
            return this.start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        @Expose
        @SerializedName("subtitle")
        public String subtitle;

        public String getSubtitle() {
            return this.subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        @Expose
        @SerializedName("title")
        public String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Media for one stop. audioFile, videoFile and placeholderImage are independent strings, and
     * any of them is null when its key is absent.
     */
    public static class TourContentModel {
        @Expose
        @SerializedName("audio_file")
        public String audioFile;

        public String getAudio_file() {
            return this.audioFile;
        }

        public void setAudio_file(String audioFile) {
            this.audioFile = audioFile;
        }

        @Expose
        @SerializedName("orientation")
        public String orientation;

        public String getOrientation() {
            return this.orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        @Expose
        @SerializedName("placeholder_image")
        public String placeholderImage;

        public String getPlaceholderImage() {
            return this.placeholderImage;
        }

        public void setPlaceholderImage(String placeholderImage) {
            this.placeholderImage = placeholderImage;
        }

        /**
         * Null rather than empty when the JSON has no subtitles key, so check for null before
         * iterating.
         */
        @Expose
        @SerializedName("subtitles")
        public ArrayList<TourSubtitleModel> subtitles;

        public ArrayList<TourSubtitleModel> getSubtitles() {
            return this.subtitles;
        }

        public void setSubtitles(ArrayList<TourSubtitleModel> subtitles) {
            this.subtitles = subtitles;
        }

        @Expose
        @SerializedName("title")
        public String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Expose
        @SerializedName("video_file")
        public String videoFile;

        public String getVideo_file() {
            return this.videoFile;
        }

        public void setVideo_file(String videoFile) {
            this.videoFile = videoFile;
        }
    }

    /**
     * One stop of the tour, reached through TourContentListModel.tourItems.
     */
    public static class TourItemModel {
        @Expose
        @SerializedName("content")
        public TourContentModel content;

        public TourContentModel getContent() {
            return this.content;
        }

        public void setContent(TourContentModel content) {
            this.content = content;
        }

        /**
         * Null when the item JSON has no location key, so check it before reading lat or lng.
         */
        @Expose
        @SerializedName("location")
        public TourLocation location;

        public TourLocation getLocation() {
            return this.location;
        }

        public void setLocation(TourLocation location) {
            this.location = location;
        }

        /**
         * Kept as the delivered string, so sorting by it is lexical unless converted first: "10"
         * sorts before "2".
         */
        @Expose
        @SerializedName("stop_number")
        public String stopNumber;

        public String getStopNumber() {
            return this.stopNumber;
        }

        public void setStopNumber(String stopNumber) {
            this.stopNumber = stopNumber;
        }

        @Expose
        @SerializedName("subtitle")
        public String subtitle;

        public String getSubtitle() {
            return this.subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        @Expose
        @SerializedName("title")
        public String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * lng is read from key "y" and lat from key "x". Both stay 0.0 when the key is absent, which
     * is indistinguishable from a real zero.
     */
    public static class TourLocation {
        @Expose
        @SerializedName("y")
        public double lng;

        public double getLng() {
            return this.lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Expose
        @SerializedName("x")
        public double lat;

        public double getLat() {
            return this.lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }

    /**
     * Groups the stops under a banner and title. tourItems is filled from the JSON key items.
     */
    public static class TourContentListModel {
        @Expose
        @SerializedName("banner_image")
        public String bannerImage;

        public String getBannerImage() {
            return this.bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        @Expose
        @SerializedName("title")
        public String title;

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Null, not empty, when items is missing; item order is the JSON array order.
         */
        @Expose
        @SerializedName("items")
        public ArrayList<TourItemModel> tourItems;

        public ArrayList<TourItemModel> getTourItems() {
            return this.tourItems;
        }

        public void setTourItems(ArrayList<TourItemModel> tourItems) {
            this.tourItems = tourItems;
        }
    }

    @Expose
    @SerializedName("description")
    public String description;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A nested object, not a number; null when the tour JSON has no price block.
     */
    @Expose
    @SerializedName("price")
    public TourPriceModel price;

    public TourPriceModel getPrice() {
        return this.price;
    }

    public void setPrice(TourPriceModel price) {
        this.price = price;
    }

    @Expose
    @SerializedName("subtitle")
    public String subtitle;

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Expose
    @SerializedName("title")
    public String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Path to the stops: tourContentList, then tourItems, then each item's content, then its
     * subtitles.
     */
    @Expose
    @SerializedName("tour_content_list")
    public TourContentListModel tourContentList;

    public TourContentListModel getTourContentList() {
        return this.tourContentList;
    }

    public void setTourContentList(TourContentListModel tourContentList) {
        this.tourContentList = tourContentList;
    }

}
