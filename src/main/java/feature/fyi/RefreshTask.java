/*
 * Runnable that calls the owning Scheduler's runBase, so the base notification can be queued on
 * the event dispatch thread.
 */
package feature.fyi;

class RefreshTask implements Runnable {
   final Scheduler owner;

   RefreshTask(Scheduler owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.runBase();
   }
}
