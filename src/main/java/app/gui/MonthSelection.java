package app.gui;

import veldaren.wintab.SelectionEventSource;
import veldaren.wintab.WintabEvent;

/**
 * Events of the month selection of a model window.
 */
public final class MonthSelection {

   /** What happens to the month selection. */
   public enum Events implements WintabEvent {
      /** Another month was chosen. */
      SELECTION_CHANGED,
      /** The months to choose from were refreshed. */
      MONTHS_REFRESHED,
      /** The month chooser was hidden. */
      HIDE;

      @Override
      public boolean isDataEvent() {
         return this != HIDE;
      }
   }

   /** Supplies the month selection events. */
   public static final SelectionEventSource DEFAULT_HANDLER = new SelectionEventSource() {
      @Override
      public WintabEvent getSelectionChangedEvent() {
         return Events.SELECTION_CHANGED;
      }

      @Override
      public WintabEvent getRefreshedEvent() {
         return Events.MONTHS_REFRESHED;
      }

      @Override
      public WintabEvent getHideEvent() {
         return Events.HIDE;
      }
   };

   private MonthSelection() {
   }
}
