/*
 * Keeps a locally persisted list of HubPerson entries, read and written through
 * SettingsController, with static helpers to add, update, query and mark swipe and match state on
 * them. Each mutator reads the whole list, changes it in memory and writes it back with
 * setMatchesList, and lookups rely on HubPerson's equals through contains and indexOf. An unset
 * swipe status reads as 0, and a person whose own status is 0 and who is not matched counts as a
 * potential match; dislikeHubPerson sets the user's own status to 1 and likeHubPerson sets it to
 * 2, and a mutual match needs both sides at 2. Hub queries take compatible user ids from HubData
 * and filter the stored list by them.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;
import java.util.List;

public class MatchesController {

    /**
     * Returns an empty list when SettingsController has no data for the hub; otherwise the result
     * is exactly what the hub data gives back.
     */
    public static ArrayList<String> getCompatibleUserIdsForHub(Context context, String hubId) {
        HubData hubData = SettingsController.getHubData(context, hubId);
        ArrayList<String> usersCompatibility = new ArrayList<>();
        if (hubData != null) {
            usersCompatibility = hubData.getCompatibleUsersFromMesh();
        }
        return usersCompatibility;
    }

    /**
     * An entry equal to hubPerson is removed and the new one appended, so an update moves it to
     * the end: with [A, B, C], adding an updated B gives [A, C, B].
     */
    public static void addMatch(Context context, HubPerson hubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches == null) {
            matches = new ArrayList<>();
        }

        if (matches.contains(hubPerson)) {
            int curIndx = matches.indexOf(hubPerson);
            matches.remove(curIndx);
        }
        // This call will add/update to the end of the existing list
        matches.add(hubPerson);
        setMatchesList(context, matches);
    }

    /**
     * Applies the addMatch rule to each person in input order and writes the list back only once;
     * if the input holds two equal persons, the later one wins and ends up last. The input list
     * must be non-null.
     */
    public static void addMatches(Context context, List<HubPerson> hubPersons) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches == null) {
            matches = new ArrayList<>();
        }
        for (HubPerson hubPerson : hubPersons) {
            if (matches.contains(hubPerson)) {
                int curIndx = matches.indexOf(hubPerson);
                matches.remove(curIndx);
            }
            // This call will add/update to the end of the existing list
            matches.add(hubPerson);
        }
        setMatchesList(context, matches);
    }

    /**
     * Both of the other person's fields must be set, and interest must be mutual. For example, my
     * gender 1 with interest 2 against their gender 2 with interest 1 gives true, while their
     * interest 3 gives false.
     */
    public static boolean amICompatibleWithTheUser(Context context, HubPerson hubPerson) {
        int myGender = SettingsController.getGender(context);
        int myInterestedIn = SettingsController.getInterestedInGender(context);

        boolean iAmCompatible = false;
        if (hubPerson.getGender() != null && hubPerson.getInterestedInGender() != null) {
            int userPersonGender = hubPerson.getGender();
            int userPersonInterestedGender = hubPerson.getInterestedInGender();

            if (myInterestedIn == userPersonGender
                    && userPersonInterestedGender == myGender) {
                iAmCompatible = true;
            }
        }

        return iAmCompatible;
    }

    /**
     * Matches ids case-insensitively. The output follows the order of userIds first and the stored
     * order second, so an id repeated in userIds adds the same person twice; userIds must be
     * non-null.
     */
    public static ArrayList<HubPerson> getMatchesForUserIds(Context context, ArrayList<String> userIds) {
        ArrayList<HubPerson> allMatches = getMatchesList(context);
        ArrayList<HubPerson> matchesForUserIds = new ArrayList<>();

        if (userIds.size() > 0) {
            for (String userId : userIds) {
                if (allMatches != null) {
                    for (HubPerson hubPerson : allMatches) {
                        if (userId.equalsIgnoreCase(hubPerson.getUserId())) {
                            matchesForUserIds.add(hubPerson);
                        }
                    }
                }
            }
        }
        return matchesForUserIds;
    }

    /**
     * Sets the user's own swipe status to 1. The list is written back even when it is null or the
     * person is absent, so the stored value is rewritten unchanged in those cases.
     */
    public static void dislikeHubPerson(Context context, HubPerson hubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null && matches.contains(hubPerson)) {
            matches.get(matches.indexOf(hubPerson)).setSwipeStatusMine(1);
        }
        setMatchesList(context, matches);
    }

    /**
     * True only when the person is stored and both swipe statuses are 2; each status helper
     * reloads the list, so the check reads stored values, not fields of the argument.
     */
    public static boolean doIMatchWithTheUser(Context context, HubPerson thisHubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        boolean matchFound = false;

        if (matches != null && matches.contains(thisHubPerson)) {
            int mySwipeStatus = getMySwipeStatusForThisPerson(context, thisHubPerson);
            int theirSwipeStatus = getTheirSwipeStatusForMe(context, thisHubPerson);

            if (mySwipeStatus == 2 && theirSwipeStatus == 2) {
                matchFound = true;
            }
        }

        return matchFound;
    }

    /**
     * Returns the first stored entry whose user id equals userId, ignoring case, or null when
     * there is none.
     */
    public static HubPerson getHubPersonFromHubMatchesList(Context context, String userId) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null && matches.size() > 0) {
            for (HubPerson hubPerson : matches) {
                if (hubPerson.getUserId().equalsIgnoreCase(userId)) {
                    return hubPerson;
                }
            }
        }
        return null;
    }

    /**
     * Combines getCompatibleUserIdsForHub and getMatchesForUserIds; the null check covers a null
     * id list from the hub data, which then gives an empty result.
     */
    public static ArrayList<HubPerson> getHubPersonListOfMatchesForHub(Context context, String hubId) {
        //Get user Ids from HubData
        ArrayList<HubPerson> matchesOfThisHub = new ArrayList<>();
        ArrayList<String> userIds = getCompatibleUserIdsForHub(context, hubId);
        if (userIds != null) {
            matchesOfThisHub = getMatchesForUserIds(context, userIds);
        }
        return matchesOfThisHub;
    }

    public static ArrayList<HubPerson> getMatchesList(Context context) {
        return SettingsController.getHubMatchesList(context);
    }

    /**
     * Returns the stored entry's own status, or 0 when the list is missing, the person is absent
     * or the status is unset, so callers cannot tell "no action" from "not stored".
     */
    public static int getMySwipeStatusForThisPerson(Context context, HubPerson thisHubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null && matches.contains(thisHubPerson)) {
            HubPerson person = matches.get(matches.indexOf(thisHubPerson));
            if (person != null && person.getSwipeStatusMine() != null) {
                return person.getSwipeStatusMine();
            }
        }
        return 0;
    }

    /**
     * Keeps unmatched persons whose own status is exactly 0; an entry with a null own status is
     * left out, although getMySwipeStatusForThisPerson reports it as 0.
     */
    public static ArrayList<HubPerson> getPotentialMatches(Context context) {
        ArrayList<HubPerson> hubPersonArrayList = MatchesController.getMatchesList(context);
        ArrayList<HubPerson> potentialHubPersonArrayList = new ArrayList<>();

        if (hubPersonArrayList != null && hubPersonArrayList.size() > 0) {
            for (HubPerson person : hubPersonArrayList) {
                if (!person.isMatched()) {
                    if (person.getSwipeStatusMine() != null && person.getSwipeStatusMine() == 0) {
                        potentialHubPersonArrayList.add(person);
                    }
                }
            }
        }

        return potentialHubPersonArrayList;
    }

    /**
     * Same lookup as getMySwipeStatusForThisPerson, but for the other person's status toward the
     * user, with 0 as the fallback.
     */
    public static int getTheirSwipeStatusForMe(Context context, HubPerson thisHubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null && matches.contains(thisHubPerson)) {
            HubPerson person = matches.get(matches.indexOf(thisHubPerson));
            if (person != null && person.getSwipeStatusTheirs() != null) {
                return person.getSwipeStatusTheirs();
            }
        }
        return 0;
    }

    /**
     * Sets the user's own status to 2, which doIMatchWithTheUser needs on both sides; like
     * dislike, it writes the list back even when nothing changed.
     */
    public static void likeHubPerson(Context context, HubPerson hubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null && matches.contains(hubPerson)) {
            int index = matches.indexOf(hubPerson);
            matches.get(index).setSwipeStatusMine(2);
        }
        setMatchesList(context, matches);
    }

    /**
     * Unlike the other mutators, this writes back only when the person is found, so a missing list
     * or person leaves the store untouched.
     */
    public static void setHubIdsSharedWithMe(Context context, HubPerson hubPerson, ArrayList<String> hubIds) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null) {
            int index = matches.indexOf(hubPerson);
            if (index >= 0) {
                matches.get(index).setHubIdsSharedWithMe(hubIds);
                setMatchesList(context, matches);
            }
        }
    }

    /**
     * Only ever sets matched to true; no helper here clears it, and it also writes back when the
     * person is absent.
     */
    public static void setHubPersonMatchStatus(Context context, HubPerson thisHubPerson) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null) {
            if (matches.contains(thisHubPerson)) {
                matches.get(matches.indexOf(thisHubPerson)).setMatched(true);
            }
        }
        setMatchesList(context, matches);
    }

    public static void setMatchesList(Context context, ArrayList<HubPerson> matches) {
        SettingsController.setHubMatchesList(context, matches);
    }

    /**
     * A null stored list is replaced by an empty one, so this call can turn a missing list into an
     * empty stored list even when the person is not found.
     */
    public static void setStatusSwipeTheirsToLiked(Context context, HubPerson hubPerson) {
        ArrayList<HubPerson> hubPersonArrayList = MatchesController.getMatchesList(context);
        if (hubPersonArrayList == null) {
            hubPersonArrayList = new ArrayList<>();
        }
        if (hubPersonArrayList.contains(hubPerson)) {
            int curIndx = hubPersonArrayList.indexOf(hubPerson);
            hubPersonArrayList.get(curIndx).setSwipeStatusTheirs(2);
        }
        MatchesController.setMatchesList(context, hubPersonArrayList);
    }

    /**
     * Replaces the stored equal entry in place, keeping its position: with [A, B, C], updating B
     * gives [A, B', C], unlike addMatch, which moves it to the end. A person not already stored is
     * not added.
     */
    public static void updateHubPerson(Context context, HubPerson person) {
        ArrayList<HubPerson> matches = getMatchesList(context);
        if (matches != null) {
            if (matches.contains(person)) {
                int index = matches.indexOf(person);
                matches.remove(person);
                matches.add(index, person);
            }
        }
        setMatchesList(context, matches);
    }

}
