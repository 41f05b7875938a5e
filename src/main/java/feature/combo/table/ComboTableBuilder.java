/*
 * Builds and refreshes combo tables. Each build replaces the table's FetchManager with a new one
 * from the RuntimeGuard, then writes the table's entries, headers and footers to a TableWriter.
 * Fetchers are detached under the table's monitor before being destroyed, either at once or a
 * second later on the client's scheduler. fillOne writes a fetcher's current values, turning each
 * into a TableEntry tagged by its state.
 */
package feature.combo.table;

import feature.combo.json.ExpiryFilter;
import feature.multifetcher.ColumnValue;
import feature.multifetcher.FetchManager;
import feature.multifetcher.RuntimeGuard;

import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Instrument2;

public class ComboTableBuilder {
    private static final int MAX_LEGS = 1000;
    private final ClientContext client;
    private final RuntimeGuard fetcherFactory;

    public ComboTableBuilder(ClientContext client, RuntimeGuard fetcherFactory) {
        this.client = client;
        this.fetcherFactory = fetcherFactory;
    }

    /**
     * The old fetcher is detached and destroyed before the new one is created, so the table does
     * not keep two; limit goes to the factory unchanged, and the two-argument form passes 6.
     */
    public void buildTable(AbstractComboTable table, TableWriter writer, int limit) {
        List<Instrument2> underlyings = table.getUnderlyings();
        List<Integer> legIds = table.getLegIds();
        FetchManager previous = detachFetcher(table);
        if (previous != null) previous.destroy();
        table.setFetcher(fetcherFactory.createFetcher(underlyings, legIds, limit));
        fillTable(table, writer);
    }

    public void buildTable(AbstractComboTable table, TableWriter writer) {
        buildTable(table, writer, 6);
    }

    private void fillTable(AbstractComboTable table, TableWriter writer) {
        List<TableEntry> entries = table.getEntries();
        if (AbstractComboTable.getDepth() == 0) {
            return;
        }
        // Rows, headers and footers are written only when non-empty, but finish is reached
        // whenever depth is non-zero.
        if (!entries.isEmpty()) {
            writer.addRows(table.getTitle(), 0, entries);
        }
        List<String> headers = table.getHeaders();
        if (!headers.isEmpty()) {
            writer.addHeaders(table.getTitle(), 0, headers);
        }
        List<ExpiryFilter> footers = table.getFooters();
        if (!footers.isEmpty()) {
            writer.addFooters(footers);
        }
        writer.finish();
    }

    public void fillAll(TableWriter writer, List<AbstractComboTable> tables) {
        for (AbstractComboTable table : tables) {
            fillOne(writer, table);
            if (AbstractComboTable.getDepth() == 0) break;
        }
    }

    /**
     * The fetcher is detached at once, so a new build can attach its own, but it is destroyed only
     * after 1000 ms.
     */
    public void scheduleDestroy(AbstractComboTable table) {
        FetchManager snapshot = detachFetcher(table);
        if (snapshot == null) return;
        client.getScheduler().getExecutor().schedule(
                snapshot::destroy,
                1000L,
                TimeUnit.MILLISECONDS);
    }

    public void destroyNow(AbstractComboTable table) {
        FetchManager snapshot = detachFetcher(table);
        if (AbstractComboTable.getDepth() != 0 && snapshot == null)
            return;
        snapshot.destroy();
    }

    /**
     * Same monitor as AbstractComboTable.destroy, so the read and the clearing happen as one step.
     */
    private FetchManager detachFetcher(AbstractComboTable table) {
        synchronized (table) {
            FetchManager snapshot = table.getFetcher();
            table.setFetcher(null);
            return snapshot;
        }
    }

    private void fillOne(TableWriter writer, AbstractComboTable table) {
        int legDepth = AbstractComboTable.getDepthDefault();
        // Read once without the lock; the catch below compares the table's current fetcher against
        // this snapshot.
        FetchManager snapshot = table.getFetcher();
        if (legDepth == 0 && snapshot == null)
            return;
        List<ColumnValue> values = snapshot.getEntries();
        if (legDepth == 0 && values.isEmpty()) {
            return;
        }
        try {
            // With legDepth 0, as it is under the starting depth 118, each ColumnValue becomes a
            // TableEntry through the table's createEntry.
            List entriesList = values;
            if (legDepth == 0) {
                entriesList = values.stream()
                        .map(entry -> toEntry(table, entry))
                        .collect(Collectors.toList());
            }
            writer.addRows(table.getTitle(), snapshot.getLastRefreshTime(), entriesList);
        } catch (RuntimeException e) {
            // failures of a fetcher that was replaced in the meantime are dropped
            if (table.getFetcher() == snapshot) {
                throw e;
            }
        }
    }

    private TableEntry toEntry(AbstractComboTable table, ColumnValue entry) {
        // Tags join with "_" and fall back to "regular". While depth is non-zero, urgent gives
        // "delayed", tracked gives "frozen", and both give "delayed_frozen".
        StringJoiner tags = new StringJoiner("_");
        tags.setEmptyValue("regular");
        boolean flag = entry.isUrgent();
        if (AbstractComboTable.getDepth() != 0) {
            if (flag) tags.add("delayed");
            flag = entry.isTracked();
        }
        if (flag) tags.add("frozen");
        return table.createEntry(entry.getSession(), entry.getCode(), entry.getSymbol(), tags.toString());
    }
}
