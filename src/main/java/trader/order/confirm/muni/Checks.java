package trader.order.confirm.muni;

import javax.swing.SwingUtilities;

import jsecdef.SecdefResponse;

/**
 * The request of one selection round of the comparable bonds step: it takes the definitions of
 * the comparable bonds the server sends and applies them to the step on the event thread, unless
 * a newer round replaced it as the step's requester meanwhile.
 */
class Checks {
   final ComparableBondsPanel2 panel;
   private volatile boolean answered;

   Checks(ComparableBondsPanel2 panel) {
      this.panel = panel;
   }

   /** Whether this round's answer arrived. */
   boolean isAnswered() {
      return this.answered;
   }

   void onResponse(SecdefResponse response) {
      this.answered = true;
      SwingUtilities.invokeLater(() -> {
         if (this.panel.getRequester() == this) {
            ComparableBondsPanel2.applyResponse(this.panel, response == null ? SecdefResponse.BS : response);
         }
      });
   }
}
