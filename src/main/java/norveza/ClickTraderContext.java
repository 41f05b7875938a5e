package norveza;

import jclient.Contract2;

/**
 * The market data side of a click trader pane: the model its depth updates go to.
 */
class ClickTraderContext {

   final ClickTraderContext2 context;

   ClickTraderContext(ClickTraderContext2 context) {
      this.context = context;
   }

   /** A listener of the contract's depth data that feeds this pane's model. */
   ClickTraderDepthListener createDepthListener(Contract2 contract) {
      return new ClickTraderDepthListener(this, contract);
   }
}
