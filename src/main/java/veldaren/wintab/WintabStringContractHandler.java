/*
 * Handles a symbol string by writing it into the symbol field of the link panel of the owner's
 * desktop, replacing what that field held.
 */
package veldaren.wintab;

import veldaren.contract.AbstractSymbolField;
import veldaren.contract.StringContractHandler;

class WintabStringContractHandler extends StringContractHandler {
   final ContractComboController owner;

   WintabStringContractHandler(ContractComboController owner, AbstractSymbolField source) {
      super(source);
      this.owner = owner;
   }

   @Override
   protected void handleSymbol(String symbol) {
      ContractComboController.getDesktop(owner).getLinkPanel().getSymbolField().setSymbol(symbol);
   }
}
