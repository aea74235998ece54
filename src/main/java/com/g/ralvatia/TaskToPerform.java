/*
 * Holds one InterfaceTaskToSchedule callback in a public field set by the constructor.
 */
package com.g.ralvatia;

public class TaskToPerform {

    public interface InterfaceTaskToSchedule{
        public void taskToExecute();
    }

    public InterfaceTaskToSchedule task;

    public TaskToPerform(InterfaceTaskToSchedule task){
        this.task = task;
    }
}
