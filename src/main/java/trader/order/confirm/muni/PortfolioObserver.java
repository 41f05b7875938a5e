package trader.order.confirm.muni;

/**
 * Runs after another bond was picked in the comparable bonds step: the compliance state is
 * worked out for the new pick and the table shows it.
 */
class PortfolioObserver implements Runnable {
   final ComparableBondsPanel2 panel;

   PortfolioObserver(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      ComparableBondsPanel2.refreshComplianceState(this.panel);
      this.panel.repaint();
   }
}
