/*
 * Task that rebuilds the filter through ScannerFilter.rebuild when run.
 */
package feature.spreadscanner.filter;

class RefreshTask implements Runnable {
   final ScannerFilter filter;

   RefreshTask(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public void run() {
      ScannerFilter.rebuild(filter);
   }
}
