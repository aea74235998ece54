package com.g.ralvatia.fragments;

import com.g.ralvatia.controllers.MatchesController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * HubData Processing Task created to store the received data in the background and call the ui task.
 */

public class HubDataProcessingTask implements Runnable
{
    /**
     * Runs on a background executor: stores hub data, chats, polls and matches, then posts a UI
     * update only when the data changed.
     */
    final HubEventFragmentHubDataListener listener;
    final HubData hubData;

    public HubDataProcessingTask(HubEventFragmentHubDataListener listener, HubData hubData)
    {
        this.listener = listener;
        this.hubData = hubData;
    }

    @Override
    public void run()
    {
        // put the id extracted in hubData
        ArrayList<String> communityIDs = new ArrayList();
        // Community ids are replaced only if chats are present; an empty or null list leaves the
        // previous ids.
        if (hubData.getChats() != null && hubData.getChats().size() > 0)
        {
            for (Chat chat : hubData.getChats())
            {
                communityIDs.add(chat.getChatId());
            }

            hubData.setCommunityIds(communityIDs);
        }

        // add to poll list for later use
        if (hubData.getPolls() != null && hubData.getPolls().size() > 0)
        {
            SettingsController.addToPollList(listener.fragment.getAppContext(), hubData.getPolls());
        }

        // Store fetched data
        SettingsController.setHubData(listener.fragment.getAppContext(), hubData, listener.hubId);

        // Store the matches retrieved
        ArrayList<HubPerson> hubPeopleList = (ArrayList<HubPerson>) hubData.getHubMatches();
        if (hubPeopleList != null && hubPeopleList.size() > 0)
        {
            MatchesController.addMatches(listener.fragment.getAppContext(), hubPeopleList);
        }

        // verify and compare if old hub data and new hub data are different or not.
        // if they are different call for ui refresh task.
        if (!new Gson().toJson(hubData).equals(new Gson().toJson(listener.fragment.hubData())))
        {
            // Without a host activity there is no UI thread to post to, so the refresh is dropped.
            if (listener.fragment.getActivity() != null)
            {
                listener.fragment.getActivity().runOnUiThread(new HubDataUiUpdateTask(this));
            }
        }
    }
}
