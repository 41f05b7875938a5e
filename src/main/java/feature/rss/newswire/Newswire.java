package feature.rss.newswire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

/**
 * One newswire panel: its name, its settings and the source of its rows, the news of the
 * contracts it follows.
 */
public class Newswire {

    /**
     * The rows of a newswire panel: the contracts it follows and its rows, news entries and the
     * total rows that sum them up.
     */
    public static class Source {
        private final Set<Contract2> contracts = new LinkedHashSet<>();
        private final List<Object> rows = new ArrayList<>();
        private int total;

        /** The contracts followed, in the order they were added. */
        public synchronized Collection<Contract2> getContracts() {
            return new ArrayList<>(contracts);
        }

        public synchronized void addContract(Contract2 contract) {
            contracts.add(contract);
        }

        public synchronized void removeContract(Contract2 contract) {
            contracts.remove(contract);
        }

        /** The number of contracts followed. */
        public synchronized int getCount() {
            return contracts.size();
        }

        /** Adds a news entry row. */
        public synchronized void addEntry(Object entry) {
            rows.add(entry);
        }

        /** Adds a row that sums up entries. */
        public synchronized void addTotal(Object totalRow) {
            rows.add(totalRow);
            total++;
        }

        public synchronized List<Object> getRows() {
            return Collections.unmodifiableList(new ArrayList<>(rows));
        }

        /** The number of rows, news entries and total rows together. */
        public synchronized int size() {
            return rows.size();
        }

        /** The number of total rows among the rows. */
        public synchronized int getTotal() {
            return total;
        }

        public synchronized void clear() {
            rows.clear();
            total = 0;
        }
    }

    private final String name;
    private final NewswireSettings config;
    private final Source source = new Source();

    public Newswire(String name, NewswireSettings config) {
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public NewswireSettings getConfig() {
        return config;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public String toString() {
        return name;
    }
}
