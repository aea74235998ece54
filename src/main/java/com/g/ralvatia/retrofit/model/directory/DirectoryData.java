/*
 * Groups the four lists of a directory response: people, chat groups, communities and companies,
 * each bound to its JSON key. Every list starts empty, so a response that omits a key still yields
 * an empty list rather than null. A setter that is given null replaces that guarantee.
 */
package com.g.ralvatia.retrofit.model.directory;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DirectoryData {

    @SerializedName("people")
    @Expose
    public ArrayList<HubPerson> people = new ArrayList<HubPerson>();
    @SerializedName("chat_groups")
    @Expose
    public ArrayList<com.g.ralvatia.retrofit.model.hub.Chat> chats = new ArrayList<>();
    @SerializedName("communities")
    @Expose
    public ArrayList<Hub> communities = new ArrayList<>();
    @SerializedName("companies")
    @Expose
    public ArrayList<Company> companies = new ArrayList<>();

    public ArrayList<com.g.ralvatia.retrofit.model.hub.Chat> getChats() {
        return chats;
    }

    public void setChats(ArrayList<com.g.ralvatia.retrofit.model.hub.Chat> chats) {
        this.chats = chats;
    }

    public ArrayList<Hub> getCommunities() {
        return communities;
    }

    public void setCommunities(ArrayList<Hub> communities) {
        this.communities = communities;
    }

    public ArrayList<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<Company> companies) {
        this.companies = companies;
    }

    public ArrayList<HubPerson> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<HubPerson> people) {
        this.people = people;
    }
}
