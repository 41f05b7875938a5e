package feature.multifetcher;

import java.util.ArrayList;
import java.util.List;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Instrument2;
import jclient.TopView;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

/**
 * Makes the fetchers of combo tables: each fetcher runs a refresh table with one live row per
 * underlying (for the session's default account) and keeps the latest values of the legs.
 */
public class RuntimeGuard {

    private final ClientContext services;
    private final Layout layout;
    private final ToleranceRegistry registry;
    private final int delay;

    /**
     * @param layout   the columns the rows are fetched for
     * @param registry the tolerances that decide when a new value replaces the kept one
     * @param delay    the wait, in milliseconds, the table is given before its first refresh
     */
    public RuntimeGuard(ClientContext services, Layout layout, ToleranceRegistry registry, int delay) {
        this.services = services;
        this.layout = layout;
        this.registry = registry != null ? registry : ToleranceRegistry.INSTANCE;
        this.delay = delay;
    }

    /**
     * A fetcher for at most limit of the underlyings, in their order, keeping the values of the
     * given leg ids. No underlyings, or a limit of 0 or less, give a fetcher with no rows.
     */
    public FetchManager createFetcher(List<Instrument2> underlyings, List<Integer> legIds, int limit) {
        RefreshTable table = new RefreshTable(services, layout, ColumnResizeStrategy.DEFAULT, TopView.REGULAR);
        int count = Math.min(Math.max(limit, 0), underlyings == null ? 0 : underlyings.size());
        for (int i = 0; i < count; i++) {
            AccountFetchView row = new AccountFetchView(table, i, AccountSpec.DEFAULT);
            row.setContract(underlyings.get(i));
            table.getRowModel().addRow(row);
        }
        return new FetchManager(table, legIds == null ? new ArrayList<>() : new ArrayList<>(legIds), registry, delay);
    }
}
