package trader.order.confirm.muni;

/**
 * Brings the comparable bonds table up to date once the step's quotes changed: the table shows
 * its rows anew and the step's compliance state is worked out again; an optional task runs after.
 */
class ComparableBondsRefresher {
   final ComparableBondsPanel2 panel;
   private final Runnable afterRefresh;

   ComparableBondsRefresher(ComparableBondsPanel2 panel, Runnable afterRefresh) {
      this.panel = panel;
      this.afterRefresh = afterRefresh;
   }

   void refresh() {
      ComparableBondsModel model = this.panel.getModel();
      if (model != null) {
         model.fireTableDataChanged();
      }
      ComparableBondsPanel2.refreshComplianceState(this.panel);
      this.panel.repaint();
      if (this.afterRefresh != null) {
         this.afterRefresh.run();
      }
   }
}
