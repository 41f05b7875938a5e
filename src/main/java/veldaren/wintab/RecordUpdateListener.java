package veldaren.wintab;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Watches the record of the combo's contract and passes its updates to the controller.
 */
class RecordUpdateListener implements RecordHandle {
   final ContractComboController owner;

   RecordUpdateListener(ContractComboController owner) {
      this.owner = owner;
   }

   /** The combo needs the record's live changes, not a cached copy. */
   @Override
   public boolean keepAliveAllowed() {
      return false;
   }

   @Override
   public void onRecordUpdate(RecordEvent event) {
      ContractComboController.notifyRecordChanged(owner, event);
   }
}
