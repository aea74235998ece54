/*
 * Keeps two preference-backed stores of profile stories in step: a JSON list of ProfileImageData
 * under profile_image_data_list that records display order, and a LocalProfileContent under
 * local_profile_content that holds queued or uploaded content. New content is appended to the
 * local store and handed to the outbox in SettingsController. getProfileImageDataList merges local
 * content with the remote stories from SettingsController and orders them by the cached list.
 * Removal deletes an id from both stores, and stories missing from a remote id list are removed on
 * a background thread. The static synchronized methods and the synchronized block in
 * addProfileStoryContentToBeUploaded share one lock, the class object, so those read-modify-write
 * steps do not interleave.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.profile_Content.LocalProfileContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProfileImageStoryController {

    /**
     * Returns the cached display list, or an empty list when parsing throws or yields null, so
     * callers can iterate without a null check.
     */
    public static ArrayList<ProfileImageData> getCachedProfileImageDataList(final Context context) {
        ArrayList<ProfileImageData> data = new ArrayList<>();

        try {
            final Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds ProfileImageData
            // objects instead of untyped maps.
            final Type type = new TypeToken<ArrayList<ProfileImageData>>() {
            }.getType();
            String jsonString = PreferencesUtils.getPreferenceValue(context, "profile_image_data_list");
            data = gson.fromJson(jsonString, type);


        } catch (Exception e) {
            e.printStackTrace();

        }

        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    /**
     * Drops every entry whose temporary or server post id matches userPostId ignoring case, then
     * saves the rest in their original order. Example: with entries tmp1/null, tmp2/P9 and
     * null/P5, removing "p9" keeps the first and third.
     */
    public static synchronized void removeProfileImageDataById(final Context context, String userPostId) {
        ArrayList<ProfileImageData> profileImageDataList = getCachedProfileImageDataList(context);
        ArrayList<ProfileImageData> profileImageDataListToDelete = new ArrayList<>();
        ArrayList<ProfileImageData> profileImageDataListToKeep = new ArrayList<>();

        for (ProfileImageData pid : profileImageDataList) {
            boolean itemToDelete = false;
            if (pid.getTempUserPostId() != null) {
                if (pid.getTempUserPostId().equalsIgnoreCase(userPostId)) {
                    itemToDelete = true;
                }
            }

            if (pid.getUserPostId() != null) {
                if (pid.getUserPostId().equalsIgnoreCase(userPostId)) {
                    itemToDelete = true;
                }
            }

            if (!itemToDelete) {
                profileImageDataListToKeep.add(pid);
            } else {
                profileImageDataListToDelete.add(pid);
            }
        }
        // The save runs on the calling thread, so a later read sees the new list.
        writeProfileImageDataList(context, profileImageDataListToKeep);

    }

    /**
     * Shared writer for the display list; serialisation or storage errors are printed and not
     * passed to the caller.
     */
    private static void writeProfileImageDataList(final Context context, final List<ProfileImageData> profileImageDataList) {
        try {
            final Gson gson = new Gson();
            final Type type = new TypeToken<ArrayList<ProfileImageData>>() {
            }.getType();
            PreferencesUtils.writePreferenceValue(context, "profile_image_data_list", gson.toJson(profileImageDataList, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the new content to the local store under the class lock, creating an empty container
     * if none could be read, and then queues it for upload.
     */
    public static void addProfileStoryContentToBeUploaded(final Context context, final ProfileContent profileContent) {

        synchronized (ProfileImageStoryController.class) {
            // Reading through getLocalProfileContentArray also discards entries whose files are
            // gone and that have no server id, so this write saves the filtered list.
            LocalProfileContent localProfileContent = getLocalProfileContentArray(context);
            if (localProfileContent == null) {
                localProfileContent = new LocalProfileContent();
            }
            List<ProfileContent> pcList = localProfileContent.getProfileContent();
            pcList.add(profileContent);
            localProfileContent.setProfileContent(pcList);

            setProfileStoryContentArray(context, localProfileContent);
        }

        // Called after the synchronized block ends, so the class lock is not held during the
        // outbox call.
        SettingsController.addProfileStoryContentToOutbox(context, profileContent);


    }

    /**
     * Lists one id per cached entry, preferring the server post id and falling back to the
     * temporary id; entries with neither are left out. This is the same key rule
     * getProfileImageDataList uses, so these ids line up with its map keys.
     */
    public static List<String> getProfileStoryOrder(final Context context) {
        List<ProfileImageData> profileImageDataList = getCachedProfileImageDataList(context);
        List<String> profileImageIDsList = new ArrayList<>();
        if (profileImageDataList != null) {
            if (profileImageDataList.size() > 0) {
                for (ProfileImageData pid : profileImageDataList) {
                    String userpostId = pid.getUserPostId();
                    String tempUserpostId = pid.getTempUserPostId();

                    if (userpostId != null && userpostId.length() > 0) {
                        profileImageIDsList.add(userpostId);

                    } else if (tempUserpostId != null && tempUserpostId.length() > 0) {
                        profileImageIDsList.add(tempUserpostId);
                    }


                }

            }
        }
        return profileImageIDsList;

    }

    /**
     * Removes local entries whose server post id is not found, ignoring case, in
     * remoteProfileStoryIDList. Entries without a server id are not checked, nor are ids shorter
     * than four characters. Each removal is queued on a background thread, so the stores still
     * hold the entries when this method returns.
     */
    public static void checkLocalProfileStoryArrayForDeletedStories(Context context, List<String> remoteProfileStoryIDList) {
        ArrayList<ProfileImageData> profileImageDataList = getCachedProfileImageDataList(context);
        ArrayList<ProfileImageData> toRemoveFromStoryData = new ArrayList<>();
        for (ProfileImageData pid : profileImageDataList) {
            String userpostId = pid.getUserPostId();

            if (userpostId != null) {
                if (userpostId.length() < 4) {
                    continue;
                }

                boolean addToDeleteList = true;
                for (String remoteProfileStoryID : remoteProfileStoryIDList) {
                    if (remoteProfileStoryID.equalsIgnoreCase(userpostId)) {
                        addToDeleteList = false;
                        break;
                    }
                }
                if (addToDeleteList) {
                    toRemoveFromStoryData.add(pid);
                }

            }
        }

        if (toRemoveFromStoryData.size() > 0) {
            for (ProfileImageData pid : toRemoveFromStoryData) {
                removeProfileStoryItem(context, pid);
            }
        }

    }

    /**
     * Writes on a background executor and returns at once, so a read made right after may still
     * return the previous list.
     */
    public static void saveProfileImageDataList(final Context context, final List<ProfileImageData> profileImageDataList) {


        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        writeProfileImageDataList(context, profileImageDataList);
                    }
                });

    }

    /**
     * Keeps only entries that have a temporary id and either a local or raw file on disk for that
     * id or a non-empty server post id; entries with a null temporary id are always dropped. The
     * filtered list is set on the returned object but not saved. Returns null when the stored JSON
     * parses to null.
     */
    public static LocalProfileContent getLocalProfileContentArray(final Context context) {
        LocalProfileContent localProfileContent = readLocalProfileContentFromPreferences(context);
        if (localProfileContent != null) {
            List<ProfileContent> profileContentList = localProfileContent.getProfileContent();
            List<ProfileContent> profileContentListTemp = new ArrayList<>();
            for (ProfileContent pc : profileContentList) {
                String temporaryUserpostId = pc.getTemporaryUserpostId();
                String vaildUserpostId = pc.getUserpostId();
                if (temporaryUserpostId != null) {
                    String localContentFilePath = SettingsController.getPathForLocalContent(temporaryUserpostId);
                    String recordedFileFilePath = SettingsController.getPathForRawContent(temporaryUserpostId);
                    File localContentFile = new File(localContentFilePath);
                    File recordedContentFile = new File(recordedFileFilePath);
                    // keep items that still have a file on the device or were already uploaded
                    if (localContentFile.exists() || recordedContentFile.exists() || (vaildUserpostId != null && vaildUserpostId.length() >= 1)) {
                        profileContentListTemp.add(pc);
                    }
                }
            }
            localProfileContent.setProfileContent(profileContentListTemp);
        }
        return localProfileContent;
    }

    /**
     * Parses the stored JSON without filtering; if parsing throws, the freshly created empty
     * LocalProfileContent is returned, while JSON that parses to null returns null.
     */
    public static LocalProfileContent readLocalProfileContentFromPreferences(Context context) {


        LocalProfileContent lpcList = new LocalProfileContent();
        try {

            final Gson gson = new Gson();
            final Type type = new TypeToken<LocalProfileContent>() {
            }.getType();
            String jsonString = PreferencesUtils.getPreferenceValue(context, "local_profile_content");
            lpcList = gson.fromJson(jsonString, type);


        } catch (Exception e) {
            e.printStackTrace();

        }


        return lpcList;
    }

    /**
     * Builds the story list for display from local content, remote stories and the cached order.
     */
    public static ArrayList<ProfileImageData> getProfileImageDataList(Context context) {

        ArrayList<ProfileImageData> outputProfileImageData = new ArrayList<>();

        Map<String, ProfileImageData> temProfileImageDataMap = new HashMap<>();
        LocalProfileContent localProfileContent = getLocalProfileContentArray(context);
        if (localProfileContent != null) {
            List<ProfileContent> profileContentList = localProfileContent.getProfileContent();
            if (profileContentList != null) {
                for (ProfileContent pc : profileContentList) {
                    String temporaryId = pc.getTemporaryUserpostId();
                    String userPostId = pc.getUserpostId();
                    // Paths are looked up with the temporary id before it is swapped for the
                    // server id, since local files are named by the temporary id.
                    String localProfileThumbnailUri = SettingsController.getPathForLocalContentThumbnail(temporaryId);
                    String filePathInputMedia = SettingsController.getPathForLocalContent(temporaryId);

                    // Keying by the server id once it is known lets a remote story with the same
                    // id replace this local item in the loop below.
                    if (userPostId != null && userPostId.length() > 0) {
                        temporaryId = userPostId;
                    }

                    // Items without a thumbnail path are left out of the result.
                    if (localProfileThumbnailUri == null) {
                        continue;
                    }


                    // Photos are stored with true as the last argument. Remote
                    // stories use true when a photo URL is present.
                    if (ProfileContent.CONTENT_TYPE.valueOf(pc.getContentType()).getValue() == ProfileContent.CONTENT_TYPE.PHOTO.getValue()) {


                        temProfileImageDataMap.put(temporaryId, new ProfileImageData(temporaryId, userPostId, localProfileThumbnailUri, filePathInputMedia, true));

                    } else {
                        temProfileImageDataMap.put(temporaryId, new ProfileImageData(temporaryId, userPostId, localProfileThumbnailUri, filePathInputMedia, false));
                    }


                }
            }
        }

        ArrayList<HubStory> remoteProfileStoryIds = SettingsController.getExistingProfileStories(context);
        if (remoteProfileStoryIds != null) {
            if (remoteProfileStoryIds.size() > 0) {
                for (HubStory remoteHubStory : remoteProfileStoryIds) {

                    String remoteThumbNail = remoteHubStory.getThumbnail();
                    String remoteVideo = remoteHubStory.getVideoUrl();
                    String remoteProfileImage = remoteHubStory.getPhotoUrl();

                    if (remoteProfileImage != null) {
                        // Remote items have no temporary id; a present photo URL marks the item as
                        // a photo and becomes its media path, otherwise the video URL is used.
                        temProfileImageDataMap.put(remoteHubStory.getUserpostId(), new ProfileImageData(null, remoteHubStory.getUserpostId(), remoteThumbNail, remoteProfileImage, true));
                    } else {
                        temProfileImageDataMap.put(remoteHubStory.getUserpostId(), new ProfileImageData(null, remoteHubStory.getUserpostId(), remoteThumbNail, remoteVideo, false));
                    }


                }
            }
        }

        // Items named in the cached order are appended in that order, and any left over are
        // inserted before them in HashMap iteration order, which is not defined. Example: order
        // [A, B] with map keys {A, B, C} gives [C, A, B]; an order id with no map entry is
        // skipped. With an empty order the result is just the map's values.
        List<String> profileStoryOrder = getProfileStoryOrder(context);
        if (profileStoryOrder != null) {
            if (profileStoryOrder.size() > 0) {
                for (int i = 0; i < profileStoryOrder.size(); i++) {
                    if (temProfileImageDataMap.containsKey(profileStoryOrder.get(i))) {
                        outputProfileImageData.add(temProfileImageDataMap.get(profileStoryOrder.get(i)));
                        temProfileImageDataMap.remove(profileStoryOrder.get(i));
                    }
                }
                if (temProfileImageDataMap.size() > 0) {
                    outputProfileImageData.addAll(0, new ArrayList<>(temProfileImageDataMap.values()));
                }
            } else {
                if (temProfileImageDataMap.size() > 0) {
                    outputProfileImageData = new ArrayList<>(temProfileImageDataMap.values());
                }
            }
        } else {
            if (temProfileImageDataMap.size() > 0) {
                outputProfileImageData = new ArrayList<>(temProfileImageDataMap.values());
            }
        }
        return outputProfileImageData;


    }

    /**
     * Removes the id from the local content store first and then from the display list, each under
     * the class lock.
     */
    public static void removeProfileContentCacheItemByID(Context context, String userpostId) {
        removeProfileStoryFromLocalContentArrayByID(context, userpostId);
        removeProfileImageDataById(context, userpostId);


    }

    /**
     * Matches ignoring case against either the server post id or the temporary id, then saves the
     * remaining entries through setProfileStoryContentArray.
     */
    public static synchronized void removeProfileStoryFromLocalContentArrayByID(Context context, String userPostId) {
        LocalProfileContent localProfileContent = getLocalProfileContentArray(context);
        if (localProfileContent != null) {
            List<ProfileContent> profileContentList = localProfileContent.getProfileContent();

            Iterator<ProfileContent> iter = profileContentList.iterator();
            while (iter.hasNext()) {
                ProfileContent pc = iter.next();
                if ((pc.getUserpostId() != null && pc.getUserpostId().equalsIgnoreCase(userPostId)) || pc.getTemporaryUserpostId().equalsIgnoreCase(userPostId)) {
                    iter.remove();
                }
            }

            localProfileContent.setProfileContent(profileContentList);
        }
        setProfileStoryContentArray(context, localProfileContent);
    }

    /**
     * Sets the server post id on every display entry whose temporary id matches, ignoring case,
     * then saves the whole list asynchronously through saveProfileImageDataList.
     */
    public static void updateProfileContentStorageItemWithUserpostID(Context context, final String temporaryUserpostId, String userpostId) {

        List<ProfileImageData> profileImageDataList = getCachedProfileImageDataList(context);

        if (profileImageDataList != null) {
            if (profileImageDataList.size() > 0) {
                for (ProfileImageData pid : profileImageDataList) {
                    String tempUserpostId = pid.getTempUserPostId();
                    if (tempUserpostId != null && tempUserpostId.length() > 0) {
                        if (tempUserpostId.equalsIgnoreCase(temporaryUserpostId)) {
                            pid.setUserPostId(userpostId);
                        }
                    }


                }
            }
        }
        saveProfileImageDataList(context, profileImageDataList);
    }

    /**
     * Replaces matching entries in place, keeping list order; an update that matches nothing is
     * not added. An entry is matched by server post id when both it and the update have a
     * non-empty one, otherwise by temporary id. Example: entry P1/t1 and update P2/t1 do not
     * match, because both have server ids and those differ.
     */
    public static void updateProfileStoryContentArray(Context context, ProfileContent profileContentUpdate) {


        LocalProfileContent localProfileContent = getLocalProfileContentArray(context);

        String userPostIdUpdate = profileContentUpdate.getUserpostId();
        String temporaryUserpostIdUpdate = profileContentUpdate.getTemporaryUserpostId();

        List<ProfileContent> localProfileContentList = localProfileContent.getProfileContent();
        List<ProfileContent> profileContentListToUpdate = new ArrayList<>();

        for (int i = 0; i < localProfileContentList.size(); i++) {
            ProfileContent profileContent = localProfileContentList.get(i);
            String userPostId = profileContent.getUserpostId();
            String temporaryUserpostId = profileContent.getTemporaryUserpostId();
            boolean replace = false;
            if (userPostId != null && userPostId.length() > 0 && userPostIdUpdate != null && userPostIdUpdate.length() > 0) {
                if (userPostId.equals(userPostIdUpdate)) {
                    replace = true;
                }
            } else if (temporaryUserpostId != null && temporaryUserpostId.length() > 0 && temporaryUserpostIdUpdate != null && temporaryUserpostIdUpdate.length() > 0) {
                if (temporaryUserpostId.equals(temporaryUserpostIdUpdate)) {
                    replace = true;
                }
            }
            if (replace) {
                profileContentListToUpdate.add(profileContentUpdate);
            } else {
                profileContentListToUpdate.add(profileContent);
            }
        }

        localProfileContent.setProfileContent(profileContentListToUpdate);
        setProfileStoryContentArray(context, localProfileContent);


    }

    /**
     * Serialises the whole container as JSON under local_profile_content, replacing the stored
     * value; errors are printed and not passed on.
     */
    public static void setProfileStoryContentArray(Context context, LocalProfileContent lpc) {
        try {
            final Gson gson = new Gson();
            final Type type = new TypeToken<LocalProfileContent>() {
            }.getType();

            String jsonString = gson.toJson(lpc, type);
            PreferencesUtils.writePreferenceValue(context, "local_profile_content", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background executor and removes by the temporary id and then by the server id, so
     * an entry is cleared from both stores under whichever id it was stored with.
     */
    public static void removeProfileStoryItem(final Context context, final ProfileImageData profileImageData) {

        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        if (profileImageData.getTempUserPostId() != null) {
                            removeProfileContentCacheItemByID(context, profileImageData.getTempUserPostId());
                        }

                        if (profileImageData.getUserPostId() != null) {
                            removeProfileContentCacheItemByID(context,profileImageData.getUserPostId());
                        }
                    }

                });


    }
}
