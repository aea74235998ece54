/*
 * Removes finished entries from the saved outbox, one kind per static method. Each method loads
 * the OutboxModel through SettingsController, does nothing if none is stored, drops matching
 * entries from one slot and writes the model back. List entries match by temporary ID compared
 * ignoring case, and every match is removed, not just the first. Saving goes straight to
 * SettingsController rather than through AddToOutboxController.setOutboxModel, so a removal never
 * enqueues the upload worker.
 */
package com.g.ralvatia.outbox;

import android.content.Context;

import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;

import java.util.Iterator;
import java.util.List;

public class OutboxDeleteItemController {
    /**
     * Matches on the temporary ID inside the HubComment, since the wrapper has no ID field of its
     * own.
     */
    public static void removeHubCommentOutboxModel(Context context, HubCommentOutboxModel hubCommentOutboxModel){
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if(outboxModel!=null){
            List<HubCommentOutboxModel> list = outboxModel.getHubCommentOutboxModelList();
            // Removal goes through the iterator, because calling list.remove inside this loop
            // would make the next iterator step throw ConcurrentModificationException; the list is
            // expected to exist once an entry of this kind was queued.
            Iterator<HubCommentOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()){
                if(iterator.next().getHubComment().getTempUserPostId().equalsIgnoreCase(hubCommentOutboxModel.getHubComment().getTempUserPostId())){
                    iterator.remove();
                }
            }
            outboxModel.setHubCommentOutboxModelList(list);
            SettingsController.setOutboxModel(context , outboxModel);
        }
    }

    /**
     * Removes by the match entry's temporary ID, so two queued entries for the same person are
     * removed one at a time.
     */
    public static void removeUserMatchFromOutbox(Context context, UserMatchesOutboxModel userMatchesOutboxModel){
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<UserMatchesOutboxModel> list = outboxModel.getUserMatchesOutboxModelList();
            Iterator<UserMatchesOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(userMatchesOutboxModel.getTempUserPostId())) {
                    iterator.remove();
                }
            }
            outboxModel.setUserMatchesOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

    /**
     * Clears the queued order only when the order just sent is still the current one, so an order
     * changed while the upload ran stays queued and is sent next.
     */
    public static void removeProfileOrderFromOutbox(Context context,ProfileOrderOutboxModel profileOrderOutboxModel){
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        // List.equals compares elements in order: a sent order [a, b] checked against a current
        // [b, a] is unequal, so the queued entry stays.
        if(outboxModel!=null && ProfileImageStoryController.getProfileStoryOrder(context).equals(profileOrderOutboxModel.getProfileOrder())){
            outboxModel.setProfileOrderOutboxModel(null);
            SettingsController.setOutboxModel(context,outboxModel);
        }
    }

    /**
     * Takes the bare temporary ID rather than the entry, unlike the comment, match and poll
     * removers.
     */
    public static void removeHubContentOutboxModel(Context context, String tempUserPostId) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<HubPostsOutboxModel> list = outboxModel.getHubPostsOutboxModelList();
            Iterator<HubPostsOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(tempUserPostId)) {
                    iterator.remove();
                }
            }
            outboxModel.setHubPostsOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

    /**
     * Every entry whose ID equals tempUserPostId ignoring case is removed, so passing "Ab12" also
     * removes an entry stored as "ab12".
     */
    public static void removeProfileContentOutboxModel(Context context, String tempUserPostId) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<ProfileContentOutboxModel> list = outboxModel.getProfileContentOutboxModelList();
            Iterator<ProfileContentOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(tempUserPostId)) {
                    iterator.remove();
                }
            }
            outboxModel.setProfileContentOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

    /**
     * Matches on the entry's temporary ID set in addPoll, so polls with equal content queued
     * separately are removed independently.
     */
    public static void removePollOutboxModel(Context context, PollOutboxModel pollOutboxModel) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<PollOutboxModel> list = outboxModel.getPollOutboxModelList();
            Iterator<PollOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(pollOutboxModel.getTempUserPostId())) {
                    iterator.remove();
                }
            }
            outboxModel.setPollOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

    /**
     * Because leave entries are always appended with fresh IDs, only the one passed in is removed
     * even when another leave for the same chat is queued.
     */
    public static void removeCommunityLeaveOutboxModel(Context context, CommunityLeaveOutboxModel communityLeaveOutboxModel) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<CommunityLeaveOutboxModel> list = outboxModel.getCommunityLeaveOutboxModelList();
            Iterator<CommunityLeaveOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(communityLeaveOutboxModel.getTempUserPostId())) {
                    iterator.remove();
                }
            }
            outboxModel.setCommunityLeaveOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

    /**
     * Matches by temporary ID, not by the chat-id equality used when the join was queued; a join
     * skipped as a duplicate never got an entry, so removing the first entry clears that chat.
     */
    public static void removeCommunityJoinsOutboxModel(Context context, CommunityJoinsOutboxModel communityJoinsOutboxModel) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
        if (outboxModel != null) {
            List<CommunityJoinsOutboxModel> list = outboxModel.getCommunityJoinsOutboxModelList();
            Iterator<CommunityJoinsOutboxModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTempUserPostId().equalsIgnoreCase(communityJoinsOutboxModel.getTempUserPostId())) {
                    iterator.remove();
                }
            }
            outboxModel.setCommunityJoinsOutboxModelList(list);
            SettingsController.setOutboxModel(context, outboxModel);
        }
    }

}
