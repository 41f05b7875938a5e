package com.ib.nia.control;

/**
 * The context that controls the model: the time it is computed for.
 */
public interface ControlContext {

   /** The time the model is computed for, as written in the model image. */
   String getTimestamp();
}
