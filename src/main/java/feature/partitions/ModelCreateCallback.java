/*
 * Completes a ResultFuture when the model store reports on creating an entry. A blank error
 * completes it with Boolean.TRUE; any other error completes it with a Throwable carrying the error
 * text. The key is ignored.
 */
package feature.partitions;

import jalrotor.models.EntryListener;

import jutils.StringUtils;
import jutils.async.ResultFuture;

class ModelCreateCallback implements EntryListener {
   final ResultFuture future;
   final ModelStore manager;

   ModelCreateCallback(ModelStore manager, ResultFuture future) {
      this.manager = manager;
      this.future = future;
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
         }
         if (guard == null) {
            return;
         }
      }
      this.future.complete(new Throwable(error));
   }
}
