/*
 * Runs in the handler's delayed task: it atomically takes the pending data, leaving null behind,
 * and hands it to the handler to apply.
 */
package veldaren.wintab;

import ralrolia.data.DataUpdate;

class DataUpdateTask implements Runnable {
   final DataUpdateHandler owner;

   DataUpdateTask(DataUpdateHandler owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      DataUpdate data = (DataUpdate) DataUpdateHandler.getPendingData(owner).getAndSet(null);
      DataUpdateHandler.applyPending(owner, data);
   }
}
