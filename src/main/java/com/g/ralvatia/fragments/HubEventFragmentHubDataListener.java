package com.g.ralvatia.fragments;

import com.g.ralvatia.controllers.HubListController;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

/**
 * HubEventFragment HubData Listener Created to get data for a hub,
 * onHubDataFound: task started to handle Data processing and saving.
 * onError: it is used to handle an error while fetching the hub.
 *
 */
public class HubEventFragmentHubDataListener implements HubListController.HubDataListener
{
    /**
     * Links one fetch result to the fragment and hub id it was requested for.
     */
    final HubEventFragment fragment;
    final String hubId;

    public HubEventFragmentHubDataListener(HubEventFragment fragment, String hubId)
    {
        this.fragment = fragment;
        this.hubId = hubId;
    }

    @Override
    public void onError()
    {
        // error occurred while fetching a hub, showing internet connection
        // error view.
        fragment.showInternetConnectionErrorView();
    }

    @Override
    public void onHubDataFound(HubData receivedHubData)
    {
        // Calling Runnable, Task which processes the received data.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new HubDataProcessingTask(this, receivedHubData));
    }
}
