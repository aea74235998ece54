package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetProfileData;
import com.g.ralvatia.retrofit.model.PersonalMessage;
import com.g.ralvatia.retrofit.model.Profile;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.ProfilePicUploadReq;
import com.g.ralvatia.retrofit.model.ProfilePicUploadRes;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the last profile loaded from the server and builds lists from the copy cached by
 * SettingsController. The context field is set only by getProfileData and uploadProfilePic.
 */
public class MyProfileDataController {

    public static MyProfileDataController instance;

    public Context context;

    public ProfileData profileData = null;

    public ArrayList<Hub> joinedEvents;
    public ArrayList<Chat> joinedChats;
    public ArrayList<PersonalMessage> personalMessages;

    public static MyProfileDataController getInstance() {
        if(instance == null) {
            instance = new MyProfileDataController();
        }
        return instance;
    }

    /**
     * Re-reads the cached profile on every call and never returns null. If any level is missing,
     * it returns an empty list. The cast requires the stored list to be an ArrayList at runtime.
     */
    public ArrayList<Hub> getJoinedCommunities() {
        ProfileData profileData = SettingsController.getProfileData(context);
        if(profileData != null && profileData.getProfile() != null && profileData.getProfile().getJoinedEvents() != null) {
            joinedEvents = (ArrayList<Hub>) profileData.getProfile().getJoinedEvents();
        }
        else {
            joinedEvents = new ArrayList<>();
        }
        return joinedEvents;
    }

    public ArrayList<PersonalMessage> getPersonalMessages() {
        ProfileData profileData = SettingsController.getProfileData(context);
        if(profileData != null && profileData.getProfile() != null && profileData.getProfile().getPersonalMessages() != null) {
            personalMessages = (ArrayList<PersonalMessage>) profileData.getProfile().getPersonalMessages();
            // Conversations marked deleted are removed in place from the list that was just read.
            removeDeletedConversations(personalMessages);
        }
        else {
            personalMessages = new ArrayList<>();
        }
        return personalMessages;
    }

    public ArrayList<Chat> getJoinedChats() {
        ProfileData profileData = SettingsController.getProfileData(context);
        if(profileData != null && profileData.getProfile() != null && profileData.getProfile().getJoinedCommunities() != null) {
            joinedChats = new ArrayList<>();
            for(Chat model : profileData.getProfile().getJoinedCommunities()) {
                Chat communityModel = SettingsController.getCommunityModel(context, model.getChatId());
                if(communityModel == null) communityModel = model;
                if(!joinedChats.contains(communityModel)) {
                    joinedChats.add(communityModel);
                }
            }
        }
        else {
            joinedChats = new ArrayList<>();
        }
        return joinedChats;
    }

