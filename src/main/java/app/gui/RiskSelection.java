package app.gui;

import veldaren.wintab.SelectionEventSource;
import veldaren.wintab.WintabEvent;

/**
 * Events of the root selection of a model window.
 */
public final class RiskSelection {

   /** What happens to the root selection. */
   public enum Events implements WintabEvent {
      /** Another root was chosen. */
      SELECTION_CHANGED,
      /** The roots to choose from were refreshed. */
      ROOTS_REFRESHED,
      /** The root chooser was hidden. */
      HIDE;

      @Override
      public boolean isDataEvent() {
         return this != HIDE;
      }
   }

   /** Supplies the root selection events. */
   public static final SelectionEventSource DEFAULT_HANDLER = new SelectionEventSource() {
      @Override
      public WintabEvent getSelectionChangedEvent() {
         return Events.SELECTION_CHANGED;
      }

      @Override
      public WintabEvent getRefreshedEvent() {
         return Events.ROOTS_REFRESHED;
      }

      @Override
      public WintabEvent getHideEvent() {
         return Events.HIDE;
      }
   };

   private RiskSelection() {
   }
}
