package talrenex;

import java.io.File;

import jclient.ClientContext;
import jclient.login.UserDirUsage;
import jutils.StringUtils;

/** Whether this session may keep report files on disk. */
public class ModeFlags {
    /** The contract a data row shows. */
    public static jclient.Contract2 contractOf(DataRow row) { return row == null ? jclient.Contract2.NONE : row.getContract(); }


    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(ModeFlags.class);
    /** The session and the log of the report manager. */
    static ClientContext client() { return ClientContext.instance(); }
    static org.apache.logging.log4j.Logger log() { return LOG; }
    static org.apache.logging.log4j.Logger getLogger() { return LOG; }
    /** The quantity filled so far of the order, as the session's order registry knows it; unset for an unknown order. */
    static talnozo.Fraction filledFraction(ModeFlags flags, OrderKey ref) { jclient.Order o = client().orders().find(ref.getOrderId()); return o == null ? talnozo.Fraction.UNSET : o.getFilled(); }

    /** Whether reports are kept on disk: the session keeps a directory and is not in memory only. */
    /** Whether stored reports are locked from reading: the session keeps no report storage. */
    public static boolean isLocked() { return !isStorageEnabled(); }
    public static boolean isPersistenceEnabled() { return isStorageEnabled() && !client().isInMemoryOnly(); }
    public static boolean isWriteEnabled() { return isPersistenceEnabled(); }
    /** Flags, tracking and names of report rows, as the rows hold them. */
    /** Whether the report is of an account that may not trade; only full report listeners get it. */
    public static boolean isRestricted(DataRow row) { return row != null && row.isTradingDisabled(); }

    public static boolean isFlagged(DataRow row) { return row != null && row.isFlagged(); }
    /** Rows whose contract is not asked for: cash activity and rows of no contract id. */
    public static boolean isIgnored(DataRow row) { return row == null || row.isCash() || row.getReport() == null || row.getConId() <= 0; }
    public static boolean isTracked(DataRow row) { return row != null && row.isTracked(); }
    public static boolean isResolved(DataRow row) { return row != null && !jclient.Contract2.isUnset(row.getContract()); }
    public static boolean isComboTransfer(DataRow row) { return row != null && row.isTransfer() && row.isCombo(); }
    public static String getDisplayName(DataRow row) { return row == null ? "" : row.getContractName(); }

    /** The report field of the contract's symbol; its export text follows the exported symbol choice. */
    private static final int SYMBOL_FIELD = 55;

    /**
     * The header of an export: the title on a line of its own when given, then the names of the
     * columns of the positions, comma separated.
     */
    public static String buildHeader(int[] positions, ExecTableColumnCollection columns,
            belvalio.IExportSettings.ExportedSymbol exportedSymbol, String title) {
        StringBuilder header = new StringBuilder();
        if (StringUtils.isNotEmpty(title)) {
            header.append(clean(title)).append(System.lineSeparator());
        }
        for (int i = 0; i < positions.length; i++) {
            String name = columns == null ? "" : columns.getColumnText(i);
            header.append(i > 0 ? "," : "").append(clean(StringUtils.isNotEmpty(name) ? name : String.valueOf(positions[i])));
        }
        return header.toString();
    }

