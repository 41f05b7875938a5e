package veldaren.wintab;

import jclient.ContractRecord;

/**
 * Supplies the quote a quote zone shows: the current record, whether the source is live, and
 * which contracts it follows.
 */
public interface QuoteSource {

   /** Marks the source as the selected one of its window. */
   void setSelected(boolean value);

   /** Called when the shown contract changes. */
   void onContractChanged(ContractRecord contract);

   /** Whether the source follows the contract. */
   boolean matchesFilter(ContractRecord contract);

   /** Whether the source is live. */
   boolean isActive();

   /** The record of the quote shown now, or null. */
   ContractRecord getCurrentQuote();
}
