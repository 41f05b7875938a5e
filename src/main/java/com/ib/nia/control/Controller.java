package com.ib.nia.control;

/**
 * The controller of the model engine: the context the model is computed in, with its time and
 * calendar.
 */
public interface Controller extends ControlContext {
}
