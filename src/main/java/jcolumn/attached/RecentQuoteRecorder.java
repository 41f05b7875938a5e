/*
 * Records each incoming quote in the symbol combo of the table's symbol column and in a shared
 * recent-quotes list. onQuote turns the contract into a QuoteElement and adds it to the combo if
 * it is missing. It then appends it to the recent list unless it is already there, dropping index
 * 0 first when the list holds ten. Nothing changes when AttachedOrderSideColumn.getSharedString()
 * returns non-null.
 */
package jcolumn.attached;

import jclient.Contract2;

import trader.common.data.QuoteService;
import trader.configuration.data.QuoteElement;

class RecentQuoteRecorder implements QuoteService {

    RecentQuoteRecorder(final AttachedOrderTable table) {
        this.table = table;
    }

    @Override
    public void onQuote(final Contract2 contract) {

        final QuoteElement q;
        final String flag;
        int state;

        q = QuoteElement.fromContract(contract);
        flag = AttachedOrderSideColumn.getSharedString();

        // state is reused as a scratch flag: first combo membership, then recent-list membership,
        // then the list size.
        state = AttachedOrderSymbolColumn.getSymbolCombo(this.table.symbolColumn).containsItem(q) ? 1 : 0;
        if (flag == null) {
            if (state == 0) {
                AttachedOrderSymbolColumn.getSymbolCombo(this.table.symbolColumn).addItem(q);
            }
            state = AttachedOrderSymbolColumn.getRecentQuotes().contains(q) ? 1 : 0;
        }
        if (flag == null) {
            if (state != 0) {
                return;
            }
            state = AttachedOrderSymbolColumn.getRecentQuotes().size();
        }
        if (flag == null) {
            // the recent list keeps at most ten entries, dropping the oldest
            if (state == 10) {
                // Example: with ten entries, index 0 goes before the add, so the size stays at ten
                // and the new quote is last.
                AttachedOrderSymbolColumn.getRecentQuotes().remove(0);
            }
            AttachedOrderSymbolColumn.getRecentQuotes().add(q);
        }
    }

    /**
     * The table is fixed at construction; only its symbolColumn is read, on each quote.
     */
    final AttachedOrderTable table;
}
