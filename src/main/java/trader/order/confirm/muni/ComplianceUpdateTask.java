package trader.order.confirm.muni;

/**
 * Posted when the quote rows of the step's bond were matched with its book: the compliance state
 * is worked out for the new quotes on the event thread.
 */
class ComplianceUpdateTask implements Runnable {
   final ComparableBondsPanel2 panel;

   ComplianceUpdateTask(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      ComparableBondsPanel2.refreshComplianceState(this.panel);
   }
}
