/*
 * Groups the outbox item models by kind so they can be passed around as one object. Each kind is
 * either a list, which holds several pending items, or a single object, where setting a new one
 * replaces the old. The object only stores what callers give it: it does no copying, checking or
 * merging.
 */
package com.g.ralvatia.outbox;

import java.util.List;

public class OutboxModel {

    /**
     * Every field starts as null and stays null until its setter is called or it is assigned
     * directly. Callers must handle a null list and not only an empty one.
     */
    public List<CommunityJoinsOutboxModel> communityJoins;
    public List<CommunityLeaveOutboxModel> communityLeaves;
    /**
     * Community update, profile order, bio, interests, matching profile and rename each hold one
     * object rather than a list, so a second pending change of that kind overwrites the first.
     */
    public CommunityUpdateOutboxModel communityUpdate;
    public List<HubCommentOutboxModel> hubComments;

    public List<HubPostsOutboxModel> hubPosts;
    public List<PollOutboxModel> polls;

    public List<UserPostLikesOutboxModel> userPostLikes;
    public List<UserMatchesOutboxModel> userMatches;

    public List<PrivateMessagesOutboxModel> privateMessages;
    public List<ReactionRepliesOutboxModel> reactionReplies;

    public List<SponsoredPostViewOutboxModel> sponsoredPostViews;
    public ProfileOrderOutboxModel profileOrder;

    public List<ProfileContentOutboxModel> profileContents;
    public UserBioContent userBioContent;
    public UserInterestsOutboxModel userInterests;

    public UserMatchingProfileContent userMatchingProfile;
    public UserRenameContent userRenameContent;

    /**
     * Accessor names differ from the field names, for example getCommunityJoinsOutboxModelList for
     * communityJoins. When renaming, keep each getter and setter pair pointing at the same field.
     */
    public List<CommunityJoinsOutboxModel> getCommunityJoinsOutboxModelList() {
        // Returns the stored list itself and not a copy, so adding to or removing from the result
        // changes this model.
        return communityJoins;
    }

    public List<CommunityLeaveOutboxModel> getCommunityLeaveOutboxModelList() {
        return communityLeaves;
    }

    public CommunityUpdateOutboxModel getCommunityUpdateOutboxModel() {
        return communityUpdate;
    }

    public List<HubCommentOutboxModel> getHubCommentOutboxModelList() {
        return hubComments;
    }

    public List<HubPostsOutboxModel> getHubPostsOutboxModelList() {
        return hubPosts;
    }

    public List<PollOutboxModel> getPollOutboxModelList() {
        return polls;
    }

    public List<PrivateMessagesOutboxModel> getPrivateMessagesOutboxModelList() {
        return privateMessages;
    }

    public List<ProfileContentOutboxModel> getProfileContentOutboxModelList() {
        return profileContents;
    }

    public ProfileOrderOutboxModel getProfileOrderOutboxModel() {
        return profileOrder;
    }

    public List<ReactionRepliesOutboxModel> getReactionRepliesOutboxModelList() {
        return reactionReplies;
    }

    public List<SponsoredPostViewOutboxModel> getSponsoredPostViewOutboxModelList() {
        return sponsoredPostViews;
    }

    public UserBioContent getUserBioContent() {
        return userBioContent;
    }

    public UserInterestsOutboxModel getUserInterestsOutboxModel() {
        return userInterests;
    }

    public List<UserMatchesOutboxModel> getUserMatchesOutboxModelList() {
        return userMatches;
    }

    public UserMatchingProfileContent getUserMatchingProfileContent() {
        return userMatchingProfile;
    }

    public List<UserPostLikesOutboxModel> getUserPostLikesOutboxModelList() {
        return userPostLikes;
    }

    public UserRenameContent getUserRenameContent() {
        return userRenameContent;
    }

    /**
     * Stores the caller's list reference as given; a later change to that list shows up here too.
     */
    public void setCommunityJoinsOutboxModelList(List<CommunityJoinsOutboxModel> communityJoins) {
        this.communityJoins = communityJoins;
    }

    public void setCommunityLeaveOutboxModelList(List<CommunityLeaveOutboxModel> communityLeaves) {
        this.communityLeaves = communityLeaves;
    }

    public void setCommunityUpdateOutboxModel(CommunityUpdateOutboxModel communityUpdate) {
        this.communityUpdate = communityUpdate;
    }

    public void setHubCommentOutboxModelList(List<HubCommentOutboxModel> hubComments) {
        this.hubComments = hubComments;
    }

    public void setHubPostsOutboxModelList(List<HubPostsOutboxModel> hubPosts) {
        this.hubPosts = hubPosts;
    }

    public void setPollOutboxModelList(List<PollOutboxModel> polls) {
        this.polls = polls;
    }

    public void setPrivateMessagesOutboxModelList(List<PrivateMessagesOutboxModel> privateMessages) {
        this.privateMessages = privateMessages;
    }

    public void setProfileContentOutboxModelList(List<ProfileContentOutboxModel> profileContents) {
        this.profileContents = profileContents;
    }

    public void setProfileOrderOutboxModel(ProfileOrderOutboxModel profileOrder) {
        this.profileOrder = profileOrder;
    }

    public void setReactionRepliesOutboxModelList(List<ReactionRepliesOutboxModel> reactionReplies) {
        this.reactionReplies = reactionReplies;
    }

    public void setSponsoredPostViewOutboxModelList(List<SponsoredPostViewOutboxModel> sponsoredPostViews) {
        this.sponsoredPostViews = sponsoredPostViews;
    }

    public void setUserBioContent(UserBioContent userBioContent) {
        this.userBioContent = userBioContent;
    }

    public void setUserInterestsOutboxModel(UserInterestsOutboxModel userInterests) {
        this.userInterests = userInterests;
    }

    public void setUserMatchesOutboxModelList(List<UserMatchesOutboxModel> userMatches) {
        this.userMatches = userMatches;
    }

    public void setUserMatchingProfileContent(UserMatchingProfileContent userMatchingProfile) {
        this.userMatchingProfile = userMatchingProfile;
    }

    public void setUserPostLikesOutboxModelList(List<UserPostLikesOutboxModel> userPostLikes) {
        this.userPostLikes = userPostLikes;
    }

    public void setUserRenameContent(UserRenameContent userRenameContent) {
        this.userRenameContent = userRenameContent;
    }
}
