/*
 * Adapts a PnLAction to Runnable so it can be scheduled; each run calls the action's execute once.
 */
package feature.pnl;

class ActionRunnable implements Runnable {
  final PnLAction action;
  final DailyPnLManager manager;


  ActionRunnable(DailyPnLManager manager, PnLAction action) {
    this.manager = manager;
    this.action = action;
  }





  @Override
  public void run() {
    this.action.execute();
  }
}
