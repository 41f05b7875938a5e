package com.ib.nia.model.task;

/**
 * The names the model service knows its tasks by.
 */
public enum ServiceTaskName {
    /** The model navigation task. */
    MdlNav,
    /** The model pricing tasks. */
    MdlPricing
}
