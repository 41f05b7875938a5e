package ia.altatec.model;

import veldaren.wintab.WintabEvent;

/**
 * Event of the option model panel: announces the refresh of the model views.
 */
final class ModelRefreshEvent implements WintabEvent {

   @Override
   public boolean isDataEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "refresh of the model views";
   }
}
