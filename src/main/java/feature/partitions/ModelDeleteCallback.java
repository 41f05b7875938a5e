/*
 * Completes a ResultFuture for a model-store delete. A blank error completes it with Boolean.TRUE
 * and then drops the spec's id from the ModelStore cache. Any other error completes it with a
 * Throwable holding the text and leaves the cache as it was.
 */
package feature.partitions;

import jalrotor.def.AccountSpec;
import jalrotor.models.EntryListener;

import jutils.StringUtils;
import jutils.async.ResultFuture;

class ModelDeleteCallback implements EntryListener {
   final ResultFuture future;
   final AccountSpec spec;
   final ModelStore manager;

   ModelDeleteCallback(ModelStore manager, ResultFuture future, AccountSpec spec) {
      this.manager = manager;
      this.future = future;
      this.spec = spec;
   }

   @Override
   public void onEntry(String key, String error) {
      int[] guard = Model2.getGuard();
      failed: {
         if (guard == null) {
            if (!StringUtils.isBlank(error)) {
               break failed;
            }
            this.future.complete(Boolean.TRUE);
            // Removed only after completion, so code that runs on completion may still find the
            // cached entry.
            this.manager.removeCached(this.spec.getId());
         }
         if (guard == null) {
            return;
         }
      }
      this.future.complete(new Throwable(error));
   }
}
