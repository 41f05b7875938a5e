/*
 * Deferred check that tells the tracker focus was lost only if its table exists and still lacks
 * focus.
 */
package jtable.basic;

class FocusLostTask implements Runnable {
  final FocusTracker owner;

  FocusLostTask(FocusTracker owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    TableView table = FocusTracker.tableOf(owner);
    if( table == null ) return;
    if( table.isFocusOwner() ) return;
    owner.onFocusLost();
  }
}
