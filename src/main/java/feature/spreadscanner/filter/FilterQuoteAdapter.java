/*
 * Quote source that reads and writes the quote table in the owner filter's content. It fetches the
 * content afresh on each call. getQuoteElements collects the elements that onQuote and
 * onQuoteElement have stored in that table.
 */
package feature.spreadscanner.filter;

import feature.company.fundamentals.logic.QuoteElementSource;

import jclient.Contract2;

import trader.common.quote.InnerQuoteTable;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

class FilterQuoteAdapter extends QuoteElementSource {
   final ScannerFilter owner;

   FilterQuoteAdapter(ScannerFilter owner) {
      super();
      this.owner = owner;
   }

   @Override
   public ArQuoteElements getQuoteElements() {
      return InnerQuoteTable.collectQuoteElements(ScannerFilter.content(owner).quoteTable());
   }

   @Override
   public void onQuote(Object key, Contract2 contract) {
      ScannerFilter.content(owner).quoteTable().putQuote(key, contract);
   }

   @Override
   public void onQuoteElement(QuoteElement element) {
      ScannerFilter.content(owner).quoteTable().putQuoteElement(element);
   }
}
