package jclient;

/** What a page table reaches for its column and layout work: the session and its layout editor. */
public class TableControl {
    private final LayoutEditor layoutEditor = new LayoutEditor();

    /** The session the table is shown in. */
    public ClientContext getClient() {
        return ClientContext.instance();
    }

    public LayoutEditor getLayoutEditor() {
        return layoutEditor;
    }

    /** The executor the table work runs on: the session's. */
    public java.util.concurrent.Executor getExecutor() {
        return getClient().getExecutor();
    }

    /** The settings side of the table services: these services. */
    public TableControl getSettings() {
        return this;
    }

    /** The session's layouts. */
    public jtable.layout.LayoutService getLayoutManager() {
        return getClient().getLayoutManager();
    }

    /** The session's workspace. */
    public Workspace getWorkspace() {
        return getClient().getWorkspace();
    }

    private final RowLocator rowLocator = new RowLocator();

    /** Finds where watchlist rows are and keeps the one located last. */
    public RowLocator getRowLocator() {
        return rowLocator;
    }

    /** The session's order entry modes of contracts. */
    public feature.orderentrymode.OrderEntryModeManager getOrderEntryModeManager() {
        return getClient().getOrderEntryModeManager();
    }

    /** Whether orders of the contract may be entered in the table's rows. */
    public boolean supportsOrderEntry( Contract2 contract) {
        return getClient().supportsOrderEntryMode( contract);
    }

    /** Locates watchlist rows: the row's source in the session's watchlist registry. */
    public static final class RowLocator {
        private volatile WatchlistRow currentRow;
        private volatile WatchlistSource currentSource;

        /** The source of the row in the watchlist registry, which becomes the current location. */
        public WatchlistSource locate( WatchlistRow row) {
            WatchlistSource source = row == null ? null : AppContext.getInstance().getWatchlistRegistry().getSource( row);
            currentRow = row;
            currentSource = source;
            return source;
        }

        /** The row located last; null before the first. */
        public WatchlistRow getCurrentRow() {
            return currentRow;
        }

        /** The selection the current location stands for: a trading page's, with nothing selected yet. */
        public pelbetec.selection.HotkeySelection getCurrentLocation() {
            return currentSource == null ? pelbetec.selection.HotkeySelection.NONE
                    : new pelbetec.selection.DefaultHotkeySelection( null, pelbetec.selection.Context.TRADING_PAGE);
        }
    }
}
