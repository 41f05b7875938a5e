package trader.option.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/** What an option trader page shows: its underlying contracts and its chain filter. */
public class OptionPageSpec {
    private final List<Contract2> contracts;
    private final OptionChainFilterSettings filterSettings;

    public OptionPageSpec(List<Contract2> contracts, OptionChainFilterSettings filterSettings) {
        this.contracts = contracts == null ? Collections.emptyList() : new ArrayList<>(contracts);
        this.filterSettings = filterSettings;
    }

    /** The underlying contracts, in the order they were added. */
    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    /** The chain filter, or null where the page has none. */
    public OptionChainFilterSettings getFilterSettings() {
        return filterSettings;
    }
}
