package veldaren.wintab;

import feature.company.fundamentals.logic.ComboModel;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * The recent contracts a window's contract combo lists: the last ones picked first, each once, at
 * most MAX_ENTRIES of them.
 */
class FinancialValue implements ComboModel {

   static final int MAX_ENTRIES = 20;

   final PercentLookupImpl facade;
   private final ArQuoteElements elements = new ArQuoteElements();

   FinancialValue(PercentLookupImpl facade) {
      this.facade = facade;
   }

   @Override
   public ArQuoteElements getElements() {
      return elements;
   }

   /** Puts the contract first in the list; the editor's id is not needed here. */
   @Override
   public void addContract(Object editorId, Contract2 contract) {
      if (Contract2.isNull(contract) || contract.isEmpty()) {
         return;
      }
      elements.removeIf(e -> contract.equals(e.getContract()));
      elements.add(0, QuoteElement.create(contract));
      while (elements.size() > MAX_ENTRIES) {
         elements.remove(elements.size() - 1);
      }
   }

   @Override
   public void removeElement(QuoteElement element) {
      elements.remove(element);
   }
}
