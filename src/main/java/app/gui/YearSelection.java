package app.gui;

import veldaren.wintab.SelectionEventSource;
import veldaren.wintab.WintabEvent;

/**
 * Events of the year selection of a model window.
 */
public final class YearSelection {

   /** What happens to the year selection. */
   public enum Events implements WintabEvent {
      /** Another year was chosen. */
      SELECTION_CHANGED,
      /** The years to choose from were refreshed. */
      YEARS_REFRESHED,
      /** The year chooser was hidden. */
      HIDE;

      @Override
      public boolean isDataEvent() {
         return this != HIDE;
      }
   }

   /** Supplies the year selection events. */
   public static final SelectionEventSource DEFAULT_HANDLER = new SelectionEventSource() {
      @Override
      public WintabEvent getSelectionChangedEvent() {
         return Events.SELECTION_CHANGED;
      }

      @Override
      public WintabEvent getRefreshedEvent() {
         return Events.YEARS_REFRESHED;
      }

      @Override
      public WintabEvent getHideEvent() {
         return Events.HIDE;
      }
   };

   private YearSelection() {
   }
}
