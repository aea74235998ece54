/*
 * Root of the configuration tree for each screen. It holds one nested object per screen or
 * feature, such as community, chat, dashboard, directory, profile, messaging, queue admin and
 * welcome. It also holds a list of HubStory entries under welcome_story and a list of
 * PermissionModel entries under requirements. Gson fills it from one JSON object, following each
 * @SerializedName key into the matching model class. Any field whose key is absent stays null,
 * including both lists, so callers must null-check each section before reading its values. The
 * getters return the stored references and the setters replace them, so any holder of this
 * instance sees those changes.
 */
package com.g.ralvatia.appConfig.models;

import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Home {

    /**
     * The Community section carries its own colours, banner and title maps, and it is null when
     * the JSON omits "community".
     */
    @SerializedName("community")
    @Expose
    public Community community;

    @SerializedName("community_chat")
    @Expose
    public CommunityChat communityChat;

    @SerializedName("community_join_pop_up")
    @Expose
    public CommunityJoinPopUp communityJoinPopUp;

    @SerializedName("create_community")
    @Expose
    public CreateCommunity createCommunity;

    @SerializedName("dashboard")
    @Expose
    public Dashboard dashboard;

    @SerializedName("directory")
    @Expose
    public Directory directory;

    @SerializedName("edit_profile")
    @Expose
    public EditProfile editProfile;

    @SerializedName("here")
    @Expose
    public Here here;

    /**
     * HomeScreen holds only title maps, without the colour strings most other sections here carry.
     */
    @SerializedName("home_screen")
    @Expose
    public HomeScreen homeScreen;

    @SerializedName("issue_reporting")
    @Expose
    public IssueReporting issueReporting;

    @SerializedName("join_chat")
    @Expose
    public JoinChat joinChat;

    @SerializedName("message_options")
    @Expose
    public MessageOptions messageOptions;

    @SerializedName("people_view")
    @Expose
    public PeopleView peopleView;

    @SerializedName("private_messages")
    @Expose
    public PrivateMessages privateMessages;

    @SerializedName("queue_admin")
    @Expose
    public QueueAdmin queueAdmin;

    @SerializedName("user_profile")
    @Expose
    public UserProfile userProfile;

    @SerializedName("welcome")
    @Expose
    public Welcome welcome;

    /**
     * The JSON key is singular, welcome_story, but it holds an array of HubStory objects; Gson
     * fails to parse a value here that is not an array.
     */
    @SerializedName("welcome_story")
    @Expose
    public ArrayList<HubStory> welcomeStories;

    /**
     * The list keeps the order of the JSON array, and an empty array gives an empty list rather
     * than null.
     */
    @SerializedName("requirements")
    @Expose
    public ArrayList<PermissionModel> requirements;

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public CommunityChat getCommunityChat() {
        return communityChat;
    }

    public void setCommunityChat(CommunityChat communityChat) {
        this.communityChat = communityChat;
    }

    public CommunityJoinPopUp getCommunityJoinPopUp() {
        return communityJoinPopUp;
    }

    public void setCommunityJoinPopUp(CommunityJoinPopUp communityJoinPopUp) {
        this.communityJoinPopUp = communityJoinPopUp;
    }

    public CreateCommunity getCreateCommunity() {
        return createCommunity;
    }

    public void setCreateCommunity(CreateCommunity createCommunity) {
        this.createCommunity = createCommunity;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public Directory getDirectory() {
        return directory;
    }

    public void setDirectory(Directory directory) {
        this.directory = directory;
    }

    public EditProfile getEditProfile() {
        return editProfile;
    }

    public void setEditProfile(EditProfile editProfile) {
        this.editProfile = editProfile;
    }

    public Here getHere() {
        return here;
    }

    public void setHere(Here here) {
        this.here = here;
    }

    public HomeScreen getHomeScreen() {
        return homeScreen;
    }

    public void setHomeScreen(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    public IssueReporting getIssueReporting() {
        return issueReporting;
    }

    public void setIssueReporting(IssueReporting issueReporting) {
        this.issueReporting = issueReporting;
    }

    public JoinChat getJoinChat() {
        return joinChat;
    }

    public void setJoinChat(JoinChat joinChat) {
        this.joinChat = joinChat;
    }

    public MessageOptions getMessageOptions() {
        return messageOptions;
    }

    public void setMessageOptions(MessageOptions messageOptions) {
        this.messageOptions = messageOptions;
    }

    public PeopleView getPeopleView() {
        return peopleView;
    }

    public void setPeopleView(PeopleView peopleView) {
        this.peopleView = peopleView;
    }

    public PrivateMessages getPrivateMessages() {
        return privateMessages;
    }

    public void setPrivateMessages(PrivateMessages privateMessages) {
        this.privateMessages = privateMessages;
    }

    public QueueAdmin getQueueAdmin() {
        return queueAdmin;
    }

    public void setQueueAdmin(QueueAdmin queueAdmin) {
        this.queueAdmin = queueAdmin;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public Welcome getWelcome() {
        return welcome;
    }

    public void setWelcome(Welcome welcome) {
        this.welcome = welcome;
    }

    /**
     * Returns the live list, so adding or removing items changes the config held here.
     */
    public ArrayList<HubStory> getWelcomeStories() {
        return welcomeStories;
    }

    public void setWelcomeStories(ArrayList<HubStory> welcomeStories) {
        this.welcomeStories = welcomeStories;
    }

    public ArrayList<PermissionModel> getRequirements() {
        return requirements;
    }

    /**
     * Accepts null, which later getRequirements calls will then return.
     */
    public void setRequirements(ArrayList<PermissionModel> requirements) {
        this.requirements = requirements;
    }
}
