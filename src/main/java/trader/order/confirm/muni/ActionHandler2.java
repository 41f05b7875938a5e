package trader.order.confirm.muni;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

/**
 * Takes the server's definitions of the bonds comparable to the step's bond and hands them to
 * the round's request.
 */
class ActionHandler2 implements PortfolioTableListener {
   final ComparableBondsPanel2 panel;
   final Checks request;

   ActionHandler2(ComparableBondsPanel2 panel, Checks request) {
      this.panel = panel;
      this.request = request;
   }

   @Override
   public void process(SecdefResponse response) {
      this.request.onResponse(response);
   }
}
