package com.ib.nia.model.task;

import com.ib.nia.NiaContext;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.ControlContext;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.env.IaEnvironment;

/**
 * What the model tasks run in: the channel they send their requests and results through, and the
 * context that controls the model.
 */
public interface TaskContext extends NiaContext {

   /** The channel requests and results of the model go through. */
   @Override
   ControlChannel getControlChannel();

   /** The context that controls the model. */
   ControlContext getControlContext();

   /** Same as {@link #getControlChannel()}. */
   default ControlChannel getControl() {
      return getControlChannel();
   }

   /** The dispatcher the tasks hand their messages for subscribers to. */
   Dispatcher getDispatcher();

   /** Whether the feature is switched on for the model. */
   boolean isFeatureEnabled(IaEnvironment.Feature feature);

   /** Same as {@link #isFeatureEnabled(IaEnvironment.Feature)}. */
   default boolean isEnabled(IaEnvironment.Feature feature) {
      return isFeatureEnabled(feature);
   }
}
