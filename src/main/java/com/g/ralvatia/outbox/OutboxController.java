/*
 * Sends a locally stored outbox of pending user actions to the server, in two modes that share
 * this singleton's fields. In service mode, once setListener has registered a NotifyOutboxService,
 * init asks getPendingItemType for the highest-priority pending category and uploadItemOfType
 * sends its first item. Each success removes that item and calls init again, so items go out one
 * at a time until none is left and the service is stopped. Failures go to scheduleRetry, which
 * re-enters init after a growing delay. In screen mode, uploadOutboxActionItem sends one row
 * chosen by its position in the list createItemsFromOutbox builds, and reports the outcome to an
 * InterfaceOutboxContentChanged listener.
 */
package com.g.ralvatia.outbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.g.ralvatia.FirebaseJobDispatcherSingleton;
import com.g.ralvatia.controllers.AdminBroadcastController;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.InterestsSubmitController;
import com.g.ralvatia.controllers.MatchingAPIController;
import com.g.ralvatia.controllers.PollController;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.UpdateUserProfileController;
import com.g.ralvatia.controllers.UploadBioController;
import com.g.ralvatia.interfaces.InterfaceOutboxContentChanged;
import com.g.ralvatia.retrofit.model.CommunityUpdate;
import com.g.ralvatia.retrofit.model.CommunityUpdateResponseModel;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.service.UploadPostService;
import com.g.ralvatia.service.UploadProfileContentService;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

import java.util.ArrayList;
import java.util.List;

public class OutboxController {

    /**
     * The context given to the constructor; getInstance constructs only once, so this is the
     * context of the first getInstance call, and later contexts are ignored.
     */
    public Context context;
    /**
     * Registered through setListener. init calls it on every pass, and while it is non-null the
     * story receivers continue the loop instead of reporting to the screen.
     */
    public interface NotifyOutboxService {
        public void notifyOutboxServiceItemUploaded();
    }
    public OutboxController(Context context) {
        this.context = context;
    }

    /**
     * Result of a community update; unlike OutboxResponseInterface, its success carries the server
     * response so the posts in it can be cached.
     */
    public interface CommunityUpdateSubmitInterface {
        void onSuccess(CommunityUpdateResponseModel response);
        void onError();
    }

    /**
     * Last list built by createItemsFromOutbox; uploadOutboxActionItem rebuilds it before each
     * use, so positions always refer to the outbox as stored at that moment.
     */
    public ArrayList<OutboxItem> outboxItems;

    /**
     * Each profile content or hub post upload replaces the matching field with a new receiver
     * bound to that upload's row position, so only the most recent receiver is referenced here.
     */
    public HubStoryUploadResultReceiver hubStoryReceiver;
    public ProfileStoryUploadResultReceiver profileStoryReceiver;

    /**
     * Screen listener stored by uploadOutboxActionItem; the story receivers report to it only
     * while no NotifyOutboxService is registered.
     */
    public InterfaceOutboxContentChanged outboxContentChangedListener;


    /**
     * Counts retries scheduled by scheduleRetry. It is reset when init() runs for any reason
     * other than a scheduled retry.
     */
    public int retryCount = 0;
    /**
     * Set only just before a scheduled retry calls init, so that pass keeps retryCount; init
     * clears the flag again immediately, so any later init resets the count.
     */
    private boolean retryPending = false;
    /**
     * Retry delays in milliseconds: 30000 (30 seconds) for retries one and two, and 300000 (five
     * minutes) for retries three to ten, as chosen in scheduleRetry.
     */
    public long shortRetryDelay = 30000;
    public long longRetryDelay = 300000;

    /**
     * Wait in milliseconds after a successful community update before the service loop continues
     * or the screen row is refreshed; 120000 is two minutes.
     */
    public long communityUpdateDelay = 120000;

    public static OutboxController instance;

    /**
     * Creates the shared instance on the first call and returns it afterwards; the context
     * argument of every later call is not used.
     */
    public static OutboxController getInstance(Context context) {
        if (instance == null) {
            instance = new OutboxController(context);
        }
        return instance;
    }

    /**
     * Non-null only after setListener; its presence is what puts the story receivers into service
     * mode.
     */
    public OutboxController.NotifyOutboxService notifyOutboxService;





