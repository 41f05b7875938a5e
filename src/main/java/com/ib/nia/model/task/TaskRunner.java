package com.ib.nia.model.task;

/**
 * Runs the tasks of the model: a task scheduled here runs whenever it is due.
 */
public interface TaskRunner extends EventQueue {

    /** Takes the task into the runs and marks it due. */
    void schedule(Task task);
}
