package trader.order.confirm.muni;

import belvalio.AbstractContent;

import jclient.Contract2;
import jclient.ContractDetailsHost;

/**
 * The details host the details panel of the comparable bonds step works with: it shows the
 * details through the step's dialog opener, in the opener's content.
 */
class ClearingHandler implements ContractDetailsHost {
   final DialogOpener opener;

   ClearingHandler(DialogOpener opener) {
      this.opener = opener;
   }

   @Override
   public AbstractContent getOrMakeContent() {
      return this.opener.getOrMakeContent();
   }

   @Override
   public void openDetails(Contract2 contract, Runnable done) {
      this.opener.openDetails(contract, done);
   }
}
