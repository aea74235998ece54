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
	 * True while a runner owns the head of the queue, so newTask starts no second runner.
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
	public final synchronized void removeFirstTask() {
		try {
			if (doTasksExist() && tasks.get(0) != null) {
				tasks.remove(0);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}


	public final synchronized void runNextTask() {
		if (doTasksExist()) {
			taskRunning = true;

			// The list is shared across threads, so every access to it holds this scheduler's
			// lock.
			Thread runner = new Thread() {
				@Override
				public void run() {
					try {

						if (doTasksExist()) {
							TaskToPerform head = firstTask();
							// If not null, perform and remove
							if (head != null) {

								TaskToPerform.InterfaceTaskToSchedule td = head.task;

								if (td != null) {
									try {
										td.taskToExecute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Runs on the worker thread and removes the head even if its task
								// was null or threw an exception.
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
			runner.setName("PreferenceTaskScheduler " + tasks.size());
			runner.start();
		}

	}

	private synchronized TaskToPerform firstTask() {
		return doTasksExist() ? tasks.get(0) : null;
	}

	public synchronized boolean doTasksExist() {
		if (tasks != null && tasks.size() > 0) {
			return true;
		}
		return false;
	}

	public synchronized void newTask(TaskToPerform task) {

		// A size is never negative, so this branch never runs.
		if (tasks.size() < 0) {
			tasks = new ArrayList<TaskToPerform>();
		}
		tasks.add(task);
		if (!taskRunning) {
			runNextTask();
		}
	}

	public synchronized void taskComplete() {
		taskRunning = false;
		removeFirstTask();
		if (doTasksExist()) {
			runNextTask();
		}
	}

}
