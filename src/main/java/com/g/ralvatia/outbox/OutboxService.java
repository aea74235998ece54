/*
 * Runs as a JobIntentService that starts the outbox controller in the background and tells local
 * listeners when an item has been uploaded. Each piece of work posts a task to one HandlerThread
 * owned by the service. That task creates and starts an OutboxController at most once while the
 * running flag is false, and registers this service as its listener. When the controller reports
 * an upload, the service sends a local "UpdateOutbox" broadcast. onDestroy stops the thread and
 * clears the flag.
 */
package com.g.ralvatia.outbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OutboxService extends JobIntentService implements OutboxController.NotifyOutboxService {

    /**
     * Work reaches this handler as posted Runnables, which the Handler runs directly, so
     * handleMessage is not used by the shown code.
     */
    public final class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {

        }
    }


    /**
     * JobIntentService requires the same job id each time work is queued for a given service
     * class; 3000 is that id here.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, OutboxService.class, 3000, intent);
    }

    /**
     * Volatile because onHandleWork runs on a JobIntentService background thread while onDestroy
     * runs on the main thread, and both read this reference.
     */
    public volatile HandlerThread handlerThread;
    public boolean running;

    public WorkHandler workHandler;

    public OutboxService() {
        super();
    }

    @Override
    public void notifyOutboxServiceItemUploaded() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // the "UpdateOutbox" action get it.
        Intent i = new Intent("UpdateOutbox");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            // quit drops messages still in the queue, so a controller start that was posted but
            // has not run yet will not happen.
            handlerThread.quit();
        }
        running = false;
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // The first call starts the HandlerThread and later calls reuse it, so onDestroy quits
        // the only thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("OutboxService.HandlerThread");
            handlerThread.start();
            workHandler = new WorkHandler(handlerThread.getLooper());
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The running flag guards against creating the controller twice on this service
                // instance. It is only read and written on the one handler thread, so it needs no
                // synchronization.
                if (!isRunning(OutboxService.this)) {
                    final OutboxController outboxController = new OutboxController(getApplicationContext());
                    outboxController.setListener(OutboxService.this);
                    outboxController.init();
                    setRunning(OutboxService.this, true);
                }
            }
        });

    }

    public static boolean isRunning(OutboxService outboxService) {
        return outboxService.running;
    }

    /**
     * Returns the value it has just stored, not the previous one.
     */
    public static boolean setRunning(OutboxService outboxService, boolean running) {
        outboxService.running = running;
        return outboxService.running;
    }

}
