package com.ib.nia.model.task;

/**
 * The settings a model task hands to the tasks it makes.
 */
public interface TaskSettings {

    /** The time between two runs, in milliseconds; 0 runs only when scheduled. */
    long getInterval();
}
