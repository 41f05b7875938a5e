/*
 * When run, asks the LoadingCache returned by ClearingSetting.getCache2() to fetch the entry for
 * its ColumnFilter key and passes its callback along.
 */
package feature.configure.order;

import jalrotor.models.Callback;

import jfix.ColumnFilter;

import jutils.LoadingCache;

final class DispatchTask implements Runnable {

   final ColumnFilter key;
   final Callback callback;


   DispatchTask(ColumnFilter key, Callback callback) {
      this.key = key;
      this.callback = callback;
   }

   @Override
   public void run() {
      ((LoadingCache)ClearingSetting.getCache2().get()).fetch(this.key, this.callback);
   }
}
