package feature.spreadscanner.filter;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.OrderSubmitter;

/**
 * Takes the underlying picked through a contract lookup into a scanner's filter bar: the symbol
 * field and the scanner content follow it, and the bar starts over with the new underlying.
 */
final class ScannerController {
   private final ScannerFilter filter;

   ScannerController(ScannerFilter filter) {
      this.filter = filter;
   }

   /** The session the scanner's contracts are made in. */
   static ClientContext services() {
      return ClientContext.getInstance();
   }

   /** The submitter to hand to a contract lookup; its first result becomes the underlying. */
   OrderSubmitter lookupHandler() {
      return new SelectionHandler(this);
   }

   /** Makes the contract the underlying the filter bar scans; null is ignored. */
   void selectContract(Contract2 contract) {
      if (contract == null) {
         return;
      }
      ScannerFilter.content(filter).setUnderlyingFromContext(contract);
      ScannerFilter.symbolField(filter).setSymbol(contract);
      ScannerFilter.setSymbol(filter, contract);
      ScannerFilter.rebuild(filter);
   }
}
