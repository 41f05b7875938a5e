package trader.order.confirm.muni;

/**
 * The refresh of the comparable bonds step, run on the event thread: the quote rows of the
 * step's bond are matched with its book again, and the compliance state follows.
 */
class EdtTask implements Runnable {
   final ComparableBondsPanel2 panel;

   EdtTask(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      this.panel.isSelectionEnabled();
      ComparableBondsPanel2.refreshComplianceState(this.panel);
   }
}
