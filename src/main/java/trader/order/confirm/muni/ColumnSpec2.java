package trader.order.confirm.muni;

import jclient.DescriptionListener;

/**
 * Listens to the description panel of the comparable bonds step; the panel shows the description
 * of the bond selected in the step's table.
 */
class ColumnSpec2 implements DescriptionListener {
   final ComparableBondsPanel2 panel;

   ColumnSpec2(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }
}
