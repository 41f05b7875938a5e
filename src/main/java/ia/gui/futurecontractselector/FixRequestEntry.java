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

   /** The contract the request selects first: the first selected contract of its settings; null for none. */
   public jclient.Contract2 getContract() {
      if (settings == null) {
         return null;
      }
      java.util.Iterator<jclient.Contract2> it = settings.getSelectedContracts().iterator();
      return it.hasNext() ? it.next() : null;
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
