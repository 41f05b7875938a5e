package scanner.defaulttickers;

import belvalio.MainContent;

import jclient.ArTickerEntry;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Page;
import jclient.TickerEntry;

/**
 * Adds the default ticker sets to a page: each non-empty set as a separator row titled with the
 * set's name, followed by its contracts, after the rows the page has.
 */
public final class DefaultTickers {

    private DefaultTickers() {
    }

    /** Appends the four sets, in order, to the page's rows; the rows follow their data in a new page context of the session. */
    public static void addDefaultTickers(TickerSet realTime, TickerSet delayed, TickerSet forex, TickerSet residence,
            Page page, ClientContext context) {
        if (page == null || context == null) {
            return;
        }
        ArTickerEntry entries = new ArTickerEntry();
        for (TickerSet set : new TickerSet[] { realTime, delayed, forex, residence }) {
            if (set == null || set.isEmpty()) {
                continue;
            }
            TickerEntry separator = new TickerEntry();
            separator.setType(TickerEntry.SEPARATOR);
            separator.setText(set.getTitle());
            separator.setSeparatorIndex(page.getRowCount() + entries.size());
            entries.add(separator);
            for (Contract2 contract : set.getContracts()) {
                if (contract == null) {
                    continue;
                }
                TickerEntry entry = new TickerEntry();
                entry.setType(TickerEntry.CONTRACT);
                entry.setConid(contract.getConid());
                entry.setSymbol(contract.getSymbol());
                entry.setExchange(contract.getExchange());
                entry.setDescription(contract.getDescription());
                entries.add(entry);
            }
        }
        if (!entries.isEmpty()) {
            MainContent.restoreTickerEntries(page, entries, page.getRowCount(), context.newPageContext());
        }
    }
}
