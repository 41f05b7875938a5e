package trader.tab;

import jclient.ArTickerEntry;
import jclient.Contract2;
import jclient.TickerEntry;

import scanner.defaulttickers.TickerSet;

/**
 * Puts the default tickers found for a new watchlist into its content: each non-empty set as a
 * separator row titled with the set's name, followed by its contracts. The listener says whether
 * they replace the content's rows or are added after them.
 */
class BotAction implements Runnable {
    final DefaultTickersListener listener;
    private final TickerSet[] sets;

    BotAction(DefaultTickersListener listener, TickerSet realTime, TickerSet delayed, TickerSet forex, TickerSet residence) {
        this.listener = listener;
        this.sets = new TickerSet[] { realTime, delayed, forex, residence };
    }

    @Override
    public void run() {
        ArTickerEntry current = listener.content.getEntries();
        ArTickerEntry entries = listener.replace || current == null ? new ArTickerEntry() : new ArTickerEntry(current);
        for (TickerSet set : sets) {
            if (set == null || set.isEmpty()) {
                continue;
            }
            TickerEntry separator = new TickerEntry();
            separator.setType(TickerEntry.SEPARATOR);
            separator.setText(set.getTitle());
            separator.setSeparatorIndex(entries.size());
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
        listener.content.setEntries(entries);
    }
}
