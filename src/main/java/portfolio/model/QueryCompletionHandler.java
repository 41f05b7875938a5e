/*
 * Gathers the two snapshots requested by an AbstractModelQuery, one callback per snapshot, and
 * fires the query once both are in.
 */
package portfolio.model;

import jalrotor.models.Callback;

class QueryCompletionHandler implements Callback<ModelSnapshot> {
   final AbstractModelQuery task;
   final IdealModelRepair repair;
   final ModelInstance fetcher;

   QueryCompletionHandler(AbstractModelQuery task, IdealModelRepair repair, ModelInstance fetcher) {
      this.task = task;
      this.repair = repair;
      this.fetcher = fetcher;
   }

   @Override
   public void execute(ModelSnapshot snapshot) {
      String[] sentinel = ModelInstance.getSentinel();
      boolean ready;
      // Storing and checking under one lock means that, with one ideal and one real snapshot
      // arriving on any threads, only the later arrival sees both set.
      synchronized(this) {
         if(sentinel != null) {
            // isIdeal picks the slot; a second snapshot of the same kind overwrites the first.
            if(snapshot.isIdeal()) {
               AbstractModelQuery.setIdealSnapshot(this.task, snapshot);
               if(sentinel == null) {
                  AbstractModelQuery.setRealSnapshot(this.task, snapshot);
               }
            } else {
               AbstractModelQuery.setRealSnapshot(this.task, snapshot);
            }
         }

         ready = AbstractModelQuery.getIdealSnapshot(this.task) != null && (sentinel == null || AbstractModelQuery.getRealSnapshot(this.task) != null);
      }

      if(ready) {
         // Disposes the fetcher before the callback and outside the lock, as no further snapshot
         // is expected.
         this.fetcher.dispose();
         this.task.onDataReady(AbstractModelQuery.getIdealSnapshot(this.task), AbstractModelQuery.getRealSnapshot(this.task));
      }

   }
}
