/*
 * Keeps this device's local view of hubs, joined communities, posts and nearby people in step with
 * what is exchanged over the mesh, reading and writing through SettingsController with the static
 * context. getDeviceStatusListForEvents builds the status announced to nearby devices, and
 * getCommunityObjectForCommunityID reuses it to check membership before loading a stored
 * community. Incoming posts or messages go through the merge methods, which join two lists, drop
 * duplicates and malformed entries through the clean methods, and order the rest newest first with
 * the datetime comparators. The person methods reload the stored people list before each lookup or
 * change and write it back after changes.
 */
package com.g.ralvatia.mesh.HeyHubClasses;

import android.content.Context;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.mesh.HeyHubClasses.communityUpdate.CommunityUpdateModel;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.Poll;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CacheHelper {
    public static int CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY = 1000; //The total number of posts in any one local community model

    /**
     * Static lists replaced wholesale by loadJoinedFromProfile whenever the stored profile
     * supplies them; they start empty, so lookups before the first load find nothing.
     */
    public static ArrayList<Hub> joinedHubs = new ArrayList<>();
    public static ArrayList<Chat> joinedCommunities = new ArrayList<>();

    //Recently discovered people, newest first
    public ArrayList<HubPerson> recentPersons = new ArrayList<>();
    /**
     * Shared by every method that reads or writes settings; the constructor does not assign it, so
     * it has to be set directly before any of those methods run.
     */
    public static Context context;

    public CacheHelper(Context context) {
    }

    /**
     * A list is replaced only when the profile data, its profile and that list are all non-null,
     * so a missing profile leaves the previously loaded lists in place. haveIJoinedThisCommunity
     * and getMyJoinedEventIds call this first, so each sees the latest stored profile.
     */
    public static void loadJoinedFromProfile(){
        ProfileData profileData = SettingsController.getProfileData(context);

        if (profileData != null && profileData.getProfile() != null && profileData.getProfile().getJoinedEvents() != null) joinedHubs = (ArrayList<Hub>) profileData.getProfile().getJoinedEvents();
        if (profileData != null && profileData.getProfile() != null && profileData.getProfile().getJoinedCommunities() != null) joinedCommunities = (ArrayList<Chat>) profileData.getProfile().getJoinedCommunities();
    }

    public ArrayList<Device> getInRangeDevices() {
        //   TODO this should query the implemented mesh library for all devices currently connected
        return null;
    }
    public ArrayList<Chat> getDiscoveredCommunities() {
        //   TODO this should keep a copy of every chat we have learned to exist through the mesh
        return null;
    }
    public Chat getCachedCommunityData(String chatID) {
        //   TODO this should check the local db if we have discovered this chat, and if so return it
        return null;
    }
    /**
     * Builds the status this device announces over the mesh. With a null id list it falls back to
     * the ids of hubs joined in the stored profile. Broadcasting communities and hub ids are set
     * only when non-empty, so otherwise DeviceStatus keeps its default empty lists. For each
     * joined community it records the id, the hub id and a shortened post hash. It also writes the
     * hash, latest post time and post list onto the Chat object it loaded. The community status
     * list is always set, even if empty, and the polls hash is always requested.
     */
    public static DeviceStatusModel getDeviceStatusListForEvents(ArrayList<String> matchingEventIds) {
        DeviceStatusModel deviceStatusModel = new DeviceStatusModel();
        DeviceStatus deviceStatus = new DeviceStatus();
        if (matchingEventIds == null) matchingEventIds = getMyJoinedEventIds();
        ArrayList<Chat> broadcastingCommunities = SettingsController.getBroadcastingCommunities(context);
        if (broadcastingCommunities != null && broadcastingCommunities.size() > 0) deviceStatus.setBroadcastedCommunities(broadcastingCommunities);
        if (matchingEventIds != null && matchingEventIds.size() > 0) deviceStatus.setJoinedHubs(matchingEventIds);
        ArrayList<CommunityStatus> communityStatuses=new ArrayList<CommunityStatus>();
        ArrayList<Chat> joinedCommunityObjects = SettingsController.getJoinedCommunities(context);

        if (joinedCommunityObjects != null && joinedCommunityObjects.size() > 0) {
            for (Chat chat:joinedCommunityObjects
            ) {
                CommunityStatus communityStatus = new CommunityStatus();
                communityStatus.setCommunityId(chat.getChatId());
                communityStatus.setHubId(chat.getHubId());
                // Both the hash and the latest update time below come from this set of posts
                // chosen for sending across the mesh.
                List<Post> posts = SettingsController.getCommunityPostsToSendAcrossMesh(context, chat.getChatId());
                if (posts != null) {
                    // For a hash "abcdefgh" the shared value is "abcde". The same shortened value
                    // is written both on the Chat and on its status entry.
                    String hash = SettingsController.getHashForCommunityPosts(posts);
                    if (hash != null && hash.length() > 0) {
                        // Only the first five characters of the hash are shared; a shorter hash
                        // is shared whole.
                        String sharedHash = hash.substring(0, Math.min(5, hash.length()));
                        chat.set_hash(sharedHash);
                        communityStatus.setHash(sharedHash);
                    }
                }

                //Get the latest known update time of a post to send across the mesh
                if (posts != null) {
                    // Datetimes are parsed as numbers, and an unparsable one counts as 0. With
                    // datetimes "100", "250" and "x" the latest is 250; with no posts it stays 0.
                    long latestUpdateSeen = 0;
                    for (Post post:posts) {
                        long currentPost = 0;
                        try {currentPost = Long.parseLong(post.getDatetime());} catch (Exception e) {}
                        if (latestUpdateSeen < currentPost) latestUpdateSeen = currentPost;
                    }

                    chat.setCommunityLastUpdateTime(latestUpdateSeen);
                    chat.setPosts(posts);
                }

                // An entry is added for every joined community, even one with no stored posts, in
                // which case its hash stays unset.
                communityStatuses.add(communityStatus);
            }
        }

        deviceStatus.setCommunityStatus(communityStatuses);
        deviceStatus.setPollsHash(SettingsController.getHashForPolls(context));
        deviceStatusModel.setDeviceStatus(deviceStatus);
        return deviceStatusModel;
    }
    /**
     * Wraps one poll in a fresh update model; the community list is left unset.
     */
    public CommunityUpdateModel createCommunityUpdateModelForPoll(Poll poll) {
        CommunityUpdateModel communityUpdateModel = new CommunityUpdateModel();
        ArrayList<Poll> polls = new ArrayList<>();
        polls.add(poll);
        communityUpdateModel.setPolls(polls);
        return communityUpdateModel;
    }

    /**
     * Replaces the passed community's posts with a list holding just this post. Its last update
     * time is set from the post's datetime, or 0 when that isn't a number. The caller's Chat is
     * therefore changed, and it is returned inside a new one-community update model.
     */
    public CommunityUpdateModel createCommunityUpdateModelForSingleCommunityAndPost(Chat communityModel, Post post) {
        CommunityUpdateModel communityUpdateModel = new CommunityUpdateModel();
        ArrayList<Chat> communities = new ArrayList<>();
        List<Post> list = new ArrayList<Post>();
        list.add(post);
        communityModel.setPosts(list);
        long postTime = 0;
        try {
            postTime = Long.parseLong(post.getDatetime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        communityModel.setCommunityLastUpdateTime(postTime);
        communities.add(communityModel);
        communityUpdateModel.setCommunities(communities);
        return communityUpdateModel;
    }

    /**
     * Returns the stored community with its stored posts only when the id, compared ignoring case,
     * belongs to one of the joined communities listed in this device's status; otherwise it
     * returns null. Building that status also reads posts and hashes for every joined community,
     * so this costs more than a plain lookup.
     */
    public static Chat getCommunityObjectForCommunityID(String communityID) {
        Chat communityModel = null;
        DeviceStatusModel requestDeviceStatus = getDeviceStatusListForEvents(null);
        DeviceStatus deviceStatus = requestDeviceStatus.getDeviceStatus();

        if (deviceStatus != null && deviceStatus.getCommunityStatus() != null && deviceStatus.getCommunityStatus().size() > 0) {
            for (CommunityStatus communityStatus1:deviceStatus.getCommunityStatus()) {
                if (communityStatus1.getCommunityId().equalsIgnoreCase(communityID)) {
                    communityModel = SettingsController.getCommunityModel(context, communityID);
                    List<Post> posts = SettingsController.getChatPosts(context, communityID);
                    communityModel.setPosts(posts);
                    break;
                }
            }
        }


        return communityModel;
    }

    /**
     * Stores the community in its parent hub's chat list, replacing the entry equal to it, and
     * then saves the community on its own. Posts and the attached new post are cleared first, so
     * neither the hub copy nor the saved community keeps them. A community with no equal entry in
     * the hub, or a hub with no chats, is not added to that list.
     */
    public static boolean updateLocalCommunityModel(Context context, Chat communityModel) {
        boolean returnValue=false;

        if (communityModel != null && communityModel.getHubId() != null) {
            HubData hubData = SettingsController.getHubData(context, communityModel.getHubId());
            if (hubData != null) {
                List<Chat> chats = hubData.getChats();
                List<Chat> newChats = new ArrayList<>();
                communityModel.setPosts(null);
                communityModel.setAttachedNewPost(null);

                if (chats != null && chats.size() > 0) {
                    for (Chat chat : chats) {
                        // Chat.equals decides which entry is replaced; every other chat is copied
                        // across in its original order.
                        if (chat.equals(communityModel)) {
                            newChats.add(communityModel);
                        }
                        else
                            newChats.add(chat);
                    }
                }
                hubData.setChats(newChats);
                SettingsController.setHubData(context, hubData, communityModel.getHubId());

            }
        }

        //Always save, whether or not a parent hub was found
        SettingsController.saveCommunityModel(context, communityModel);
        return returnValue;
    }

    /**
     * Reloads the stored list into the field and prepends the person only if no equal person is
     * already present, then saves. The newest discovered person therefore sits at index 0.
     */
    public void addPersonToRecentlyDiscoveredList(HubPerson person) {
        recentPersons = SettingsController.getHubPersonsList(context);
        if (recentPersons == null) recentPersons = new ArrayList<>();

        if (!recentPersons.contains(person)) recentPersons.add(0, person);

        SettingsController.setHubPersonsList(context,recentPersons);
    }
    public void saveOrUpdateRecentlyDiscoveredPerson(HubPerson hubPersonFromUUID) {
        //TODO takes a person we have previously interacted with, and immediately up-writes them to memory
    }
    public static DeviceStatus getParentDeviceStatusForCommunity(String chatID) {
        DeviceStatusModel requestDeviceStatus = getDeviceStatusListForEvents(null);
        DeviceStatus deviceStatus = requestDeviceStatus.getDeviceStatus();
        //TODO from a second device, retrieves the parents device status data
        return null;
    }
    /**
     * With a null local community every incoming post counts as new, and a chat without posts
     * gives 0. For 3 incoming posts of which the local community already holds 1, the result is 2.
     */
    public int doesThisCommunityHaveMessagesWeHaventSeen(Chat localCommunity, Chat chat) {
        //Returns the number of posts in chat that the local community doesn't contain
        ArrayList<Post> masterPostsList = (ArrayList<Post>) chat.getPosts();

        int numberOfNewPosts = 0;
        if (masterPostsList != null) {
            if (localCommunity != null) {
                for (Post post:masterPostsList
                ) {
                    if (!localCommunity.containsPost(post)) numberOfNewPosts++;
                }
            } else {
                numberOfNewPosts = masterPostsList.size();
            }
        }
        return numberOfNewPosts;
    }

    /**
     * Combines two post lists into one, newest first, capped at maximumNumberToSend, with null
     * lists treated as empty. The first list, when given, is changed in place: items equal to ones
     * in the second are removed and the second's items appended, so the second list's copies are
     * kept. The result then passes through cleanDuplicateOrMalformedPosts, which also drops posts
     * without an id or a positive datetime, before sorting.
     */
    public static List<Post> mergeTwoPostArrays(List<Post> postArray1, List<Post> postArray2, int maximumNumberToSend) {

        if (postArray1 == null) postArray1 = new ArrayList<>();
        if (postArray2 == null) postArray2 = new ArrayList<>();
        postArray1.removeAll(postArray2);
        postArray1.addAll(postArray2);

        postArray1 = cleanDuplicateOrMalformedPosts(postArray1);

        final PostDatetimeComparator firstDatetimeComparator = new PostDatetimeComparator();
        // The comparator never reports two posts as equal, so this set keeps every post, including
        // ones with the same datetime, and only orders them.
        Set<Post> sortedByPostsTreeSet = new TreeSet<>(firstDatetimeComparator);
        sortedByPostsTreeSet.addAll(postArray1);

        //Then sort them by reverse time order
        ArrayList<Post> sortedPostArray = new ArrayList<Post>();
        int numberOfPostsMovedToNewArray = 0;
        Iterator iterator = sortedByPostsTreeSet.iterator();

        // With a limit of 0 or below, one post is still returned when any exist, because the limit
        // is checked only after adding.
        if (!sortedByPostsTreeSet.isEmpty()) {
            do {
                sortedPostArray.add((Post)iterator.next());
                numberOfPostsMovedToNewArray++;
                // The check comes after adding, so at most maximumNumberToSend posts are
                // returned; for a limit of 1000, 1000.
                if (numberOfPostsMovedToNewArray >= maximumNumberToSend) break;
            } while (iterator.hasNext());
        }

        return sortedPostArray;
    }

    /**
     * Same merge as mergeTwoPostArrays, but for conversation messages. Nulls become empty lists,
     * the first list is changed in place, and duplicates and malformed messages are dropped by
     * cleanDuplicateOrMalformedMessages. The rest come back newest first, capped at
     * maximumNumberToSend, with one message still returned for a limit of 0 or below.
     */
    public static ArrayList<GetMessageConversationModel.Message> mergeTwoMessageArrays(ArrayList<GetMessageConversationModel.Message> postArray1, ArrayList<GetMessageConversationModel.Message> postArray2, int maximumNumberToSend) {

        if (postArray1 == null) postArray1 = new ArrayList<>();
        if (postArray2 == null) postArray2 = new ArrayList<>();
        postArray1.removeAll(postArray2);
        postArray1.addAll(postArray2);

        postArray1 = cleanDuplicateOrMalformedMessages(postArray1);

        final CacheHelper.MessageDatetimeComparator firstDatetimeComparator = new CacheHelper.MessageDatetimeComparator();
        Set<GetMessageConversationModel.Message> sortedByPostsTreeSet = new TreeSet<GetMessageConversationModel.Message>(firstDatetimeComparator);
        sortedByPostsTreeSet.addAll(postArray1);

        //Then sort them by reverse time order
        ArrayList<GetMessageConversationModel.Message> sortedPostArray = new ArrayList<GetMessageConversationModel.Message>();
        int numberOfPostsMovedToNewArray = 0;
        Iterator iterator = sortedByPostsTreeSet.iterator();

        if (!sortedByPostsTreeSet.isEmpty()) {
            do {
                sortedPostArray.add((GetMessageConversationModel.Message)iterator.next());
                numberOfPostsMovedToNewArray++;
                if (numberOfPostsMovedToNewArray >= maximumNumberToSend) break;
            } while (iterator.hasNext());
        }

        return sortedPostArray;
    }

    /**
     * Returns a new list of the same posts ordered newest first, with no cap and no duplicate
     * removal. The input must not be null, since TreeSet.addAll needs a collection.
     */
    public static List<Post> sortPostArrayByDatetime(List<Post> postArray1) {
        //Then sort them by reverse time order
        final PostDatetimeComparator firstDatetimeComparator = new PostDatetimeComparator();
        Set<Post> sortedByPostsTreeSet = new TreeSet<>(firstDatetimeComparator);
        sortedByPostsTreeSet.addAll(postArray1);

        ArrayList<Post> sortedPostArray = new ArrayList<Post>();
        Iterator iterator = sortedByPostsTreeSet.iterator();

        if (!sortedByPostsTreeSet.isEmpty()) {
            do {
                sortedPostArray.add((Post) iterator.next());
            } while (iterator.hasNext());
        }

        return sortedPostArray;
    }

    /**
     * Both models must be non-null. The local model's post list is rebuilt from both sides by
     * mergeTwoPostArrays, so it may end up trimmed to maximumNumberToSend and without duplicates.
     * The same local object is returned.
     */
    public static Chat mergeCommunityModels(Chat localCommunityModel, Chat hubPersonsCommunityModel, int maximumNumberToSend) {
        //Merge the posts of both communities into the local one

        List<Post> masterPostsList = mergeTwoPostArrays(localCommunityModel.getPosts(), hubPersonsCommunityModel.getPosts(), maximumNumberToSend);

        localCommunityModel.setPosts(masterPostsList);
        return localCommunityModel;
    }

    /**
     * Builds a fresh HubPerson for this device on each call, from the stored user id, picture URL
     * and name.
     */
    public HubPerson getThisDevicesHubPersonObject() {
        String userID = SettingsController.getUserID(context);
        String userImage = SettingsController.getProfilePicURL(context);
        String userName = SettingsController.getUserName(context);
        return new HubPerson(userID,userImage,userName);
    }

    public void checkForAttachedBroadcastCommunity(DeviceStatusModel deviceStatusModelFromNearbyDevice) {
        // Returns early when the nearby device sent no status or no broadcast list.
        if (deviceStatusModelFromNearbyDevice.getDeviceStatus() == null || deviceStatusModelFromNearbyDevice.getDeviceStatus().getBroadcastedCommunities() == null) return;

        List<Chat> chats = deviceStatusModelFromNearbyDevice.getDeviceStatus().getBroadcastedCommunities();

        int numberOfCommunitiesBroadcast = chats.size();
    }

    /**
     * Looks for a stored person whose mesh device id matches, ignoring case, and skips people
     * without an id. Unlike the other person methods, it leaves recentPersons as it was.
     */
    public boolean doWeKnowHubPersonForDevice(String meshDeviceID) {
        boolean shouldTheseDevicesTalk = false;

        ArrayList<HubPerson> hubPersons = SettingsController.getHubPersonsList(context);

        if (hubPersons != null) {
            for (HubPerson hubPerson : hubPersons) {
                if (hubPerson.getMeshDeviceID() != null) {
                    if (hubPerson.getMeshDeviceID().equalsIgnoreCase(meshDeviceID)) {
                        shouldTheseDevicesTalk = true;
                        break;
                    }

                }
            }
        }

        return shouldTheseDevicesTalk;
    }

    /**
     * Reloads the stored list and removes every person whose mesh device id matches the given
     * person's, ignoring case, then saves the shorter list back.
     */
    public void markUserAsOutofReach(HubPerson userURLDirectLink) {
        recentPersons = SettingsController.getHubPersonsList(context);
        Iterator<HubPerson> iter = recentPersons.iterator();

        while (iter.hasNext()) {
            HubPerson person = iter.next();
            if (person.getMeshDeviceID().equalsIgnoreCase(userURLDirectLink.getMeshDeviceID())) {
                iter.remove();
            }
        }

        SettingsController.setHubPersonsList(context,recentPersons);
    }
    /**
     * Reloads the stored list into recentPersons and returns the first person whose mesh device id
     * matches ignoring case. It returns null when none matches or nothing is stored.
     */
    public HubPerson getHubPersonFromUUID(String meshDeviceID) {
        recentPersons = SettingsController.getHubPersonsList(context);

        if (recentPersons != null) {
            for (HubPerson hubPerson : recentPersons) {
                if (hubPerson.getMeshDeviceID() != null) {
                    if (hubPerson.getMeshDeviceID().equalsIgnoreCase(meshDeviceID)) {
                        return hubPerson;
                    }
                }
            }
        }

        return null;
    }


    public CommunityUpdateModel compareCommunityUpdateModelsAndCache(CommunityUpdateModel communityUpdateModel) {
        //TODO compare the incoming CommunityUpdateModel with the local device and return what the connected device needs
        return new CommunityUpdateModel();
    }

    /**
     * Follows the same rules as cleanDuplicateOrMalformedPosts for messages, except that a message
     * lacking both ids is skipped without printing anything. On a ConcurrentModificationException
     * the loop stops and whatever was collected so far is returned.
     */
    public static ArrayList<GetMessageConversationModel.Message> cleanDuplicateOrMalformedMessages(ArrayList<GetMessageConversationModel.Message> postArray1) {
        Map<String, Boolean> postIds = new HashMap<>();
        Map<String, Boolean> localPostIds = new HashMap<>();
        ArrayList<GetMessageConversationModel.Message> returnValue = new ArrayList<>();

        try {
            for (GetMessageConversationModel.Message message:postArray1) {
                if (message != null) {
                    long currentMessageTimestamp = 0;
                    try {currentMessageTimestamp = Long.parseLong(message.getDatetime());} catch (NumberFormatException e) {}

                    String dedupePostID = "";
                    String dedupeLocalPostID = "";
                    if (message.getUserpostId() != null && message.getUserpostId().trim().length() > 0) {
                        //This is a from SQL post
                        if (message.getTemporaryUserpostId() != null && message.getUserpostId().trim().length() > 0) dedupeLocalPostID = message.getTemporaryUserpostId();
                        dedupePostID = message.getUserpostId();
                    } else if (message.getTemporaryUserpostId() != null && message.getTemporaryUserpostId().trim().length() > 0) {
                        //This is a local post
                        dedupeLocalPostID = message.getTemporaryUserpostId();
                    } else {
                        continue;
                    }

                    //Check local posts
                    if (dedupeLocalPostID != null && dedupeLocalPostID.length() > 0 && currentMessageTimestamp > 0) {
                        if (!localPostIds.containsKey(dedupeLocalPostID)) {
                            //Local message we have not seen in the mesh yet - add it
                            if (dedupePostID.length() > 0) postIds.put(dedupePostID, true);
                            returnValue.add(message);
                            if (dedupeLocalPostID.length() > 0) localPostIds.put(dedupeLocalPostID, true);
                        }
                    }

                    //Check regular posts
                    if (dedupePostID != null && dedupePostID.length() > 0 && currentMessageTimestamp > 0) {
                        if (!postIds.containsKey(dedupePostID)) {
                            //Post we have not seen in the cloud yet - add it
                            if (dedupePostID.length() > 0) postIds.put(dedupePostID, true);
                            returnValue.add(message);
                            if (dedupeLocalPostID.length() > 0) localPostIds.put(dedupeLocalPostID, true);
                        }
                    }
                }
            }
        } catch(ConcurrentModificationException e) {
            Log.d("Cache Helper","ConcurrentModificationException");
        }

        return returnValue;
    }

    /**
     * Keeps posts in input order while dropping repeats and malformed entries. A null entry, a
     * post with neither a server id nor a temporary id, and a post whose datetime is missing,
     * unparsable or not above 0 are all dropped; a post with no id first has a stack trace printed
     * naming its body. Each kept post records both of its ids, and a later post is kept only if at
     * least one of its ids is still unrecorded. For example, [A with temporary t1 at 100, A alone
     * at 200] keeps only the first, while [A with t1, B with t1] keeps both.
     */
    public static List<Post> cleanDuplicateOrMalformedPosts(List<Post> postArray1) {
        Map<String, Boolean> postIds = new HashMap<>();
        Map<String, Boolean> localPostIds = new HashMap<>();
        ArrayList<Post> returnValue = new ArrayList<>();

        try {
            for (Post post:postArray1) {
                if (post != null) {
                    long currentMessageTimestamp = 0;
                    try {currentMessageTimestamp = Long.parseLong(post.getDatetime());} catch (NumberFormatException e) {}

                    String dedupePostID = "";
                    String dedupeLocalPostID = "";
                    if (post.getUserpostId() != null && post.getUserpostId().trim().length() > 0) {
                        //This is a from SQL post
                        if (post.getTemporaryUserpostId() != null && post.getUserpostId().trim().length() > 0) dedupeLocalPostID = post.getTemporaryUserpostId();
                        dedupePostID = post.getUserpostId();
                    } else if (post.getTemporaryUserpostId() != null && post.getTemporaryUserpostId().trim().length() > 0) {
                        //This is a local post
                        dedupeLocalPostID = post.getTemporaryUserpostId();
                    } else {
                        try {
                            throw new Exception("Post " + post.getBody() + " does not contain a userpost / temporary_userpost ID - remove");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    //Check local posts
                    if (dedupeLocalPostID != null && dedupeLocalPostID.length() > 0 && currentMessageTimestamp > 0) {
                        if (!localPostIds.containsKey(dedupeLocalPostID)) {
                            //Local post we have not seen in the mesh yet - add it
                            if (dedupePostID.length() > 0) postIds.put(dedupePostID, true);
                            returnValue.add(post);
                            if (dedupeLocalPostID.length() > 0) localPostIds.put(dedupeLocalPostID, true);
                        }
                    }

                    //Check regular posts
                    if (dedupePostID != null && dedupePostID.length() > 0 && currentMessageTimestamp > 0) {
                        if (!postIds.containsKey(dedupePostID)) {
                            //Post we have not seen in the cloud yet - add it
                            if (dedupePostID.length() > 0) postIds.put(dedupePostID, true);
                            returnValue.add(post);
                            if (dedupeLocalPostID.length() > 0) localPostIds.put(dedupeLocalPostID, true);
                        }
                    }
                }
            }
        } catch(ConcurrentModificationException e) {
            Log.d("Cache Helper","ConcurrentModificationException");
        }

        return returnValue;
    }

    /**
     * Orders messages newest first by numeric datetime: compare(message at 200, message at 100)
     * finds 100 > 200 false and returns -1, so the 200 message goes first. It never returns 0.
     * Equal datetimes give -1, and so does any pair where a datetime fails to parse, which also
     * prints a stack trace.
     */
    public static class MessageDatetimeComparator implements Comparator<GetMessageConversationModel.Message> {
        public MessageDatetimeComparator() {
        }

        @Override
        public int compare(GetMessageConversationModel.Message message, GetMessageConversationModel.Message otherMessage) {
            try {
                long message1Date = Long.parseLong(otherMessage.getDatetime());
                long message2Date = Long.parseLong(message.getDatetime());
                if (message1Date > message2Date) {
                    return 1;
                } else return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Same ordering for posts, newest first. Ties and unparsable datetimes return -1, which puts
     * the first argument ahead, and a parse failure also prints a stack trace.
     */
    public static class PostDatetimeComparator implements Comparator<Post> {
        public PostDatetimeComparator() {
        }

        @Override
        public int compare(Post post, Post otherPost) {
            try {
                long post1Date = Long.parseLong(otherPost.getDatetime());
                long post2Date = Long.parseLong(post.getDatetime());
                if (post1Date > post2Date) {
                    return 1;
                } else return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Reloads the joined lists from the stored profile, then compares the id with each joined
     * community's chat id, ignoring case. A null id or no joined communities gives false.
     */
    public static boolean haveIJoinedThisCommunity(String communityID) {
        loadJoinedFromProfile();

        if (joinedCommunities != null && joinedCommunities.size() > 0 && communityID != null) {
            for (Chat joinedCommunity:joinedCommunities) {
                if (joinedCommunity.getChatId().equalsIgnoreCase(communityID)) return true;
            }
        }

        return false;
    }
    /**
     * Reloads from the stored profile and returns a new list of joined hub ids in profile order.
     * The list is empty rather than null when nothing is joined.
     */
    public static ArrayList<String> getMyJoinedEventIds() {
        loadJoinedFromProfile();

        ArrayList<String> joinedEventIDs = new ArrayList<String>();
        if (joinedHubs != null) {
            for (Hub hub:joinedHubs) {
                joinedEventIDs.add(hub.getHubId());
            }
        }

        return joinedEventIDs;
    }
}
