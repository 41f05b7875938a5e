package trader.order.confirm.muni;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

/**
 * Takes the server's definitions of the bonds comparable to the step's bond and hands them to
 * the round's request.
 */
class BondDefinitionsListener implements PortfolioTableListener {
   final ComparableBondsPanel2 panel;
   final Checks request;

   BondDefinitionsListener(ComparableBondsPanel2 panel, Checks request) {
      this.panel = panel;
      this.request = request;
   }

   @Override
   public void process(SecdefResponse response) {
      this.request.onResponse(response);
   }
}
