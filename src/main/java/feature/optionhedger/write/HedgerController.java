package feature.optionhedger.write;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import feature.group.GroupFrame;
import feature.optionhedger.HedgeAllocation;
import feature.optionhedger.HedgeEntry;
import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

import trader.common.qfilter.QuickFilterPanel;
import trader.common.tag.Tags;

/**
 * The option writer: for the underlyings the covered account or group holds, the calls to write
 * and the puts to buy against the positions, one row per underlying in its table. A refresh reads
 * the accounts' positions again and keeps the sides asked for then; orders are created from that
 * refresh only, one per option and account, and are transmitted at once when the order settings
 * say so. The row actions and callbacks reach its parts through the static accessors.
 */
public class HedgerController extends JPanel {
    /** Content that asks for neither side: what the writer has before its first refresh. */
    private static final WriteOptionsContent NO_CONTENT = new WriteOptionsContent();
    static {
        NO_CONTENT.setWriteCalls(false);
        NO_CONTENT.setWritePuts(false);
    }

    private final GroupFrame window;
    private final HedgeRowTable table;
    private final Object dialogContext;
    /** The group the writer covers, built from the last snapshot; null before one arrived. */
    private talrenex.ChameleonGroup group;
    /** The account the writer covers; null while it covers a group. */
    private talrenex.ChameleonAccount account;
    /** Ids of the snapshot items the writer covers. */
    private java.util.Set<String> ids = new java.util.LinkedHashSet<>();
    /** The accounts whose positions the rows are built from. */
    private final List<AccountSpec> accounts = new ArrayList<>();
    private final HedgeRowModel model = new HedgeRowModel();
    private final HedgeSidePanel callPanel = new HedgeSidePanel(Tags.CALLS);
    private final HedgeSidePanel putPanel = new HedgeSidePanel(Tags.PUTS);
    private final JButton refreshButton = new JButton(Tags.REFRESH_TEXT.getText());
    private final JButton createButton = new JButton(Tags.CREATE_ORDERS.getText());
    private final JButton resetButton = new JButton(Tags.RESET.getText());
    private final QuickFilterPanel filterPanel = new QuickFilterPanel();
    /** The sides asked for at the last refresh; orders are created only for content that matches it. */
    private WriteOptionsContent lastContent;
    private boolean initialized;
    /** Set when a reset was asked for before the writer covered anything. */
    private boolean requested;
    private boolean loading;
    /** Shows while the options of the rows load. */
    private final LoadingIndicator progressIndicator = new LoadingIndicator();
    /** Ends an options load that takes too long; null while none runs. */
    private javax.swing.Timer timer;
    /** Set once the writer is closed; callbacks arriving after that request nothing. */
    private volatile boolean closed;

    /** How long the options of the rows may take to load before the writer stops waiting. */
    static final int OPTIONS_TIMEOUT_MILLIS = 30000;

    public HedgerController(GroupFrame window, HedgeRowTable table, Object dialogContext) {
        super(new BorderLayout());
        this.window = window;
        this.table = table;
        this.dialogContext = dialogContext;

        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        bar.add(callPanel);
        bar.add(putPanel);
        bar.add(filterPanel);
        bar.add(refreshButton);
        bar.add(resetButton);
        bar.add(createButton);
        bar.add(progressIndicator);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);

