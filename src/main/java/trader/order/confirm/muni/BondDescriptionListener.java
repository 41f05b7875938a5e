package trader.order.confirm.muni;

import jclient.DescriptionListener;

/**
 * Listens to the description panel of the comparable bonds step; the panel shows the description
 * of the bond selected in the step's table.
 */
class BondDescriptionListener implements DescriptionListener {
   final ComparableBondsPanel2 panel;

   BondDescriptionListener(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }
}
