/*
 * Task that destroys the given scanner window when run; the filter reference is stored but not
 * read in run.
 */
package feature.spreadscanner.filter;

class DestroyTask implements Runnable {
   final ScannerWindow window;
   final ScannerFilter filter;

   DestroyTask(ScannerFilter filter, ScannerWindow window) {
      super();
      this.filter = filter;
      this.window = window;
   }

   @Override
   public void run() {
      window.destroy();
   }
}