        refreshButton.addActionListener(e -> refresh());
        resetButton.addActionListener(new HedgerActionListener(this));
        createButton.addActionListener(new CreateOrdersListener(this));
        QFilterListener filterListener = new QFilterListener(this);
        filterPanel.setSearchListener(filterListener);
        filterPanel.setClearListener(filterListener);
        updateControls(this);
    }

    /** The session the writer's orders and contracts come from. */
    static jclient.ClientContext clientContext() {
        return jclient.ClientContext.getInstance();
    }

    static GroupFrame getWindow(HedgerController writer) {
        return writer.window;
    }

    static HedgeRowTable getTable(HedgerController writer) {
        return writer.table;
    }

    static talrenex.ChameleonGroup getGroup(HedgerController writer) {
        return writer.group;
    }

    static void setGroup(HedgerController writer, talrenex.ChameleonGroup group) {
        writer.group = group;
    }

    static talrenex.ChameleonAccount getAccount(HedgerController writer) {
        return writer.account;
    }

    static void setAccount(HedgerController writer, talrenex.ChameleonAccount account) {
        writer.account = account;
    }

    static java.util.Set<String> getIds(HedgerController writer) {
        return writer.ids;
    }

    static void setIds(HedgerController writer, java.util.Set<String> ids) {
        writer.ids = ids;
    }

    /** What the option dialogs are placed over: the given context, else the table. */
    static Object getDialogContext(HedgerController writer) {
        return writer.dialogContext != null ? writer.dialogContext : writer.table;
    }

    static HedgeSidePanel getCallPanel(HedgerController writer) {
        return writer.callPanel;
    }

    static HedgeSidePanel getPutPanel(HedgerController writer) {
        return writer.putPanel;
    }

    static JButton getRefreshButton(HedgerController writer) {
        return writer.refreshButton;
    }

    static HedgeRowModel getModel(HedgerController writer) {
        return writer.model;
    }

    /** The panel a reset empties: the table of the rows. */
    static HedgeRowTable getPanel(HedgerController writer) {
        return writer.table;
    }

    /** The sides asked for at the last refresh; content asking for neither side before one. */
    static WriteOptionsContent getLastContent(HedgerController writer) {
        return writer.lastContent != null ? writer.lastContent : NO_CONTENT;
    }

    /** What the writer covers: its account, else its group; null before either is known. */
    static Object getCurrent(HedgerController writer) {
        return writer.account != null ? writer.account : writer.group;
    }

    static void setRequested(HedgerController writer, boolean requested) {
        writer.requested = requested;
    }

    static boolean isInitialized(HedgerController writer) {
        return writer.initialized;
    }

    /**
     * Takes the sides chosen in the panels into the content. With validate, content that asks for
     * neither side is refused.
     */
    boolean collectContent(WriteOptionsContent content, boolean validate) {
        content.setWriteCalls(callPanel.isChosen());
        content.setWritePuts(putPanel.isChosen());
        return !validate || content.isWriteCalls() || content.isWritePuts();
    }

    /** Ends editing in the table, so an action sees the values typed last. */
    static void beforeAction(HedgerController writer) {
        if (writer.table.isEditing() && writer.table.getCellEditor() != null) {
            writer.table.getCellEditor().stopCellEditing();
        }
    }

    /** The ids of the covered accounts: the account, else the accounts of the group, else the snapshot's items. */
    private java.util.ArrayList<String> coveredAccountIds() {
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        if (account != null) {
            result.add(account.getName());
        } else if (group != null) {
            result.addAll(group.getAccountIds());
        } else {
            result.addAll(ids);
        }
        return result;
    }

    /** The accounts whose positions the rows are built from; changed only under its own lock. */
    static List<AccountSpec> getAccounts(HedgerController writer) {
        return writer.accounts;
    }

    static void clearAccounts(HedgerController writer) {
        writer.accounts.clear();
    }

    /**
     * Starts covering what the writer was given: a reset asked for before is carried out, the
     * positions of the covered accounts are asked for and the rows are built from them.
     */
    static void initialize(HedgerController writer) {
        writer.initialized = true;
        if (writer.requested) {
            writer.requested = false;
            writer.table.reset();
        }
        // The positions of the covered accounts are asked for; the rows follow when they arrive.
        new AccountsLoadedCallback(writer, null, true).execute(writer.coveredAccountIds());
    }

    /**
     * Builds the rows again and shows them, then ends the loading: with refresh from the
     * positions the covered accounts hold now, else from the positions read last. Either way the
     * rows start without the options chosen before.
     */
    static void reload(HedgerController writer, boolean refresh) {
        if (refresh) {
            List<AccountSpec> covered;
            synchronized (writer.accounts) {
                covered = new ArrayList<>(writer.accounts);
            }
            writer.model.load(clientContext(), covered);
        } else {
            writer.model.rebuild();
        }
        SwingUtilities.invokeLater(new RefreshRunnable(writer));
        SwingUtilities.invokeLater(() -> new OptionsUpdatedCallback(writer).execute(Boolean.TRUE));
    }

    /**
     * A refresh: the sides chosen now are kept as the content orders are created from, and the
     * rows are built again from the accounts' positions; the writer is busy until they are shown.
     */
    void refresh() {
        WriteOptionsContent content = new WriteOptionsContent();
        if (!collectContent(content, true)) {
            return;
        }
        lastContent = content;
        loading = true;
        setBusy(window, true);
        updateControls(this);
        SwingUtilities.invokeLater(new InitRunnable(this));
    }

    /** The rows are shown: the loading ends and the controls follow. */
    static void finishLoading(HedgerController writer) {
        writer.loading = false;
        updateControls(writer);
    }

    /** Brings the buttons in line with the state: loaded, covering something, rows to write on. */
    static void updateState(HedgerController writer) {
        updateControls(writer);
        writer.table.repaint();
    }

    /** Shows the rows again with their hedges computed anew, e.g. after a reset. */
    static void updateView(HedgerController writer) {
        writer.model.rebuild();
        writer.table.setRows(writer.model.getRows());
        writer.table.onOptionsUpdated();
    }

    static void updateControls(HedgerController writer) {
        boolean idle = !writer.loading;
        writer.refreshButton.setEnabled(idle);
        writer.resetButton.setEnabled(idle);
        writer.createButton.setEnabled(idle && writer.lastContent != null && !writer.table.getRows().isEmpty());
    }

    /** Shows the rows the filter text lets through. */
    static void applyFilter(HedgerController writer) {
        writer.model.setFilter(writer.filterPanel.getFilterText());
        writer.table.setRows(writer.model.getRows());
    }

    /** Shows the frame busy (the wait cursor) or not. */
    static void setBusy(GroupFrame frame, boolean busy) {
        if (frame == null || frame.getFrame() == null) {
            return;
        }
        frame.getFrame().setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    /**
     * Creates the orders of one side (calls, or puts with put) for the rows whose side is
     * checked: one order per option and account, selling for a negative hedge and buying for a
     * positive one. The orders go into the set; returns how many were made.
     */
    static int createOrders(HedgerController writer, ActionEvent event, boolean put, HashSet orders) {
        int created = 0;
        for (HedgeRow row : writer.table.getRows()) {
            TristateCheckBox$State state = put ? row.getPutSelection() : row.getCallSelection();
            if (state == TristateCheckBox$State.NOT_SELECTED) {
                continue;
            }
            List<HedgeEntry> children = row.getChildRows();
            if (children == null || children.isEmpty()) {
                List<? extends HedgeAllocation> allocations = put ? row.getPutHedgeByOption() : row.getCallHedgeByOption();
                created += addOrders(writer, allocations, row.getAccount(), orders);
                continue;
            }
            for (HedgeEntry entry : children) {
                if (!(entry instanceof HedgeOption)) {
                    continue;
                }
                HedgeOption child = (HedgeOption) entry;
                TristateCheckBox$State childState = put ? child.getPutState() : child.getCallState();
                if (childState == TristateCheckBox$State.NOT_SELECTED) {
                    continue;
                }
                created += addOrders(writer, put ? child.getPutAllocations() : child.getCallAllocations(),
                        child.getAccountSpec(), orders);
            }
        }
        return created;
    }

    private static int addOrders(HedgerController writer, List<? extends HedgeAllocation> allocations, AccountSpec account,
            HashSet orders) {
        if (allocations == null) {
            return 0;
        }
        String accountId = account != null ? account.getAccountId() : writer.defaultAccount();
        int created = 0;
        for (HedgeAllocation allocation : allocations) {
            Contract2 option = allocation.getContract();
            int quantity = allocation.getQuantity();
            if (quantity == 0 || Contract2.isEmpty(option)) {
                continue;
            }
            Order order = new Order(option, accountId);
            order.setSide(quantity < 0 ? Order.SELL : Order.BUY);
            order.setQuantity(Math.abs(quantity));
            orders.add(order);
            created++;
        }
        return created;
    }

    /** The account orders of a row without one go to: the only covered account, else the session's. */
    private String defaultAccount() {
        synchronized (accounts) {
            if (accounts.size() == 1) {
                return accounts.get(0).getAccountId();
            }
        }
        AccountSpec current = clientContext() == null ? null : clientContext().currentAccount();
        return current == null ? null : current.getAccountId();
    }

    /** The account the writer's orders are allocated from: the only covered account, else the session's. */
    private AccountSpec allocationAccount() {
        synchronized (accounts) {
            if (accounts.size() == 1) {
                return accounts.get(0);
            }
        }
        return clientContext() == null ? null : clientContext().currentAccount();
    }

    /** The allocation profile the writer's orders go out with; null when that account is no profile. */
    static allocation.profiles.AllocationProfile getAllocationProfile(HedgerController writer) {
        AccountSpec spec = writer.allocationAccount();
        return spec == null ? null : spec.getAllocationProfile();
    }

    /** The allocation group the writer's orders go out with; null when that account is no group. */
    static jfa.groups.Group getAllocationGroup(HedgerController writer) {
        AccountSpec spec = writer.allocationAccount();
        return spec == null ? null : spec.getGroup();
    }

    /** Sends the created orders, calls first, each through the session's checks. */
    static void transmitOrders(HedgerController writer, HashSet calls, HashSet puts) {
        List<Object> all = new ArrayList<>(calls);
        all.addAll(puts);
        for (Object o : all) {
            clientContext().getOrderManager().transmit((Order) o, true, false, false, jclient.order.OcoScope.NONE, null);
        }
    }

    static javax.swing.Timer getTimer(HedgerController writer) {
        return writer.timer;
    }

    static LoadingIndicator getProgressIndicator(HedgerController writer) {
        return writer.progressIndicator;
    }

    static boolean isClosed(HedgerController writer) {
        return writer.closed;
    }

    /** Closes the writer: a load under way stops and its late answers request nothing more. */
    void close() {
        closed = true;
        feature.optionhedger.rollover.TimerUtils.stop(timer);
        progressIndicator.stop();
    }

    /**
     * Loads the options of the rows: the progress shows and a timeout runs while the underlyings'
     * derivatives are asked for; done gets true once every requested side of every row has its
     * option, or false when the timeout ends the wait first.
     */
    static void loadOptions(HedgerController writer, List<HedgeRow> rows, jalrotor.models.Callback<Boolean> done) {
        java.util.concurrent.atomic.AtomicBoolean finished = new java.util.concurrent.atomic.AtomicBoolean();
        jalrotor.models.Callback<Boolean> once = loaded -> {
            if (finished.compareAndSet(false, true)) {
                feature.optionhedger.rollover.TimerUtils.stop(writer.timer);
                writer.progressIndicator.stop();
                done.execute(loaded);
            }
        };
        feature.optionhedger.rollover.TimerUtils.stop(writer.timer);
        writer.timer = feature.optionhedger.rollover.TimerUtils.oneShot(OPTIONS_TIMEOUT_MILLIS, () -> once.execute(Boolean.FALSE));
        writer.timer.start();
        writer.progressIndicator.start();
        new ContractsCallback(writer, new ArrayList<>(rows), once).execute(Boolean.TRUE);
    }

    /**
     * Asks for the derivatives of the row's underlying; each side written resolves its option on
     * the row and counts the shared countdown down, and done runs when it reaches zero. Without the
     * derivatives service the sides are counted down at once, as a failed load would.
     */
    static void requestOptions(HedgerController writer, Contract2 underlying, HedgeRow row,
            java.util.concurrent.atomic.AtomicInteger pending, jalrotor.models.Callback done) {
        DerivativeCacheCallback listener = new DerivativeCacheCallback(writer, underlying, row, pending, done);
        feature.derivatives.DerivativeDispatcher dispatcher;
        try {
            dispatcher = (feature.derivatives.DerivativeDispatcher) clientContext().services()
                    .lookup("LightWeightDerivativeRequestManager");
        } catch (RuntimeException e) {
            dispatcher = null;
        }
        if (dispatcher == null || underlying == null) {
            listener.onCacheFailed("no derivatives for " + (underlying == null ? "an empty row" : underlying.getSymbol()));
            return;
        }
        dispatcher.request(feature.derivatives.ContractSource.of(underlying),
                feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType.OPT,
                new feature.derivatives.DerivativeCacheCallback() {
                    @Override
                    public void onLoaded(feature.derivatives.DerivativeCache cache) {
                        listener.onCacheLoaded(cache);
                    }

                    @Override
                    public void onFailure(String reason) {
                        listener.onCacheFailed(reason);
                    }
                });
    }

    /** Whether the put-or-call code (FIX '0'/'1' or the letter) names the side: puts with put, else calls. */
    private static boolean isSide(char putOrCall, boolean put) {
        char code = Character.toUpperCase(putOrCall);
        return put ? code == 'P' || code == '0' : code == 'C' || code == '1';
    }

    /**
     * The partial contracts of one side (calls, or puts with put) of the row's underlying that
     * are worth resolving: those of the nearest expiry not yet passed.
     */
    static java.util.Collection filterContracts(HedgerController writer, Contract2 underlying, HedgeRow row,
            java.util.Collection partials, boolean put) {
        List<feature.derivatives.DerivativeContract> side = new ArrayList<>();
        int nearest = Integer.MAX_VALUE;
        for (Object o : partials) {
            if (!(o instanceof feature.derivatives.DerivativeContract)) {
                continue;
            }
            feature.derivatives.DerivativeContract contract = (feature.derivatives.DerivativeContract) o;
            if (!isSide(contract.getPutOrCall(), put) || contract.getMaturityDays() < 0) {
                continue;
            }
            side.add(contract);
            nearest = Math.min(nearest, contract.getMaturityDays());
        }
        List<feature.derivatives.DerivativeContract> result = new ArrayList<>();
        for (feature.derivatives.DerivativeContract contract : side) {
            if (contract.getMaturityDays() == nearest) {
                result.add(contract);
            }
        }
        return result;
    }

    /**
     * The option of the side to write on the row, from the resolved definitions: the one whose
     * strike lies nearest the strike of the row's option of that side; when the row has no strike
     * yet, the middle strike of the batch. Null when the batch holds no option of the side.
     */
    static Object selectContract(HedgerController writer, Contract2 underlying, HedgeRow row,
            jsecdef.OrderBatch batch, boolean put) {
        List<jsecdef.DerivativeCacheEntry> side = new ArrayList<>();
        for (jsecdef.DerivativeCacheEntry entry : batch) {
            if (entry != null && isSide(entry.getPutOrCall(), put)) {
                side.add(entry);
            }
        }
        if (side.isEmpty()) {
            return null;
        }
        side.sort(java.util.Comparator.comparingDouble(jsecdef.DerivativeCacheEntry::getStrike));
        HedgeBound bound = put ? row.getPutBound() : row.getCallBound();
        double strike = bound == null || bound.getOption() == null ? 0.0D : bound.getOption().getStrike();
        if (!(strike > 0.0D) || strike == Double.MAX_VALUE) {
            return side.get(side.size() / 2);
        }
        jsecdef.DerivativeCacheEntry best = side.get(0);
        for (jsecdef.DerivativeCacheEntry entry : side) {
            if (Math.abs(entry.getStrike() - strike) < Math.abs(best.getStrike() - strike)) {
                best = entry;
            }
        }
        return best;
    }
}
