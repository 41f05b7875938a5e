package lannovio;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import veldaren.contract.QuoteElementSource;

/**
 * The history of the market depth windows' contract editors: the contracts picked last, newest
 * first. All market depth windows share it.
 */
class DepthContractHistory implements QuoteElementSource
{
   /** How many contracts the history keeps. */
   static final int MAX_ELEMENTS = 20;

   private static final ArQuoteElements HISTORY = new ArQuoteElements();

   final ContractPanel panel;

   DepthContractHistory(ContractPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public ArQuoteElements getElements()
   {
      return HISTORY;
   }

   /** Puts the picked contract first, dropping the oldest beyond the history's size. */
   @Override
   public void addContract(Object editorId, Contract2 contract)
   {
      if (Contract2.isEmpty(contract)) {
         return;
      }
      synchronized (HISTORY) {
         QuoteElement element = QuoteElement.fromContract(contract);
         HISTORY.remove(element);
         HISTORY.add(0, element);
         while (HISTORY.size() > MAX_ELEMENTS) {
            HISTORY.remove(HISTORY.size() - 1);
         }
      }
   }

   @Override
   public void removeElement(QuoteElement element)
   {
      synchronized (HISTORY) {
         HISTORY.remove(element);
      }
   }
}