    /**
     * Stores the context so that the list getters and updateUnreadNotifications can use it later.
     */
    public void getProfileData(Context context, String userId, String authKey, OnProfileDataGetListener listener) {
        this.context = context;
        RetrofitHelper.getRetrofit().create(GetProfileData.class).
                getProfileData(userId, authKey).enqueue(new Callback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                // Any body whose success value is non-null is treated as a reply, whatever that
                // value is. If the profile inside it is null, neither onSuccess nor onError is
                // called.
                if(response != null && response.body() != null && response.body().getSuccess() != null) {
                    profileData = response.body();
                    if(profileData != null && profileData.getProfile() != null ) {
                        // The URL is saved only when it is present, so a reply without one leaves
                        // the stored URL unchanged.
                        if(profileData.getProfile().getProfilePicUrl() != null) {
                            SettingsController.setProfilePicURL(MyProfileDataController.this.context, profileData.getProfile().getProfilePicUrl());
                        }
                        // onSuccess runs before setProfileData. A listener that reads the cached
                        // profile therefore still sees the previous copy.
                        listener.onSuccess(profileData);
                        SettingsController.setProfileData(MyProfileDataController.this.context, profileData);

                        if (profileData != null) {
                            if(profileData.getProfile().getHubMatches() != null) {
                                ArrayList<HubPerson> matches = (ArrayList<HubPerson>) profileData.getProfile().getHubMatches();
                                // An empty match list is skipped, so addMatches only ever receives
                                // at least one match.
                                if (matches != null && matches.size() > 0) {
                                    MatchesController.addMatches(MyProfileDataController.this.context, matches);
                                }
                            }

                            if(profileData.getProfile().getJoinedCommunities() != null && profileData.getProfile().getJoinedCommunities().size() > 0) {
                                SettingsController.addToCommunityList(MyProfileDataController.this.context, profileData.getProfile().getJoinedCommunities());
                            }

                            if(profileData.getProfile().getPersonalMessages() != null && profileData.getProfile().getPersonalMessages().size() > 0) {
                                // The unread count is taken from the server list before any
                                // deleted conversations are filtered out.
                                updateUnreadNotifications(profileData.getProfile().getPersonalMessages());
                            }

                            if(profileData.getProfile() != null) {
                                SettingsController.setHiddenMode(MyProfileDataController.this.context, profileData.getProfile().getIsHidden());
                            }
                        }
                        if(profileData != null && profileData.getProfile() != null
                                && profileData.getProfile().getExistingProfile() != null) {
                            // Only the existing-profile flag is copied into the stored model. The
                            // rest of that model is kept as it was.
                            RegisterModel model = SettingsController.getAppDataForFlutter(MyProfileDataController.this.context);
                            model.setExistingProfile(profileData.getProfile().getExistingProfile());
                            SettingsController.setAppDataForFlutter(MyProfileDataController.this.context, model);
                        }
                    }
                }
                else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }

    /**
     * Removal goes through the iterator, so the list can shrink during the loop without a
     * ConcurrentModificationException. A null or empty list returns immediately.
     */
    public final void removeDeletedConversations(ArrayList<PersonalMessage> items) {
        if(items == null || items.size() == 0) {
            return;
        }
        for(Iterator<PersonalMessage> iterator = items.iterator() ; iterator.hasNext();) {
            PersonalMessage item = iterator.next();
            if(item.getConversationIsDeleted()) {
                iterator.remove();
            }
        }
    }

    public void messageJustIn(Context context, PersonalMessage message) {
        ProfileData profileData = SettingsController.getProfileData(context);
        if(profileData != null && profileData.getProfile() != null) {
            if(message != null && message.getConversationId() != null) {
                Profile myProfile = profileData.getProfile();
                if(myProfile.getPersonalMessages() != null && myProfile.getPersonalMessages().size() > 0) {
                    for (PersonalMessage personalMessage : myProfile.getPersonalMessages()) {
                        if (personalMessage.getConversationId() != null && personalMessage.getConversationId().length() > 0) {
                            if (personalMessage.getConversationId().equals(message.getConversationId())) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts conversations that have unread messages, not the messages themselves. For example,
     * unread counts 3, 0 and 1 give 2. The result is stored under "user_profile" using the context
     * field.
     */
    public final void updateUnreadNotifications(List<PersonalMessage> personalMessages) {
        int count = 0;
        for(PersonalMessage item: personalMessages) {
            if(item.getUnreadMessageCount() > 0) {
                count++;
            }
        }
        SettingsController.updateNotificationCount(context, "user_profile", count);
    }

    /**
     * Any non-null body counts as success, whatever it contains. An HTTP error with no body goes
     * to onError.
     */
    public void uploadProfilePic(Context context, String userId, String accessKey, String profileThumbnail, OnProfilePicUploadListener listener) {
        this.context = context;
        GetProfileData getProfileData = RetrofitHelper.getRetrofit().create(GetProfileData.class);
        ProfilePicUploadReq req = new ProfilePicUploadReq();
        req.setAuthKey(accessKey);
        req.setUserId(userId);
        req.setProfileThumbnail(profileThumbnail);
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("auth_key", accessKey);
        map.put("profile_thumbnail", profileThumbnail);
        getProfileData.uploadProfilePic(userId, accessKey, profileThumbnail).enqueue(new Callback<ProfilePicUploadRes>() {
            @Override
            public void onResponse(Call<ProfilePicUploadRes> call, Response<ProfilePicUploadRes> response) {
                if(response != null && response.body() != null) {
                    listener.onSuccess(response.body());
                }
                else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ProfilePicUploadRes> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }

    public interface OnProfileDataGetListener {
        void onSuccess(ProfileData profileData);
        void onError();
    }

    public interface OnProfilePicUploadListener {
        void onSuccess(ProfilePicUploadRes profilePicUploadRes);
        void onError();
    }
}
