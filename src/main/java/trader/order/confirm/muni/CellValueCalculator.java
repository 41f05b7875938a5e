package trader.order.confirm.muni;

import jclient.RequestCallback;

/**
 * The callback the step registers with its host for the round's request, so the host knows the
 * request is answered by the round (the round's request tells whether its answer arrived).
 */
class CellValueCalculator implements RequestCallback {
   final ComparableBondsPanel2 panel;
   final Checks request;

   CellValueCalculator(ComparableBondsPanel2 panel, Checks request) {
      this.panel = panel;
      this.request = request;
   }

   boolean isAnswered() {
      return this.request.isAnswered();
   }
}