    /**
     * Runs one step of the service loop. It resets the retry count unless a scheduled retry
     * invoked it, notifies the registered service, then either uploads the first pending item or
     * shuts the outbox down when nothing is left. Each success path in uploadItemOfType and in the
     * story receivers calls init again, which is what moves the queue forward.
     */
    public void init() {
        if (!retryPending) {
            retryCount = 0;
        }
        retryPending = false;
        // The service hears about every pass, including the first one and retries, not only passes
        // that follow a successful upload.
        if (notifyOutboxService != null) {
            notifyOutboxService.notifyOutboxServiceItemUploaded();
        }
        int itemType = getPendingItemType();

        // With nothing left to send, the launch job is cancelled and OutboxService is stopped on a
        // background executor thread instead of the caller's thread.
        if (itemType == -1) {
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            cancelLaunchJob();
                            Intent intent = new Intent(context, OutboxService.class);
                            context.stopService(intent);
                        }
                    });

        } else {
            uploadItemOfType(itemType);
        }
    }

    /**
     * Sends a queued hub comment through AdminBroadcastController together with the hub ID and the
     * current account data. The caller's OutboxResponseInterface decides what success and error
     * mean; here both success and deleteItem resolve as success.
     */
    public void createAdminBroadcast(HubCommentOutboxModel comment, OutboxResponseInterface callback) {
        // Without a stored last location the latitude and longitude are sent empty, as the online
        // post does.
        Location location = SettingsController.getLastLocation(context);
        AdminBroadcastController adminBroadcastController = AdminBroadcastController.getInstance();
        // The user ID, auth key and network ID are read from SettingsController when the comment
        // is sent, not when it was queued.
        adminBroadcastController.createAdminPost(comment, SettingsController.getUserID(context), SettingsController.getAuthKey(context),
                comment.getHubId(), location == null ? "" : "" + location.getLatitude(), location == null ? "" : "" + location.getLongitude(), SettingsController.getNetworkId(context), new AdminBroadcastController.AdminBroadcastListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void deleteItem(String tempUserPostID) {
                        // deleteItem also resolves as success, so the caller removes the comment
                        // in that case too; the temporary post ID it receives is not used here.
                        callback.onSuccess();
                    }

                }
        );


    }

    /**
     * Builds the receiver that UploadPostService reports to. A position of -1 marks an upload
     * started by the service loop, which has no screen row to refresh. The Handler binds to the
     * calling thread's looper, so results are delivered on that thread.
     */
    public final void createHubStoryReceiver(int position) {
        hubStoryReceiver = new HubStoryUploadResultReceiver(new Handler());
        hubStoryReceiver.setReceiver(new HubStoryUploadResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // On RESULT_OK the post is removed from the outbox. The loop then continues in
                // service mode; otherwise the screen is told, but only for a real position. A
                // failed post stays queued for its retry.
                if (resultCode == Activity.RESULT_OK) {
                    // The result bundle carries the post's temporary ID under tempUserPostId; that
                    // ID selects which hub post is deleted from the outbox.
                    String tempUserPostID = resultData.getString("tempUserPostId");
                    OutboxDeleteItemController.removeHubContentOutboxModel(context, tempUserPostID);
                    if (notifyOutboxService != null) {
                        init();
                    } else {
                        if (outboxContentChangedListener != null) {
                            if (position != -1) {
                                outboxContentChangedListener.outboxContentChanged(position);
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (notifyOutboxService != null) {
                        scheduleRetry();

                    } else {
                        // Unlike the success branch, this failure branch calls onFailure even when
                        // position is -1.
                        if (outboxContentChangedListener != null) {
                            outboxContentChangedListener.onFailure(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as createHubStoryReceiver, but for profile content.
     */
    public final void createProfileStoryReceiver(int position) {
        profileStoryReceiver = new ProfileStoryUploadResultReceiver(new Handler());
        profileStoryReceiver.setReceiver(new ProfileStoryUploadResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    String tempUserPostID = resultData.getString("tempUserPostId");
                    // Deletion goes by the returned temporary ID, and it targets the profile
                    // content list rather than the hub post list.
                    OutboxDeleteItemController.removeProfileContentOutboxModel(context, tempUserPostID);
                    if (notifyOutboxService != null) {
                        init();
                    } else {
                        if (outboxContentChangedListener != null) {
                            if (position != -1) {
                                outboxContentChangedListener.outboxContentChanged(position);
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (notifyOutboxService != null) {
                        scheduleRetry();
                    } else {
                        if (outboxContentChangedListener != null) {
                            outboxContentChangedListener.onFailure(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Cancels the job scheduled under this tag with the Firebase JobDispatcher; init calls it once
     * the outbox has nothing left to send.
     */
    public final void cancelLaunchJob() {
        FirebaseJobDispatcherSingleton.getDispatcher(context).cancel("LaunchOutboxHeyHub");
    }

    /**
     * Schedules init again after a delay that grows with consecutive failures. retryCount 1 and 2
     * wait shortRetryDelay, 3 to 10 wait longRetryDelay, and from 11 on nothing is scheduled. With
     * the defaults, the loop gives up after 2 × 30 s + 8 × 300 s = 2460 s, about 41 minutes of
     * waiting. The count resets only when init runs without a pending retry, for example after a
     * success.
     */
    public final void scheduleRetry() {
        retryCount = retryCount + 1;
        long delay = 0;
        // The count is incremented first, so the eleventh consecutive failure returns without
        // scheduling and leaves the loop idle until something else calls init.
        if (retryCount > 10) {
            return;
        } else if (retryCount < 3) {
            delay = shortRetryDelay;
        } else {
            delay = longRetryDelay;
        }

        // The Handler uses the calling thread's looper, so the callbacks that call scheduleRetry
        // must run on a thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting the flag just before init makes that pass keep the count instead of
                // resetting it to zero.
                retryPending = true;
                init();
            }
        }, delay);
    }

    /**
     * Sends the first item of the category that getPendingItemType chose. For direct senders,
     * success removes the item and calls init to move on, and an error calls scheduleRetry. Except
     * for community updates, a retry resends the same item because it is still first. Profile
     * content and hub posts go through upload services whose receivers continue the loop. A type
     * without a case, or a category found empty when read, does nothing.
     */
    public final void uploadItemOfType(int itemType) {
        switch (itemType) {
            case 1: {
                // Every case reads the outbox again from storage, so changes saved since
                // getPendingItemType ran are seen.
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    // 1. Comments
                    List<HubCommentOutboxModel> commentModels = outboxModel.getHubCommentOutboxModelList();
                    if (commentModels != null) {
                        if (commentModels.size() > 0) {
                            // Only index 0 is sent; the remaining comments wait for later passes
                            // of init.
                            HubCommentOutboxModel comment = commentModels.get(0);
                            if (comment != null) {
                                createAdminBroadcast(comment, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {
                                        // Removal happens before init, so the next
                                        // getPendingItemType call no longer sees this comment and
                                        // moves to the next item.
                                        OutboxDeleteItemController.removeHubCommentOutboxModel(context, comment);
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();
                                    }
                                });
                            }
                        }
                    }

                }

                break;
            }
            case 2: {
                // 2. Profile Contents
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    // Like hub posts, profile content is sent one item per pass through a
                    // background service rather than by a direct request.
                    List<ProfileContentOutboxModel> profileContentOutboxModels = outboxModel.getProfileContentOutboxModelList();
                    if (profileContentOutboxModels != null) {
                        if (profileContentOutboxModels.size() > 0) {
                            ProfileContentOutboxModel profileContentOutboxModel = profileContentOutboxModels.get(0);
                            if (profileContentOutboxModel != null) {
                                // Position -1 tells the receiver there is no screen row, so on a
                                // result it continues or retries the loop itself.
                                createProfileStoryReceiver(-1);
                                Intent intent = new Intent(context, UploadProfileContentService.class);
                                // Only the temporary post ID and the receiver go into the intent;
                                // the outcome comes back through profileStoryReceiver.
                                intent.putExtra("temporaryUserpostID", profileContentOutboxModel.getProfileContent().getTemporaryUserpostId());
                                intent.putExtra("receiver", profileStoryReceiver);
                                UploadProfileContentService.enqueueWork(context, intent);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                // 3. Profile order
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    ProfileOrderOutboxModel profileOrderOutboxModel = outboxModel.getProfileOrderOutboxModel();
                    // The queued order is overwritten with the current order from
                    // ProfileImageStoryController before sending, so the latest arrangement is
                    // uploaded rather than the one saved when it was queued.
                    profileOrderOutboxModel.setProfileOrder(ProfileImageStoryController.getProfileStoryOrder(context));

                    if (profileOrderOutboxModel != null) {
                        updateUserProfileOrder(profileOrderOutboxModel, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removeProfileOrderFromOutbox(context, profileOrderOutboxModel);
                                init();
                            }

                            @Override
                            public void onError() {
                                scheduleRetry();
                            }
                        });
                    }
                }
                break;
            }
            case 4: {
                // 4. Username
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    UserRenameContent userRenameContent = outboxModel.getUserRenameContent();
                    if (userRenameContent != null) {
                        updateUserName(userRenameContent.getUsername(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                // Reading the model again inside the callback clears the rename on
                                // the current stored state, not on the copy read before the
                                // request started.
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserRenameContent(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                init();
                            }

                            @Override
                            public void onError() {
                                scheduleRetry();
                            }
                        });
                    }
                }
                break;
            }

            case 5: {
                // 5. Bio
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    UserBioContent bioContent = outboxModel.getUserBioContent();
                    if (bioContent != null) {
                        updateBio(bioContent.getBio(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserBioContent(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                init();
                            }

                            @Override
                            public void onError() {
                                scheduleRetry();
                            }
                        });
                    }
                }
                break;
            }
            case 6: {
                // 6. Matching profile
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    UserMatchingProfileContent userMatchingProfileContent = outboxModel.getUserMatchingProfileContent();
                    if (userMatchingProfileContent != null) {
                        // Gender, interested-in gender and date of birth are sent together in one
                        // request and cleared together on success.
                        updateUserProfileForMatching(userMatchingProfileContent.getGender(), userMatchingProfileContent.getInterestedInGender(), userMatchingProfileContent.getDob(),
                                new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {
                                        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                        if (outboxModel != null) {
                                            outboxModel.setUserMatchingProfileContent(null);
                                            SettingsController.setOutboxModel(context, outboxModel);
                                        }
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();
                                    }
                                });
                    }
                }
                break;
            }
            case 7: {
                // 7. Community Update
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    CommunityUpdateOutboxModel communityUpdateOutboxModel = outboxModel.getCommunityUpdateOutboxModel();
                    if (communityUpdateOutboxModel != null) {
                        sendCommunityUpdate(communityUpdateOutboxModel, new CommunityUpdateSubmitInterface() {
                            @Override
                            public void onSuccess(CommunityUpdateResponseModel response) {

                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setCommunityUpdateOutboxModel(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }

                                // A successful update's posts are cached first; then the next pass
                                // is delayed by communityUpdateDelay instead of calling init at
                                // once.
                                cacheCommunityPosts(context, response);
                                // The Handler uses the callback's thread looper; with the default
                                // delay, the next pass begins 120000 ms (two minutes) later.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        init();
                                    }
                                }, communityUpdateDelay);
                            }

                            @Override
                            public void onError() {
                                // Set to null for the Failure cases
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setCommunityUpdateOutboxModel(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                // Because the update was just cleared, the retry's init moves on
                                // to the next category instead of resending it.
                                scheduleRetry();
                            }
                        });
                    }
                }
                break;
            }

            case 8: {
                // 8. Community join
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    List<CommunityJoinsOutboxModel> communityJoinsOutboxModels = outboxModel.getCommunityJoinsOutboxModelList();
                    if (communityJoinsOutboxModels != null) {
                        if (communityJoinsOutboxModels.size() > 0) {
                            // Joins, and leaves below, are sent one per pass, starting with the
                            // first entry in the stored list.
                            CommunityJoinsOutboxModel communityJoinsOutboxModel = communityJoinsOutboxModels.get(0);
                            if (communityJoinsOutboxModel != null) {
                                joinCommunity(communityJoinsOutboxModel, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {

                                        OutboxDeleteItemController.removeCommunityJoinsOutboxModel(context, communityJoinsOutboxModel);
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            }
            case 9: {
                // 9. Community leave
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    List<CommunityLeaveOutboxModel> communityLeaveOutboxModels = outboxModel.getCommunityLeaveOutboxModelList();
                    if (communityLeaveOutboxModels != null) {
                        if (communityLeaveOutboxModels.size() > 0) {
                            CommunityLeaveOutboxModel communityLeaveOutboxModel = communityLeaveOutboxModels.get(0);
                            if (communityLeaveOutboxModel != null) {
                                leaveCommunity(communityLeaveOutboxModel, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {

                                        OutboxDeleteItemController.removeCommunityLeaveOutboxModel(context, communityLeaveOutboxModel);
                                        init();
                                    }

                                    @Override
                                    public void onError() {

                                        scheduleRetry();

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            }
            case 16: {
                // 16. User interests
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    UserInterestsOutboxModel userInterestsOutboxModel = outboxModel.getUserInterestsOutboxModel();
                    if (userInterestsOutboxModel != null) {
                        // Interests are stored as a string array and sent in one call; on success
                        // the single stored interests model is cleared.
                        submitUserInterests(userInterestsOutboxModel.getUserInterests(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserInterestsOutboxModel(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                init();
                            }

                            @Override
                            public void onError() {
                                scheduleRetry();

                            }
                        });
                    }
                }
                break;
            }
            case 10: {
                // 10. Hub posts
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    List<HubPostsOutboxModel> hubPostsOutboxModels = outboxModel.getHubPostsOutboxModelList();
                    if (hubPostsOutboxModels != null) {
                        if (hubPostsOutboxModels.size() > 0) {
                            HubPostsOutboxModel hubPostsOutboxModel = hubPostsOutboxModels.get(0);
                            // The hub post goes to UploadPostService with its hub ID.
                            // hubStoryReceiver then removes it and calls init on success, or
                            // schedules a retry on failure.
                            createHubStoryReceiver(-1);
                            // Start Worker
                            Intent intent = new Intent(context, UploadPostService.class);
                            intent.putExtra("temporaryUserpostID", hubPostsOutboxModel.getHubContent().getTemporaryUserpostId());
                            intent.putExtra("hubId", hubPostsOutboxModel.getHubId());
                            intent.putExtra("receiver", hubStoryReceiver);
                            UploadPostService.enqueueWork(context, intent);
                        }
                    }
                }
                break;
            }

            case 17: {
                // 17. Poll answers
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    List<PollOutboxModel> pollOutboxModels = outboxModel.getPollOutboxModelList();
                    if (pollOutboxModels != null) {
                        if (pollOutboxModels.size() > 0) {
                            // A failed poll answer here is retried, whereas the screen path
                            // removes it on error.
                            PollOutboxModel pollOutboxModel = pollOutboxModels.get(0);
                            if (pollOutboxModel != null) {
                                answerPoll(pollOutboxModel, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {

                                        OutboxDeleteItemController.removePollOutboxModel(context, pollOutboxModel);
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            }
            case 12:{
                // 12. User matches
                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                if (outboxModel != null) {
                    List<UserMatchesOutboxModel> userMatchesOutboxModels = outboxModel.getUserMatchesOutboxModelList();
                    if (userMatchesOutboxModels != null) {
                        if (userMatchesOutboxModels.size() > 0) {
                            UserMatchesOutboxModel userMatchesOutboxModel = userMatchesOutboxModels.get(0);
                            // Swipe status 2 sends an accept and 1 a reject. With any other value,
                            // this case makes no request and neither calls init nor schedules a
                            // retry.
                            if(userMatchesOutboxModel.getHubMatch().getSwipeStatusMine() == 2){
                                // Accepted
                                acceptUserAPI(userMatchesOutboxModel, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {
                                        OutboxDeleteItemController.removeUserMatchFromOutbox(context,userMatchesOutboxModel);
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();

                                    }

                                });
                            }
                            else if(userMatchesOutboxModel.getHubMatch().getSwipeStatusMine() == 1){
                                // Rejected
                                rejectUserAPI(userMatchesOutboxModel, new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {
                                        OutboxDeleteItemController.removeUserMatchFromOutbox(context,userMatchesOutboxModel);
                                        init();
                                    }

                                    @Override
                                    public void onError() {
                                        scheduleRetry();
                                    }

                                });
                            }


                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Flattens every queued item into one list in a fixed order that screens show and index by
     * position. The order is comments, profile content, profile order, rename, bio, matching
     * profile, community update, joins, leaves, polls, hub posts, likes, matches, private
     * messages, reaction replies, sponsored post views, user interests. It expects a stored
     * outbox model; unlike getPendingItemType, it has no null check for it.
     */
    public ArrayList<OutboxItem> createItemsFromOutbox() {
        OutboxModel outboxModel  = SettingsController.getOutboxModel(context);
        // Items are first gathered as plain objects, category by category, then wrapped, so list
        // order alone decides each row's position.
        ArrayList<Object> objects = new ArrayList<>();
        if (outboxModel.getHubCommentOutboxModelList() != null) {
            if (outboxModel.getHubCommentOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getHubCommentOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getHubCommentOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getProfileContentOutboxModelList() != null) {
            if (outboxModel.getProfileContentOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getProfileContentOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getProfileContentOutboxModelList().get(i));
                }
            }
        }
        // Single-value categories add at most one row each, while list categories add every entry
        // in stored order.
        if (outboxModel.getProfileOrderOutboxModel() != null) {
            objects.add(outboxModel.getProfileOrderOutboxModel());
        }
        if (outboxModel.getUserRenameContent() != null) {
            objects.add(outboxModel.getUserRenameContent());
        }
        if (outboxModel.getUserBioContent() != null) {
            objects.add(outboxModel.getUserBioContent());
        }
        if (outboxModel.getUserMatchingProfileContent() != null) {
            objects.add(outboxModel.getUserMatchingProfileContent());
        }

        if(outboxModel.getCommunityUpdateOutboxModel() != null){
            objects.add(outboxModel.getCommunityUpdateOutboxModel());
        }
        if (outboxModel.getCommunityJoinsOutboxModelList() != null) {
            if (outboxModel.getCommunityJoinsOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getCommunityJoinsOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getCommunityJoinsOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getCommunityLeaveOutboxModelList() != null) {
            if (outboxModel.getCommunityLeaveOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getCommunityLeaveOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getCommunityLeaveOutboxModelList().get(i));
                }
            }
        }

        if (outboxModel.getPollOutboxModelList() != null) {
            if (outboxModel.getPollOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getPollOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getPollOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getHubPostsOutboxModelList() != null) {
            if (outboxModel.getHubPostsOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getHubPostsOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getHubPostsOutboxModelList().get(i));
                }
            }
        }
        // Likes, private messages, reaction replies and sponsored post views appear as rows, but
        // uploadOutboxActionItem sends nothing for them.
        if (outboxModel.getUserPostLikesOutboxModelList() != null) {
            if (outboxModel.getUserPostLikesOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getUserPostLikesOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getUserPostLikesOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getUserMatchesOutboxModelList() != null) {
            if (outboxModel.getUserMatchesOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getUserMatchesOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getUserMatchesOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getPrivateMessagesOutboxModelList() != null) {
            if (outboxModel.getPrivateMessagesOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getPrivateMessagesOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getPrivateMessagesOutboxModelList().get(i));
                }
            }
        }
        if (outboxModel.getReactionRepliesOutboxModelList() != null) {
            if (outboxModel.getReactionRepliesOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getReactionRepliesOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getReactionRepliesOutboxModelList().get(i));
                }
            }
        }

        if (outboxModel.getSponsoredPostViewOutboxModelList() != null) {
            if (outboxModel.getSponsoredPostViewOutboxModelList().size() > 0) {
                for (int i = 0; i < outboxModel.getSponsoredPostViewOutboxModelList().size(); i++) {
                    objects.add(outboxModel.getSponsoredPostViewOutboxModelList().get(i));
                }
            }
        }
        // Interests come last here, matching their place as the last category getPendingItemType
        // checks.
        if (outboxModel.getUserInterestsOutboxModel() != null) {
            objects.add(outboxModel.getUserInterestsOutboxModel());
        }
        // The field is replaced rather than cleared, so a list handed out by an earlier call keeps
        // its old rows.
        outboxItems = new ArrayList<>();
        for(int i = 0; i < objects.size(); i++) {
            outboxItems.add(new OutboxItem(objects.get(i), false));
        }

        return outboxItems;
    }


    /**
     * Returns the code of the first non-empty category in priority order, or -1 when nothing
     * sendable is left or no model is stored. The codes are uploadItemOfType's case labels;
     * because polls (17) are checked before hub posts (10), the numbers do not follow the
     * priority. For example, a model with one poll and two hub posts returns 17, and after the
     * poll is removed, 10. The priority matches the row order of createItemsFromOutbox.
     */
    public final int getPendingItemType() {
        OutboxModel outboxModel  = SettingsController.getOutboxModel(context);
        // A missing model counts as an empty outbox, which makes init stop the service.
        if (outboxModel != null) {
            if (outboxModel.getHubCommentOutboxModelList() != null) {
                if (outboxModel.getHubCommentOutboxModelList().size() > 0) {
                    return 1;
                }
            }

            if (outboxModel.getProfileContentOutboxModelList() != null) {
                if (outboxModel.getProfileContentOutboxModelList().size() > 0) {
                    return 2;
                }
            }

            if (outboxModel.getProfileOrderOutboxModel() != null) {
                return 3;
            }
            if (outboxModel.getUserRenameContent() != null) {
                return 4;
            }
            if (outboxModel.getUserBioContent() != null) {
                return 5;
            }
            if (outboxModel.getUserMatchingProfileContent() != null) {
                return 6;
            }
            if(outboxModel.getCommunityUpdateOutboxModel() != null){
                return 7;
            }
            if (outboxModel.getCommunityJoinsOutboxModelList() != null) {
                if (outboxModel.getCommunityJoinsOutboxModelList().size() > 0) {
                    return 8;
                }
            }
            if (outboxModel.getCommunityLeaveOutboxModelList() != null) {
                if (outboxModel.getCommunityLeaveOutboxModelList().size() > 0) {
                    return 9;
                }
            }

            if (outboxModel.getPollOutboxModelList() != null) {
                if (outboxModel.getPollOutboxModelList().size() > 0) {
                    return 17;
                }
            }
            // Checked after polls, so every queued poll answer is sent before any hub post.
            if (outboxModel.getHubPostsOutboxModelList() != null) {
                if (outboxModel.getHubPostsOutboxModelList().size() > 0) {
                    return 10;
                }
            }
            if (outboxModel.getUserMatchesOutboxModelList() != null) {
                if (outboxModel.getUserMatchesOutboxModelList().size() > 0) {
                    return 12;
                }
            }
            // Likes, private messages, reaction replies and sponsored views (11, 13, 14, 15) have
            // no sender, so they are not picked.
            // Interests are checked last, so they go out only after every other category is empty.
            if (outboxModel.getUserInterestsOutboxModel() != null) {
                return 16;
            }
        }

        return -1;
    }

    /**
     * Sends the single row at position from a freshly built list and reports the outcome to
     * listener with that same position. The listener is also kept in outboxContentChangedListener
     * for the profile and hub post receivers, which answer later. Unlike uploadItemOfType, direct
     * senders' failures are reported rather than retried, and their success does not call init. An
     * empty list, or a row of a type with no sender, produces no callback.
     */
    public void uploadOutboxActionItem(int position, InterfaceOutboxContentChanged listener) {
        // Rebuilding here makes position index the outbox as stored now, which has to match the
        // list the screen is showing.
        outboxItems = createItemsFromOutbox();
        Object object = null;
        outboxContentChangedListener = listener;

        if (outboxItems != null) {
            // Any exception, such as a position outside the list, is caught and reported to the
            // listener as a failure of that row.
            try {
                if (outboxItems.size() > 0) {
                    object = outboxItems.get(position).getObject();
                    if (object instanceof HubCommentOutboxModel) {
                        HubCommentOutboxModel comment = (HubCommentOutboxModel) object;
                        createAdminBroadcast(comment, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removeHubCommentOutboxModel(context, comment);
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof ProfileContentOutboxModel) {
                        // The receiver is created before the intent is built, because the intent
                        // carries the receiver bound to this row.
                        createProfileStoryReceiver(position);
                        ProfileContentOutboxModel profileContentOutboxModel = (ProfileContentOutboxModel) object;
                        Intent intent = new Intent(context, UploadProfileContentService.class);
                        intent.putExtra("temporaryUserpostID", profileContentOutboxModel.getProfileContent().getTemporaryUserpostId());
                        intent.putExtra("receiver", profileStoryReceiver);
                        UploadProfileContentService.enqueueWork(context, intent);
                    } else if (object instanceof ProfileOrderOutboxModel) {
                        ProfileOrderOutboxModel profileOrderOutboxModel = (ProfileOrderOutboxModel) object;
                        updateUserProfileOrder(profileOrderOutboxModel, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removeProfileOrderFromOutbox(context, profileOrderOutboxModel);
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof UserRenameContent) {
                        UserRenameContent userRenameContent = (UserRenameContent) object;
                        updateUserName(userRenameContent.getUsername(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserRenameContent(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof UserBioContent) {
                        UserBioContent bioContent = (UserBioContent) object;
                        updateBio(bioContent.getBio(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserBioContent(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof UserMatchingProfileContent) {
                        UserMatchingProfileContent userMatchingProfileContent = (UserMatchingProfileContent) object;
                        updateUserProfileForMatching(userMatchingProfileContent.getGender(), userMatchingProfileContent.getInterestedInGender(), userMatchingProfileContent.getDob(),
                                new OutboxResponseInterface() {
                                    @Override
                                    public void onSuccess() {
                                        OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                        if (outboxModel != null) {
                                            outboxModel.setUserMatchingProfileContent(null);
                                            SettingsController.setOutboxModel(context, outboxModel);
                                        }
                                        listener.outboxContentChanged(position);
                                    }

                                    @Override
                                    public void onError() {
                                        listener.onFailure(position);
                                    }
                                });
                    } else if (object instanceof CommunityUpdateOutboxModel) {
                        CommunityUpdateOutboxModel communityUpdateOutboxModel = (CommunityUpdateOutboxModel) object;
                        // A CommunityUpdateCallback carries the listener and position so its
                        // delayed refresh can report this row; both of its outcomes clear the
                        // stored update.
                        sendCommunityUpdate(communityUpdateOutboxModel, new CommunityUpdateCallback(this, listener, position));
                    } else if (object instanceof CommunityJoinsOutboxModel) {
                        CommunityJoinsOutboxModel communityJoinsOutboxModel = (CommunityJoinsOutboxModel) object;
                        joinCommunity(communityJoinsOutboxModel, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removeCommunityJoinsOutboxModel(context, communityJoinsOutboxModel);
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof CommunityLeaveOutboxModel) {
                        CommunityLeaveOutboxModel communityLeaveOutboxModel = (CommunityLeaveOutboxModel) object;
                        leaveCommunity(communityLeaveOutboxModel, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removeCommunityLeaveOutboxModel(context, communityLeaveOutboxModel);
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);
                            }
                        });
                    } else if (object instanceof PollOutboxModel) {
                        PollOutboxModel pollOutboxModel = (PollOutboxModel) object;
                        answerPoll(pollOutboxModel, new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxDeleteItemController.removePollOutboxModel(context, pollOutboxModel);
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                // A failed poll answer is also removed and reported as a changed
                                // row, so it leaves the outbox either way.
                                OutboxDeleteItemController.removePollOutboxModel(context, pollOutboxModel);
                                listener.outboxContentChanged(position);
                            }
                        });
                    } else if (object instanceof HubPostsOutboxModel) {
                        // As with profile content, the receiver must exist before the intent is
                        // built, because the intent carries it.
                        createHubStoryReceiver(position);
                        HubPostsOutboxModel hubPostsOutboxModel = (HubPostsOutboxModel) object;

                        // Start Worker
                        Intent intent = new Intent(context, UploadPostService.class);
                        intent.putExtra("temporaryUserpostID", hubPostsOutboxModel.getHubContent().getTemporaryUserpostId());
                        intent.putExtra("hubId", hubPostsOutboxModel.getHubId());
                        intent.putExtra("receiver", hubStoryReceiver);
                        UploadPostService.enqueueWork(context, intent);
                    } else if (object instanceof UserPostLikesOutboxModel) {

                    } else if (object instanceof UserMatchesOutboxModel) {
                        UserMatchesOutboxModel userMatchesOutboxModel = (UserMatchesOutboxModel) object;
                        // The same status rule as uploadItemOfType applies: 2 accepts, 1 rejects,
                        // and any other value sends nothing and calls the listener with nothing.
                        if(userMatchesOutboxModel.getHubMatch().getSwipeStatusMine() == 2){
                            acceptUserAPI(userMatchesOutboxModel, new OutboxResponseInterface() {
                                @Override
                                public void onSuccess() {
                                    OutboxDeleteItemController.removeUserMatchFromOutbox(context, userMatchesOutboxModel);
                                    listener.outboxContentChanged(position);
                                }

                                @Override
                                public void onError() {
                                    listener.onFailure(position);
                                }
                            });
                        }
                        else if(userMatchesOutboxModel.getHubMatch().getSwipeStatusMine() == 1){
                            rejectUserAPI(userMatchesOutboxModel, new OutboxResponseInterface() {
                                @Override
                                public void onSuccess() {
                                    OutboxDeleteItemController.removeUserMatchFromOutbox(context, userMatchesOutboxModel);
                                    listener.outboxContentChanged(position);
                                }

                                @Override
                                public void onError() {
                                    listener.onFailure(position);
                                }
                            });
                        }


                    } else if (object instanceof PrivateMessagesOutboxModel) {

                    } else if (object instanceof ReactionRepliesOutboxModel) {

                    } else if (object instanceof SponsoredPostViewOutboxModel) {

                    } else if (object instanceof UserInterestsOutboxModel) {
                        UserInterestsOutboxModel userInterestsOutboxModel = (UserInterestsOutboxModel ) object;
                        submitUserInterests(userInterestsOutboxModel.getUserInterests(), new OutboxResponseInterface() {
                            @Override
                            public void onSuccess() {
                                OutboxModel outboxModel = SettingsController.getOutboxModel(context);
                                if (outboxModel != null) {
                                    outboxModel.setUserInterestsOutboxModel(null);
                                    SettingsController.setOutboxModel(context, outboxModel);
                                }
                                listener.outboxContentChanged(position);
                            }

                            @Override
                            public void onError() {
                                listener.onFailure(position);

                            }
                        });
                    }
                }
            } catch (Exception e) {
                // The listener is null-checked only here; the branches above call it directly.
                if (listener != null) {
                    listener.onFailure(position);
                }
            }

        }

    }

    /**
     * Sends the profile order. Its controller has three outcomes. onSuccess and onFailure are
     * forwarded to the callback. onError is reported to the callback as success, so the caller
     * removes the item.
     */
    public void updateUserProfileOrder(ProfileOrderOutboxModel profileOrderOutboxModel, OutboxResponseInterface updateUserProfileOrderCallBack) {
        UpdateUserProfileController updateUserProfileController = UpdateUserProfileController.getInstance();
        updateUserProfileController.updateUserProfileOrder(context, profileOrderOutboxModel, new UpdateUserProfileController.OutboxUpdateUserProfileListener() {
            @Override
            public void onSuccess() {
                updateUserProfileOrderCallBack.onSuccess();
            }

            // The caller's success path removes the item and continues in its own mode.
            @Override
            public void onError() {
                updateUserProfileOrderCallBack.onSuccess();
            }
            @Override
            public void onFailure() {
                updateUserProfileOrderCallBack.onError();
            }
        });
    }

    /**
     * Joins the queued community's chat by its chat ID. The listener's deleteItemFromOutbox and
     * onSuccess both count as success, so either one removes the join from the outbox.
     */
    public void joinCommunity(CommunityJoinsOutboxModel communityJoinsOutboxModel, OutboxResponseInterface communityJoinCallback) {
        ChatController.ChatListener chatListener = new ChatController.ChatListener() {
            @Override
            public void deleteItemFromOutbox() {
                communityJoinCallback.onSuccess();
            }

            @Override
            public void onSuccess() {
                communityJoinCallback.onSuccess();
            }

            @Override
            public void onError() {
                communityJoinCallback.onError();
            }
        };

        ChatController chatController = ChatController.getInstance();
        chatController.joinChat(communityJoinsOutboxModel.getChat().getChatId(), SettingsController.getUserID(context), SettingsController.getAuthKey(context), chatListener);
    }

    /**
     * Leaves the queued community's chat by its chat ID; as with joining, deleteItemFromOutbox
     * counts as success, so the caller drops the queued leave.
     */
    public void leaveCommunity(CommunityLeaveOutboxModel communityLeaveOutboxModel, OutboxResponseInterface communityLeaveCallback) {
        ChatController.ChatListener chatListener = new ChatController.ChatListener() {
            @Override
            public void deleteItemFromOutbox() {
                communityLeaveCallback.onSuccess();
            }

            @Override
            public void onSuccess() {
                communityLeaveCallback.onSuccess();
            }

            @Override
            public void onError() {
                communityLeaveCallback.onError();
            }
        };
        ChatController chatController = ChatController.getInstance();
        chatController.leaveChat(communityLeaveOutboxModel.getChat().getChatId(), SettingsController.getUserID(context), SettingsController.getAuthKey(context), chatListener);
    }

    /**
     * Forwards the interests with the context to InterestsSubmitController and passes its success
     * or error straight to the callback.
     */
    public void submitUserInterests(String[] userInterests, OutboxResponseInterface interestsSubmitCallBack) {
        InterestsSubmitController interestsSubmitController = InterestsSubmitController.getInstance();
        interestsSubmitController.submitUserInterests(context, userInterests, new InterestsSubmitController.InterestsSubmitListener() {
            @Override
            public void onSuccess() {
                interestsSubmitCallBack.onSuccess();
            }

            @Override
            public void onError() {
                interestsSubmitCallBack.onError();
            }
        });
    }

    /**
     * Adapts ChatController's listener to CommunityUpdateSubmitInterface, keeping the response so
     * the caller can cache the posts it contains.
     */
    public void sendCommunityUpdate(CommunityUpdateOutboxModel communityUpdateOutboxModel, CommunityUpdateSubmitInterface communityUpdateCallback) {
        ChatController chatController = ChatController.getInstance();
        chatController.sendCommunityUpdate(context, communityUpdateOutboxModel, new ChatController.CommunityUpdateSubmitListener() {
            @Override
            public void onSuccess(CommunityUpdateResponseModel response) {
                communityUpdateCallback.onSuccess(response);
            }

            @Override
            public void onError() {
                communityUpdateCallback.onError();
            }
        });
    }

    /**
     * Walks every update, each update's communities and each community's posts, and saves every
     * community with at least one post through SettingsController. Null or empty lists are skipped
     * at each level. The save's completion callback does nothing, so callers do not wait for the
     * cache to finish. The response itself must not be null, since its list is read unchecked.
     */
    public final void cacheCommunityPosts(Context context, CommunityUpdateResponseModel response) {
        List<CommunityUpdate> list = response.getCommunityUpdate();
        if (list != null) {
            if (list.size() > 0) {
                for (CommunityUpdate item : list) {
                    List<Chat> communities = item.getCommunities();
                    if (communities != null) {
                        if (communities.size() > 0) {
                            for (Chat community : communities) {
                                List<Post> posts = community.getPosts();
                                if (posts != null) {
                                    if (posts.size() > 0) {
                                        // The same false argument is passed for every community;
                                        // its effect is decided inside SettingsController.
                                        SettingsController.savePostsForLocalChatModel(context, community, false, new SettingsController.CacheChatPostsInterface() {
                                            @Override
                                            public void postsCached() {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Renames the user through UploadBioController with the current user ID and auth key; success
     * and error pass straight through.
     */
    public void updateUserName(String name, OutboxResponseInterface updateUserNameCallback) {
        UploadBioController uploadBioController = UploadBioController.getInstance();
        uploadBioController.renameUser(name, SettingsController.getUserID(context), SettingsController.getAuthKey(context), new UploadBioController.UploadBioListener() {
            @Override
            public void onSuccess() {
                updateUserNameCallback.onSuccess();
            }

            @Override
            public void onError() {
                updateUserNameCallback.onError();
            }
        });

    }

    /**
     * Accepts the other user of the queued match, identified by the hub match's user ID;
     * onUserAccepted maps to success.
     */
    public void acceptUserAPI(UserMatchesOutboxModel userMatchesAPIOutboxModel, OutboxResponseInterface acceptUserCallBack){
        MatchingAPIController.AcceptUserListener acceptUserListener = new MatchingAPIController.AcceptUserListener() {
            @Override
            public void onUserAccepted() {
                acceptUserCallBack.onSuccess();
            }

            @Override
            public void onError() {
                acceptUserCallBack.onError();
            }
        };
        MatchingAPIController matchingAPIController = MatchingAPIController.getInstance();
        matchingAPIController.makeAcceptPersonAPICall(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context),
                userMatchesAPIOutboxModel.getHubMatch().getUserId(),
                acceptUserListener);
    }

    /**
     * Rejects the other user of the queued match; deleteItemFromOutbox and onSuccess both count as
     * success, so either one removes the match from the outbox.
     */
    public void rejectUserAPI(UserMatchesOutboxModel userMatchesAPIOutboxModel, OutboxResponseInterface rejectUserCallBack){
        MatchingAPIController.MatchingAPIListener acceptRejectUserListener = new MatchingAPIController.MatchingAPIListener() {

            @Override
            public void deleteItemFromOutbox() {
                rejectUserCallBack.onSuccess();

            }

            @Override
            public void onSuccess() {
                rejectUserCallBack.onSuccess();
            }

            @Override
            public void onError() {
                rejectUserCallBack.onError();
            }
        };
        MatchingAPIController rejectUserAPIOutboxController = MatchingAPIController.getInstance();
        rejectUserAPIOutboxController.makeRejectPersonAPICall(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context),
                userMatchesAPIOutboxModel.getHubMatch().getUserId(),
                acceptRejectUserListener);
    }

    /**
     * Submits gender, interested-in gender and date of birth; as with rejection,
     * deleteItemFromOutbox counts as success, so the caller clears the stored matching profile.
     */
    public void updateUserProfileForMatching(String gender, String interestedInGender, String dob, OutboxResponseInterface userMatchingProfileContentSubmitCallBack) {
        MatchingAPIController.MatchingAPIListener updateSelfProfileMatchListener = new MatchingAPIController.MatchingAPIListener( ) {
            @Override
            public void deleteItemFromOutbox() {
                userMatchingProfileContentSubmitCallBack.onSuccess();
            }

            @Override
            public void onSuccess() {
                userMatchingProfileContentSubmitCallBack.onSuccess();
            }

            @Override
            public void onError() {
                userMatchingProfileContentSubmitCallBack.onError();
            }
        };
        MatchingAPIController matchingAPIController = MatchingAPIController.getInstance();
        matchingAPIController.updateUserProfileForMatching(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), gender, interestedInGender, dob, updateSelfProfileMatchListener);
    }

    /**
     * Sends the poll's ID and the answered ID from the queued Poll, which must be present because
     * its fields are read before the request.
     */
    public void answerPoll(PollOutboxModel pollOutboxModel, OutboxResponseInterface outboxPollSubmitCallBack) {
        Poll model = pollOutboxModel.getPoll();

        PollController pollController = PollController.getInstance();
        pollController.answerPoll(model.getId(), SettingsController.getAuthKey(context), SettingsController.getUserID(context), model.getAnsweredId(), new PollController.AnswerPollListener() {
            @Override
            public void onSuccess() {
                outboxPollSubmitCallBack.onSuccess();
            }

            @Override
            public void onError() {
                outboxPollSubmitCallBack.onError();
            }
        });

    }


    /**
     * Uploads the bio text with the user ID and auth key; success and error pass straight through
     * to the callback.
     */
    public void updateBio(String bio, OutboxResponseInterface userBioSubmitCallBack){
        UploadBioController.UploadBioListener uploadBioControllerListener = new UploadBioController.UploadBioListener() {
            @Override
            public void onSuccess() {
                userBioSubmitCallBack.onSuccess();
            }

            @Override
            public void onError() {
                userBioSubmitCallBack.onError();
            }
        };

        UploadBioController uploadBioController = UploadBioController.getInstance();

        uploadBioController.uploadBio(bio, SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), uploadBioControllerListener);
    }


    /**
     * Registers the background component; from then on init notifies it, and the story receivers
     * continue the loop instead of reporting to the screen.
     */
    public void setListener(OutboxController.NotifyOutboxService listener) {
        notifyOutboxService = listener;
    }

    /**
     * Outcome of one direct send; each caller decides whether success removes the item and whether
     * an error is retried or reported.
     */
    public interface OutboxResponseInterface {
        void onError();

        void onSuccess();
    }


}
