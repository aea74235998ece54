package com.g.ralvatia.fragments;

/**
 * HubData Ui Update Task created to update hub in Ui safely. 
 *
 */
public class HubDataUiUpdateTask implements Runnable
{
    private final HubDataProcessingTask processingTask;

    public HubDataUiUpdateTask(HubDataProcessingTask processingTask)
    {
        this.processingTask = processingTask;
    }

    @Override
    public void run()
    {
        // this is run on the main thread, so view rebuilding and notify should be safe here
        processingTask.listener.fragment.setHubDataForView(processingTask.hubData);
        
        // showView is skipped when the fragment still holds no data after the update.
        if (processingTask.listener.fragment.hubData() != null)
        {
            processingTask.listener.fragment.showView();
        }
    }
}
