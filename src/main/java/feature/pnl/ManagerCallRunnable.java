/*
 * Runnable that calls DailyPnLManager.runPending for the manager bound at construction.
 */
package feature.pnl;

class ManagerCallRunnable implements Runnable {
  final DailyPnLManager manager;


  ManagerCallRunnable(DailyPnLManager manager) {
    this.manager = manager;
  }





  @Override
  public void run() {
    DailyPnLManager.runPending(this.manager);
  }
}