    /**
     * One exported line of the record: the text of its report field for each position, comma
     * separated; with headers each value is written as field=value. The symbol field gives the
     * underlying symbol, the local symbol or both, as the exported symbol choice says.
     */
    public static String buildRow(ExecutionRecord record, int[] positions,
            belvalio.IExportSettings.ExportedSymbol exportedSymbol, boolean includeHeaders, String title) {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < positions.length; i++) {
            int field = positions[i];
            String text = field == SYMBOL_FIELD ? symbolText(record.getContract(), exportedSymbol)
                    : ExecutionRecord.getText(field, record);
            row.append(i > 0 ? "," : "");
            if (includeHeaders) {
                row.append(field).append('=');
            }
            row.append(clean(text));
        }
        return row.toString();
    }

    /** The contract named by its symbol, its local symbol or both; the report's symbol without a contract. */
    private static String symbolText(jclient.Contract2 contract, belvalio.IExportSettings.ExportedSymbol symbol) {
        if (contract == null || symbol == null) {
            return contract == null ? "" : contract.getSymbol();
        }
        switch (symbol) {
            case LOCAL_SYMBOL:
                return contract.getLocalSymbol();
            case BOTH:
                return contract.getSymbol() + " " + contract.getLocalSymbol();
            default:
                return contract.getSymbol();
        }
    }

    /** Commas and line breaks would split the fields and lines, so they become spaces. */
    private static String clean(String text) {
        return text == null ? "" : text.replace(',', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    /** Reports are stored only where the session has a directory of its own to hold them. */
    static boolean isStorageEnabled() {
        String dir = ClientContext.instance().userDirs().pathFor(UserDirUsage.SESSION);
        return StringUtils.isNotEmpty(dir) && new File(dir).isDirectory();
    }

    private static final ModeFlags INSTANCE = new ModeFlags();

    /** The flags of the session's report rows. */
    public static ModeFlags getInstance() { return INSTANCE; }

    /** The session's execution row held under the key (its execution id); null when none is held. */
    public DataRow find(String key) {
        return key == null || !ClientContext.hasInstance() ? null : client().getExecutions().find(key);
    }

    private final java.util.Map<feature.activitymonitor.ActivityListener, CollectionListener> activityListeners =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The session's trades: the execution rows it holds, in arrival order. */
    public java.util.List<DataRow> getTrades() {
        return ClientContext.hasInstance() ? client().getExecutions().rows() : java.util.Collections.emptyList();
    }

    /** The listener is told whenever a trade is added to or removed from the session's executions. */
    public void addListener(final feature.activitymonitor.ActivityListener listener) {
        if (listener == null || !ClientContext.hasInstance()) {
            return;
        }
        CollectionListener rows = new CollectionListener() {
            @Override
            public void rowAdded(DataRow row) {
                listener.onActivity();
            }

            @Override
            public void rowRemoved(DataRow row) {
                listener.onActivity();
            }
        };
        if (activityListeners.putIfAbsent(listener, rows) == null) {
            client().getExecutions().addListener(rows);
        }
    }

    /** Makes the listener that hears the server's answer to a send of an order report. */
    public interface ListenerFactory {
        jalrorio.ComboResultListener createListener(FixMessage order);
    }

    /**
     * The factory of send listeners: a listener locks the order until the answer; an accepted order
     * is applied to its rows, a rejected one is taken off them.
     */
    public ListenerFactory getListenerFactory() {
        return order -> {
            order.setLocked(true);
            return new jalrorio.ComboResultListener() {
                @Override
                public void onResult(jsecdef.DerivativeCacheEntry combo, jalrorio.ComboDefinition legs) {
                    order.setValidated(null);
                    applyOrder(order, false, true);
                }

                @Override
                public void reject(String message) {
                    order.setValidated(message == null ? "" : message);
                    rejectOrders(java.util.Collections.singletonList(order.getOrderId()));
                }
            };
        };
    }

    /** Takes the pending orders with these ids off the session's rows they were linked to. */
    public void rejectOrders(java.util.List<String> orderIds) {
        LOG.warn("Orders rejected: {}", orderIds);
        for (DataRow row : getTrades()) {
            if (row.getLinkedOrder() != null && orderIds.contains(row.getLinkedOrderId())) {
                row.attachOrder(null);
            }
        }
    }

    /**
     * Links the order to the session's rows of its order id; closed rows only with includeClosed,
     * and rows that already hold an order only with replace.
     */
    public void applyOrder(FixMessage order, boolean includeClosed, boolean replace) {
        for (DataRow row : getTrades()) {
            if (!StringUtils.equal(row.getLinkedOrderId(), order.getOrderId())) {
                continue;
            }
            if ((row.isClosed() && !includeClosed) || (row.getLinkedOrder() != null && !replace)) {
                continue;
            }
            row.attachOrder(order);
        }
    }

    public void removeListener(feature.activitymonitor.ActivityListener listener) {
        CollectionListener rows = listener == null ? null : activityListeners.remove(listener);
        if (rows != null && ClientContext.hasInstance()) {
            client().getExecutions().removeListener(rows);
        }
    }
}
