package ia.altatec.model;

import veldaren.wintab.WintabEvent;

/**
 * Event of the option model panel: announces the change of the term structure selection.
 */
final class TermStructureSelectionEvent implements WintabEvent {

   @Override
   public boolean isDataEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "change of the term structure selection";
   }
}
