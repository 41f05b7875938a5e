package ia.altatec.model;

import veldaren.wintab.WintabEvent;

/**
 * Event of the option model panel: announces the reset of the model state.
 */
final class ModelResetEvent implements WintabEvent {

   @Override
   public boolean isDataEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "reset of the model state";
   }
}
