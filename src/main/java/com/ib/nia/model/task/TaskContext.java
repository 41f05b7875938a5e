package com.ib.nia.model.task;

import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.ControlContext;

/**
 * What the model tasks run in: the channel they send their requests and results through, and the
 * context that controls the model.
 */
public interface TaskContext {

   /** The channel requests and results of the model go through. */
   ControlChannel getControlChannel();

   /** The context that controls the model. */
   ControlContext getControlContext();

   /** Same as {@link #getControlChannel()}. */
   default ControlChannel getControl() {
      return getControlChannel();
   }
}
