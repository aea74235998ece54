package com.g.ralvatia;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide FIFO queue that runs each task on a fresh thread and starts the next one after it
 * finishes.
 */
public class PreferencesTaskScheduler {

	public static PreferencesTaskScheduler instance = null;

	public ArrayList<TaskToPerform> tasks = new ArrayList<TaskToPerform>();

	/**
	 * No shown code ever sets this to true, so each newTask call starts another runner while a
	 * task may still be running.
	 */
	public boolean taskRunning = false;

	public static PreferencesTaskScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesTaskScheduler(context);
		}
		return instance;
	}

	public PreferencesTaskScheduler(Context context) {
	}

	/**
	 * Removes the head of the queue, and ignores the case where another thread has already emptied
	 * the list.
	 */
	public final void removeFirstTask() {
		try {
			if (doTasksExist() && tasks.get(0) != null) {
				tasks.remove(0);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}


	public final void runNextTask() {
		if (doTasksExist()) {

			// The list is shared across threads without locking, so the head may change between
			// this check and its use.
			Thread h = new Thread() {
				@Override
				public void run() {
					try {

						if (tasks != null && tasks.size() > 0) {
							// If not null, perform and remove
							if (tasks.get(0) != null) {

								TaskToPerform.InterfaceTaskToSchedule td = tasks.get(0).task;

								if (td != null) {
									td.taskToExecute();
								}
								// Runs on the worker thread and removes the head even if its task
								// was null. An exception thrown by the task skips this call, which
								// leaves the queue stalled.
								taskComplete();
							}
							// if null, remove and continue
							else {
								taskComplete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			h.setName("PreferenceTaskScheduler " + tasks.size());
			h.start();
		}

	}

	public boolean doTasksExist() {
		if (tasks != null && tasks.size() > 0) {
			return true;
		}
		return false;
	}

	public void newTask(TaskToPerform task) {

		// A size is never negative, so this branch never runs.
		if (tasks.size() < 0) {
			tasks = new ArrayList<TaskToPerform>();
		}
		tasks.add(task);
		if (!taskRunning) {
			runNextTask();
		}
	}

	public void taskComplete() {
		taskRunning = false;
		removeFirstTask();
		if (doTasksExist()) {
			runNextTask();
		}
	}

}
