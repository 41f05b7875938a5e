package ia.altatec.model;

import veldaren.wintab.WintabEvent;

/**
 * Event of the option model panel: announces the change of the fit selection.
 */
final class FitSelectionEvent implements WintabEvent {

   @Override
   public boolean isDataEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "change of the fit selection";
   }
}
