/*
 * Job that only enqueues OutboxService work and then finishes at once.
 */
package com.g.ralvatia.service;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.g.ralvatia.outbox.OutboxService;

public class LaunchOutbox extends JobService {
    @SuppressLint({"CheckResult"})
    @Override
    public boolean onStartJob(JobParameters job) {
        Intent outBoxIntent = new Intent(getApplicationContext(), OutboxService.class);
        OutboxService.enqueueWork(getApplicationContext(),outBoxIntent);

        // False tells the dispatcher that no work is left running for this job, so it ends here.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters job) {
        // False asks the dispatcher not to retry the job if it is stopped.
        return false;
    }


}
