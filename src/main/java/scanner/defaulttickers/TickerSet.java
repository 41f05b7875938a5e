package scanner.defaulttickers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * One section of the default tickers handed to a new watchlist (real time, delayed, forex or
 * residence): its title (empty for none) and its contracts in display order.
 */
public class TickerSet {

    private final String title;
    private final Contract2[] contracts;

    public TickerSet(String title, Contract2[] contracts) {
        this.title = title == null ? "" : title;
        this.contracts = contracts == null ? new Contract2[0] : contracts.clone();
    }

    /** The section as loaded for the main screen. */
    static TickerSet of(TickerArrayHolder holder) {
        return holder == null ? new TickerSet("", null) : new TickerSet(holder.getTitle(), holder.getContracts());
    }

    public String getTitle() {
        return title;
    }

    /** The contracts, in display order. */
    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(Arrays.asList(contracts));
    }

    public int size() {
        return contracts.length;
    }

    public boolean isEmpty() {
        return contracts.length == 0;
    }

    @Override
    public String toString() {
        return title + Arrays.toString(contracts);
    }
}
