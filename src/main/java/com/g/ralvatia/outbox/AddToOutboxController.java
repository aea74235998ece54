/*
 * Queues the user's pending changes in one saved outbox and schedules a background upload for
 * them. Each add method hands its work to the shared background executor. There it loads the
 * stored OutboxModel, fills one slot and passes the result to setOutboxModel, which saves it and
 * enqueues the unique MyWorker request. Bio, name, story order, matching profile and interests
 * replace the previous value in their slot. Comments, polls, matches and community leaves are
 * appended to lists, and community joins are appended unless one for the same chat id is already
 * queued. Queued list entries get a temporary post ID that OutboxDeleteItemController later
 * matches on to remove them.
 */
package com.g.ralvatia.outbox;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.worker.MyWorker;

import java.util.ArrayList;
import java.util.List;

public class AddToOutboxController {
    /**
     * Shared instance, created by the first getInstance call and returned by every later one.
     */
    public static AddToOutboxController addToOutboxController ;
    /**
     * Unique work name for the upload request; every enqueue uses it, so KEEP in setOutboxModel
     * can find a request already waiting.
     */
    public static final String LAUNCH_OUTBOX = "LaunchOutboxHeyHub";

    public static AddToOutboxController getInstance() {
        if(addToOutboxController ==null){
            addToOutboxController = new AddToOutboxController();
        }

        return addToOutboxController;
    }

