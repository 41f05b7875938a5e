package trader.order.confirm.muni;

import java.util.List;

import jclient.Contract2;

/**
 * What the RFQ validator is told about a bond picked in the comparable bonds step: the step's
 * order and bond, and the bonds picked before (none when not given).
 */
class BondPickContext {
   final ComparableBondsPanel2 panel;
   private final List<Contract2> picked;

   BondPickContext(ComparableBondsPanel2 panel, List<Contract2> picked) {
      this.panel = panel;
      this.picked = picked == null ? java.util.Collections.emptyList() : picked;
   }

   BondOrderState getOrder() {
      return this.panel.getOrder();
   }

   Contract2 getBond() {
      return this.panel.getContract();
   }

   List<Contract2> getPicked() {
      return this.picked;
   }
}
