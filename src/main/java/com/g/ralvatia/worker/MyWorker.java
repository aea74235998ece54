/*
 * Hands outbox processing to OutboxService: each run logs, queues an intent for that service
 * through its enqueueWork method and reports success without waiting for the service.
 */
package com.g.ralvatia.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.g.ralvatia.outbox.OutboxService;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Nothing is released here, since doWork returns right after queuing the intent.
     */
    @Override
    public void onStopped() {
    }


    @Override
    public Result doWork() {
        ToolsAndFunctions.showLogs("doWork s");

        Intent service = new Intent(getApplicationContext(), OutboxService.class);
        OutboxService.enqueueWork(getApplicationContext(), service);
        return Result.success();
    }
}
