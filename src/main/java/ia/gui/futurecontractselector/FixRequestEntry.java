package ia.gui.futurecontractselector;

import veldaren.wintab.WintabEvent;

/**
 * Asks the model to load the futures contracts the selection settings name: sent when the user
 * commits a selection in the futures contract selector.
 */
public class FixRequestEntry implements WintabEvent {

   private final FutureCustomPanelSeletionSettings settings;

   public FixRequestEntry(FutureCustomPanelSeletionSettings settings) {
      this.settings = settings;
   }

   /** The settings to apply; the model's own settings object. */
   public FutureCustomPanelSeletionSettings getSettings() {
      return settings;
   }

   /** The request's value: its settings. */
   public FutureCustomPanelSeletionSettings getValue() {
      return settings;
   }

   @Override
   public boolean isContractEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "FixRequestEntry[" + settings + "]";
   }
}