    /**
     * Replaces any queued bio with this one, so only the latest bio waits to be sent.
     */
    public void addBio(final Context context , final String bio){
        // The outbox is read, changed and written on the background executor, so this method
        // returns before the change is saved.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        UserBioContent userBioContent = new UserBioContent(bio);
                        outboxModel.setUserBioContent(userBioContent);

                        setOutboxModel(context , outboxModel);
                    }
                });
    }

    /**
     * Replaces any queued user name, so two renames before an upload leave only the second.
     */
    public void addUserName(final Context context , final String username){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        UserRenameContent userNameContent = new UserRenameContent(username);
                        outboxModel.setUserRenameContent(userNameContent);

                        setOutboxModel(context , outboxModel);
                    }
                });
    }

    /**
     * Appends a comment for the given hub; earlier queued comments stay in the list.
     */
    public void addHubComment(final Context context, final String content, final String hubId){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        HubComment hubComment = new HubComment(SettingsController.getUserName(context), content);
                        // The temporary ID goes on the HubComment itself, since
                        // HubCommentOutboxModel has no ID field; removeHubCommentOutboxModel
                        // matches on this value.
                        hubComment.setTempUserPostId(SettingsController.generateTemporaryUserpostID());
                        HubCommentOutboxModel hubCommentOutboxModel = new HubCommentOutboxModel(hubId, hubComment);
                        List<HubCommentOutboxModel> hubCommentOutboxModelList = outboxModel.getHubCommentOutboxModelList();
                        // A missing list means nothing of this kind is queued yet, so one is
                        // started here.
                        if(hubCommentOutboxModelList==null){
                            hubCommentOutboxModelList = new ArrayList<>();
                        }
                        hubCommentOutboxModelList.add(hubCommentOutboxModel);
                        outboxModel.setHubCommentOutboxModelList(hubCommentOutboxModelList);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Takes the story order at the moment the task runs, not when addProfileOrder is called, and
     * replaces any order already queued.
     */
    public void addProfileOrder(final Context context){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        List<String> data = ProfileImageStoryController.getProfileStoryOrder(context);
                        ProfileOrderOutboxModel profileOrderOutboxModel = new ProfileOrderOutboxModel(data);
                        outboxModel.setProfileOrderOutboxModel(profileOrderOutboxModel);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }


    /**
     * Stores gender, interest and date-of-birth settings together as one entry that replaces any
     * earlier one.
     */
    public void addUserMatchingProfileContent(final Context context, final String gender, final String interestedIn, final String dob){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        UserMatchingProfileContent userMatchingProfileContent = new UserMatchingProfileContent(gender, interestedIn, dob);
                        outboxModel.setUserMatchingProfileContent(userMatchingProfileContent);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Replaces any queued interest list with the whole given list rather than merging the two.
     */
    public void addUserInterests(final Context context, final ArrayList<Interest> interests){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        UserInterestsOutboxModel userInterestsOutboxModel = new UserInterestsOutboxModel(interests);
                        outboxModel.setUserInterestsOutboxModel(userInterestsOutboxModel);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Appends the poll with its own temporary ID, which removePollOutboxModel uses to drop just
     * this entry.
     */
    public void addPoll(final Context context, final Poll poll) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        PollOutboxModel pollOutboxModel = new PollOutboxModel(poll);
                        pollOutboxModel.setTempUserPostId(SettingsController.generateTemporaryUserpostID());
                        List<PollOutboxModel> pollOutboxModelList = outboxModel.getPollOutboxModelList();
                        if (pollOutboxModelList == null)
                            pollOutboxModelList = new ArrayList<>();
                        pollOutboxModelList.add(pollOutboxModel);
                        outboxModel.setPollOutboxModelList(pollOutboxModelList);
                        setOutboxModel(context, outboxModel);

                    }
                });
    }

    /**
     * Appends a match entry; adding the same person twice queues two entries with different
     * temporary IDs.
     */
    public void addPersonToUserMatchesList(final Context context, final HubPerson hubPerson){
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        List<UserMatchesOutboxModel> list = outboxModel.getUserMatchesOutboxModelList();
                        if (list == null)
                            list = new ArrayList<>();
                        UserMatchesOutboxModel userMatchesOutboxModel = new UserMatchesOutboxModel(hubPerson);
                        userMatchesOutboxModel.setTempUserPostId(SettingsController.generateTemporaryUserpostID());
                        list.add(userMatchesOutboxModel);
                        outboxModel.setUserMatchesOutboxModelList(list);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Always appends, so leaving the same community twice queues two leave entries.
     */
    public void leaveCommunity(final Context context, final Chat chat) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        // Copies only the chat name and id into a new Chat, passing false as its
                        // third argument where joinCommunity passes true.
                        CommunityLeaveOutboxModel communityLeaveOutboxModel = new CommunityLeaveOutboxModel(new Chat(chat.getChatName(), chat.getChatId(), false));
                        communityLeaveOutboxModel.setTempUserPostId(SettingsController.generateTemporaryUserpostID());
                        List<CommunityLeaveOutboxModel> communityLeaveOutboxModelList = outboxModel.getCommunityLeaveOutboxModelList();
                        if (communityLeaveOutboxModelList == null)
                            communityLeaveOutboxModelList = new ArrayList<>();
                        communityLeaveOutboxModelList.add(communityLeaveOutboxModel);
                        outboxModel.setCommunityLeaveOutboxModelList(communityLeaveOutboxModelList);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Queues a join unless one for the same chat is already waiting.
     */
    public void joinCommunity(final Context context, final Chat chat) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxModel outboxModel = getOutboxModel(context);
                        CommunityJoinsOutboxModel communityJoinsOutboxModel = new CommunityJoinsOutboxModel(new Chat(chat.getChatName(), chat.getChatId(), true));
                        communityJoinsOutboxModel.setTempUserPostId(SettingsController.generateTemporaryUserpostID());
                        List<CommunityJoinsOutboxModel> communityJoinsOutboxModelList = outboxModel.getCommunityJoinsOutboxModelList();
                        if (communityJoinsOutboxModelList == null)
                            communityJoinsOutboxModelList = new ArrayList<>();
                        // contains uses CommunityJoinsOutboxModel.equals, which compares chat ids,
                        // so a second join for chat id "c1" is skipped and the first entry keeps
                        // its original temporary ID.
                        if (!communityJoinsOutboxModelList.contains(communityJoinsOutboxModel))
                            communityJoinsOutboxModelList.add(communityJoinsOutboxModel);
                        outboxModel.setCommunityJoinsOutboxModelList(communityJoinsOutboxModelList);
                        setOutboxModel(context, outboxModel);
                    }
                });
    }

    /**
     * Every add task starts here, so it changes the latest saved state rather than a copy held by
     * this class.
     */
    public OutboxModel getOutboxModel(Context context) {
        return SettingsController.getOutboxModel(context);
    }

    /**
     * Saves the outbox and has MyWorker start OutboxService once the device is online; one such
     * request waits at a time.
     */
    public void setOutboxModel(Context context , OutboxModel outboxModel){
        // Saving comes before enqueueing, so the entry is stored before any work request is made.
        SettingsController.setOutboxModel(context , outboxModel);
        Constraints online = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // With KEEP, a request already enqueued or running under LAUNCH_OUTBOX stays and this new
        // one is discarded; ten adds while offline still leave a single waiting request.
        WorkManager.getInstance(context).enqueueUniqueWork(LAUNCH_OUTBOX, ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(MyWorker.class).setConstraints(online).build());
    }
}
