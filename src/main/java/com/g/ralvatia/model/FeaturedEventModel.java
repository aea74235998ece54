/*
 * Gson model of a featured event: title, subtitle, description, start and end strings, images,
 * attendees as HubPerson, venue, price and several nested lists, each mapped from its JSON key.
 * Nested static classes supply the price and currency shapes and a Parcelable attendee record,
 * while TicketModel, EventHostModel, LinkedInterestModel and EventConversationModel declare no
 * fields, so Gson reads matching JSON objects into empty instances and drops their contents. Gson
 * reads and writes the fields directly, so accessor names, including the underscore ones, have no
 * effect on the JSON.
 */
package com.g.ralvatia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeaturedEventModel {

    /**
     * Start and end arrive as raw strings; nothing here parses them or checks that start comes
     * before end.
     */
    @SerializedName("end")
    @Expose
    public String end;
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    /**
     * Elements are HubPerson, not the nested AttendeeModel, so each attendee entry is parsed with
     * HubPerson's own field mapping.
     */
    @SerializedName("attendees")
    @Expose
    public ArrayList<HubPerson> attendees;
    @SerializedName("source")
    @Expose
    public String source;
    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl;
    @SerializedName("subtitle")
    @Expose
    public String subtitle;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("event_id")
    @Expose
    public String eventId;
    /**
     * TicketModel has no fields, so any ticket data in the JSON is read into an empty object and
     * lost.
     */
    @SerializedName("tickets")
    @Expose
    public TicketModel tickets;
    @SerializedName("images")
    @Expose
    public ArrayList<String> images;
    /**
     * FeaturedVenueModel declares no fields of its own, so venue details are dropped on parsing
     * and only whether a venue was present survives.
     */
    @SerializedName("venue")
    @Expose
    public FeaturedVenueModel venue;
    /**
     * Null when the key is absent; otherwise its amounts and currency come from PriceModel.
     */
    @SerializedName("price")
    @Expose
    public PriceModel price;
    /**
     * Elements of this list and the next two are field-less classes, so each list keeps only its
     * length.
     */
    @SerializedName("linked_interests")
    @Expose
    public ArrayList<LinkedInterestModel> linkedInterests;
    @SerializedName("event_hosts")
    @Expose
    public ArrayList<EventHostModel> eventHosts;
    @SerializedName("event_conversation")
    @Expose
    public ArrayList<EventConversationModel> eventConversation;

    public ArrayList<HubPerson> getAttendees() {
        return attendees;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public ArrayList<EventHostModel> getEventHosts() {
        return eventHosts;
    }

    public String getEventId() {
        return eventId;
    }

    public ArrayList<EventConversationModel> getEvent_conversation() {
        return eventConversation;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<LinkedInterestModel> getLinkedInterests() {
        return linkedInterests;
    }

    public PriceModel getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }

    public String getStart() {
        return start;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Same underscore naming as getEvent_conversation; it returns thumbnailUrl, filled from
     * thumbnail_url.
     */
    public String getThumbnail_url() {
        return thumbnailUrl;
    }

    public TicketModel getTickets() {
        return tickets;
    }

    public String getTitle() {
        return title;
    }

    public FeaturedVenueModel getVenue() {
        return venue;
    }

    public void setAttendees(ArrayList<HubPerson> attendees) {
        this.attendees = attendees;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEventHosts(ArrayList<EventHostModel> eventHosts) {
        this.eventHosts = eventHosts;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEvent_conversation(ArrayList<EventConversationModel> eventConversation) {
        this.eventConversation = eventConversation;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setLinkedInterests(ArrayList<LinkedInterestModel> linkedInterests) {
        this.linkedInterests = linkedInterests;
    }

    public void setPrice(PriceModel price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnailUrl = thumbnail_url;
    }

    public void setTickets(TicketModel tickets) {
        this.tickets = tickets;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVenue(FeaturedVenueModel venue) {
        this.venue = venue;
    }

    public static class AttendeeModel implements Parcelable {

        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("profile_pic_url")
        @Expose
        public String profilePicUrl;
        @SerializedName("user_name")
        @Expose
        public String userName;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("company_name")
        @Expose
        public String companyName;
        /**
         * Android looks up this static CREATOR by name when unparceling; createFromParcel
         * delegates to the Parcel constructor and newArray only allocates an array of nulls of the
         * given size.
         */
        public static final Parcelable.Creator<AttendeeModel> CREATOR = new Parcelable.Creator<AttendeeModel>() {
            @Override
            public AttendeeModel createFromParcel(Parcel source) {
                return new AttendeeModel(source);
            }

            @Override
            public AttendeeModel[] newArray(int size) {
                return new AttendeeModel[size];
            }
        };

        /**
         * Reads the five strings in the exact order writeToParcel writes them: userId,
         * profilePicUrl, userName, title, companyName. Swapping any two on one side only shifts
         * values into the wrong fields with no error, e.g. the user name landing in title.
         */
        public AttendeeModel(Parcel in) {
            userId = in.readString();
            profilePicUrl = in.readString();
            userName = in.readString();
            title = in.readString();
            companyName = in.readString();
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Zero, since the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Order here must match the Parcel constructor; a new field has to be added at the
            // same position on both sides.
            parcel.writeString(userId);
            parcel.writeString(profilePicUrl);
            parcel.writeString(userName);
            parcel.writeString(title);
            parcel.writeString(companyName);
        }
    }

    /**
     * Holds a price's currency: a numeric value, a major value kept as a string, a code and a
     * display string, all taken as sent.
     */
    public static class CurrencyModel {

        /**
         * Boxed Double, so a missing value stays null instead of 0.0.
         */
        @SerializedName("value")
        @Expose
        public Double value;
        @SerializedName("major_value")
        @Expose
        public String majorValue;
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("display")
        @Expose
        public String display;

        public String getCode() {
            return code;
        }

        public String getDisplay() {
            return display;
        }

        public String getMajorValue() {
            return majorValue;
        }

        public Double getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setMajorValue(String majorValue) {
            this.majorValue = majorValue;
        }

        public void setValue(Double value) {
            this.value = value;
        }
    }

    /**
     * This class and the next two declare no members; Gson creates an empty instance for each
     * matching JSON object and ignores every key inside it.
     */
    public static class EventConversationModel {
    }

    public static class EventHostModel {
    }

    public static class LinkedInterestModel {
    }

    /**
     * Splits a price into base price, tax, gross, display fee and the price before discount, plus
     * its currency; the class neither computes nor checks any of these from the others.
     */
    public static class PriceModel {

        /**
         * Every amount is a boxed Double that stays null when its key is missing, and unboxing a
         * null to double throws NullPointerException, so check for null first.
         */
        @SerializedName("base_price")
        @Expose
        public Double basePrice;
        @SerializedName("tax")
        @Expose
        public Double tax;
        @SerializedName("gross")
        @Expose
        public Double gross;
        @SerializedName("display_fee")
        @Expose
        public Double displayFee;
        @SerializedName("price_before_discount")
        @Expose
        public Double priceBeforeDiscount;
        @SerializedName("currency")
        @Expose
        public CurrencyModel currency;

        public Double getBasePrice() {
            return basePrice;
        }

        public CurrencyModel getCurrency() {
            return currency;
        }

        public Double getDisplayFee() {
            return displayFee;
        }

        public Double getGross() {
            return gross;
        }

        public Double getPriceBeforeDiscount() {
            return priceBeforeDiscount;
        }

        public Double getTax() {
            return tax;
        }

        public void setBasePrice(Double basePrice) {
            this.basePrice = basePrice;
        }

        public void setCurrency(CurrencyModel currency) {
            this.currency = currency;
        }

        public void setDisplayFee(Double displayFee) {
            this.displayFee = displayFee;
        }

        public void setGross(Double gross) {
            this.gross = gross;
        }

        public void setPriceBeforeDiscount(Double priceBeforeDiscount) {
            this.priceBeforeDiscount = priceBeforeDiscount;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }
    }

    public static class TicketModel {
    }
}
