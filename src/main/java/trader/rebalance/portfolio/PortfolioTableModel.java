package trader.rebalance.portfolio;

import java.util.HashMap;
import java.util.Map;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jcolumn.Layout;
import feature.indicator.quotedetail.QuoteDetail;
import jcolumn.portfolio.PortfolioTarget;
import trader.common.data.table.PortfolioDataModel;

/**
 * The rebalance table of a panel: the rows of the account's positions and cash with their
 * targets, the targets the user saved and the percentages a vendor model set.
 */
public class PortfolioTableModel extends ConfigGuard {

    private static final long serialVersionUID = 1L;

    /** Why the percentages a vendor model set were dropped. */
    public enum VendorModelPercentagesResetReason {
        USER_MODIFIED_PERCENTAGE,
        MODEL_CHANGED,
        ACCOUNT_CHANGED
    }

    /** Set while the rebalance tables are stopped; the tables' work is skipped then. */
    private static volatile String[] guard;

    private final RebalancePanel panel;
    private final Map<Integer, PortfolioTarget> savedTargets = new HashMap<>();
    private final Map<Integer, PortfolioTarget> vendorTargets = new HashMap<>();
    private final Map<String, PortfolioTarget> currencyTargets = new HashMap<>();
    private VendorModelPercentagesResetReason lastResetReason;
    private PortfolioRebalanceRow parentRow;
    private volatile boolean dynamic = true;
    private volatile boolean primaryViewSelected = true;
    private volatile boolean secondaryViewSelected;

    public PortfolioTableModel(RebalancePanel panel, Layout layout, PortfolioDataModel dataModel) {
        super(layout, null, dataModel);
        this.panel = panel;
        setView(panel);
    }

    /** Null while the rebalance tables run; callers skip their work otherwise. */
    public static String[] guard() {
        return guard;
    }

    /** Same flag as guard, for callers that only test it. */
    public static Object marker() {
        return guard;
    }

    /** Stops (true) or resumes the work of the rebalance tables. */
    public static void setStopped(boolean stopped) {
        guard = stopped ? new String[0] : null;
    }

    static void log(String message) {
        LOG.debug(message);
    }

    static ClientContext clientForAccount() {
        return appContext();
    }

    static ClientContext clientForSettings() {
        return appContext();
    }

    static ClientContext clientForSubscribe() {
        return appContext();
    }

    static ClientContext clientForRequest() {
        return appContext();
    }

    static ClientContext clientForFeatures() {
        return appContext();
    }

    /** The min and max values of the account's positions, by contract id, as the server last sent them. */
    private final Map<Integer, jclient.MinMaxService.Range> minMax = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the values the server sends and shows the rows again with them. */
    private final jclient.MinMaxService.Listener minMaxListener = (accountId, ranges) -> {
        for (jclient.MinMaxService.Range range : ranges) {
            minMax.put(range.getConid(), range);
        }
        javax.swing.SwingUtilities.invokeLater(this::refreshRows);
    };

    static jclient.MinMaxService.Listener minMaxListenerOf(PortfolioTableModel model) {
        return model.minMaxListener;
    }

    /** The min and max value of the contract's position; null before the server sent one. */
    public jclient.MinMaxService.Range getMinMax(int conid) {
        return minMax.get(conid);
    }

    public RebalancePanel getPanel() {
        return panel;
    }

    static RebalancePanel panelOf(PortfolioTableModel model) {
        return model.panel;
    }

    /** The window the table is shown in; null while it is not shown. */
    public java.awt.Window getParentWindow() {
        return panel == null ? null : javax.swing.SwingUtilities.getWindowAncestor(panel);
    }

    /** Dynamic mode recalculates the targets as prices move; static mode keeps them. */
    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
        recalculate();
        updateButtons();
    }

    public boolean isStaticMode() {
        return !dynamic;
    }

    /** Whether the user can edit targets now: the table is loaded and in dynamic mode. */
    public boolean isInteractive() {
        return dynamic && isReady();
    }

    /** Whether the table's data is loaded. */
    public boolean isLoaded() {
        return tableState().isLoaded();
    }

    /** Whether a refresh may be asked for: the data is loaded and not being edited. */
    public boolean canRefresh() {
        return isLoaded() && !tableState().isEditing();
    }

    /** Whether the targets come from a model imported from the marketplace (link or web page). */
    public boolean isMarketplaceModel() {
        return getVendorModelSource() != null
                && getVendorModelSource() != trader.rebalance.vendormodel.VendorFileImporter$ImportSource.FILE;
    }

    /** Shows the rows again with their current values. */
    public void refreshRows() {
        recalculate();
        fireTableDataChanged();
    }

    /** Computes and shows the totals again. */
    public void refreshTotals() {
        updateTotals();
    }

    public void setPrimaryViewSelected(boolean selected) {
        this.primaryViewSelected = selected;
        fireTableDataChanged();
    }

    public boolean isPrimaryViewSelected() {
        return primaryViewSelected;
    }

    public void setSecondaryViewSelected(boolean selected) {
        this.secondaryViewSelected = selected;
        fireTableDataChanged();
    }

    public boolean isSecondaryViewSelected() {
        return secondaryViewSelected;
    }

    /** The row whose children are shown expanded below it; null when none is. */
    public jclient.OrderRow getParentRow() {
        return parentRow;
    }

    public void setParentRow(PortfolioRebalanceRow row) {
        this.parentRow = row;
        fireTableDataChanged();
    }

    /** Keeps the target the user entered for the instrument, so a rebuild shows it again. */
    public void saveTarget(Contract2 instrument, PortfolioTarget target) {
        if (target == null) {
            savedTargets.remove(instrument.getConid());
        } else {
            savedTargets.put(instrument.getConid(), target);
        }
        setModified(true);
    }

    /** The target saved for the instrument; null when none was. */
    public PortfolioTarget getSavedTarget(Contract2 instrument) {
        return savedTargets.get(instrument.getConid());
    }

    /** The target saved for the contract id given as text; null when none was. */
    public PortfolioTarget getSavedTarget(String conid) {
        try {
            return savedTargets.get(Integer.parseInt(conid.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Stands for a contract whose quote was asked for and has no bid or ask. */
    public static final QuoteDetail NO_QUOTE = new QuoteDetail(Double.MAX_VALUE, Double.MAX_VALUE);

    private final Map<String, QuoteDetail> quotes = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<String> blockedCurrencies = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final RebalanceTotals totals = new RebalanceTotals(this::updateTotals);
    private volatile boolean nlvMode = true;

    /** The bid and ask of the contract id given as text, kept until clearCached; NO_QUOTE when it has none. */
    public QuoteDetail getQuote(String conid) {
        return quotes.computeIfAbsent(conid, key -> {
            Contract2 contract;
            try {
                contract = appContext().getContracts().getContract(Integer.parseInt(key.trim()));
            } catch (NumberFormatException e) {
                return NO_QUOTE;
            }
            if (Contract2.isEmpty(contract) || contract.getRecord() == null) {
                return NO_QUOTE;
            }
            double bid = contract.getRecord().getBid();
            double ask = contract.getRecord().getAsk();
            boolean hasBid = bid > 0 && bid != Double.MAX_VALUE;
            boolean hasAsk = ask > 0 && ask != Double.MAX_VALUE;
            return hasBid || hasAsk ? new QuoteDetail(hasBid ? bid : 0, hasAsk ? ask : 0) : NO_QUOTE;
        });
    }

    /** Drops the kept quote of the contract, so the next getQuote reads it again. */
    public void clearCached(int conid) {
        quotes.remove(String.valueOf(conid));
    }

    /** Whether the rows keep their percent of the net liquidation value. */
    public boolean isNlvMode() {
        return nlvMode;
    }

    public void setNlvMode(boolean nlvMode) {
        this.nlvMode = nlvMode;
        recalculate();
    }

    /** Whether rounding and notification of the rows wait until the data is loaded. */
    public boolean isDeferred() {
        return !isLoaded();
    }

    /** Marks a currency as blocked (or not) for new positions of the account. */
    public void setBlocked(String currency, boolean blocked) {
        if (blocked) {
            blockedCurrencies.add(currency);
        } else {
            blockedCurrencies.remove(currency);
        }
    }

    /** Whether the currency is blocked for new positions. */
    public boolean isBlocked(String currency) {
        return currency != null && blockedCurrencies.contains(currency);
    }

    /** Whether a target may be set for the contract: it can be traded and has not expired. */
    public boolean isTargetAllowed(Contract2 instrument) {
        return instrument != null && instrument.isTradable() && !instrument.isExpired();
    }

    /** Whether the contract's target cell may be edited now. */
    public boolean isEditable(Contract2 instrument) {
        return isInteractive() && !Contract2.isEmpty(instrument);
    }

    /** Whether the account may trade. */
    public boolean isAccountAllowed(AccountSpec account) {
        return account != null && account.hasTradingPermission();
    }

    /** The net liquidation value the rows' percents refer to. */
    public double getTotalNlv() {
        return getNlv();
    }

    /** The table's running totals. */
    public RebalanceTotals getRebalanceView() {
        return totals;
    }

    /** The rebalance the table belongs to. */
    public trader.rebalance.RebalanceManager getRebalanceManager() {
        return panel == null ? null : panel.getController();
    }

    /** The model of a row changed: the rows and buttons are shown again. */
    public void fireModelChanged() {
        fireTableDataChanged();
        updateButtons();
    }

    /** The first row that matches; null when none does. */
    public PortfolioRebalanceRow findRow(java.util.function.Predicate<PortfolioRebalanceRow> test) {
        for (int i = 0; i < getRowCount(); i++) {
            PortfolioRebalanceRow row = getRowAt(i);
            if (row != null && test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the table, as the snapshot and sync tasks read them; changes go through the table. */
    public final class RowModel implements jtable.basic.RowCollection<PortfolioRebalanceRow> {
        private jtable.basic.RowCollection<PortfolioRebalanceRow> rows() {
            return PortfolioTableModel.this.rows();
        }

        @Override
        public PortfolioRebalanceRow get(int index) {
            return rows().get(index);
        }

        @Override
        public int size() {
            return rows().size();
        }

        @Override
        public boolean contains(Object element) {
            return rows().contains(element);
        }

        @Override
        public int indexOf(Object element) {
            return rows().indexOf(element);
        }

        @Override
        public void clear() {
            clearRows();
        }

        @Override
        public int addRow(PortfolioRebalanceRow row) {
            return PortfolioTableModel.this.addRow(row);
        }

        @Override
        public int insertRow(int index, PortfolioRebalanceRow row) {
            PortfolioTableModel.this.insertRow(index, row);
            return rows().indexOf(row);
        }

        @Override
        public PortfolioRebalanceRow remove(int index) {
            PortfolioRebalanceRow row = rows().get(index);
            removeRow(row);
            return row;
        }

        @Override
        public boolean remove(Object element) {
            return removeRow(element);
        }

        @Override
        public java.util.List<PortfolioRebalanceRow> getUnmodifiableRows() {
            return rows().getUnmodifiableRows();
        }

        @Override
        public java.util.Iterator<PortfolioRebalanceRow> iterator() {
            return getUnmodifiableRows().iterator();
        }

        /** Shows the rows again. */
        public void refresh() {
            fireTableDataChanged();
        }
    }

    /** Contract ids whose position updates were posted and not yet applied; views wait for none to be left. */
    final java.util.Set<Integer> pendingUpdates = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Notes a posted position update of the contract. */
    void markPending(int conid) {
        pendingUpdates.add(conid);
    }

    /** The contract's posted position update was applied. */
    void clearPending(int conid) {
        pendingUpdates.remove(conid);
    }

    private final RowModel rowModel = new RowModel();
    private jtable.layout.LayoutTableView<RebalanceTotals> totalModel;

    @Override
    public RowModel getRowModel() {
        return rowModel;
    }

    /** The model of the total table: one row, the running totals, under the table's layout. */
    public synchronized jtable.layout.LayoutTableView<RebalanceTotals> getTotalModel() {
        if (totalModel == null) {
            totalModel = new jtable.layout.LayoutTableView<>(getLayout(), getResizeStrategy(), false);
            totalModel.addRow(totals);
        }
        return totalModel;
    }

    /**
     * The held quantity of the contract changed: its row computes its values again. A contract
     * without a row gets one when add is set and something is held. The totals follow unless
     * deferTotals is set.
     */
    public void updatePosition(int conid, jutils.Quantity position, boolean add, boolean deferTotals) {
        PortfolioRebalanceRow row = findRow(r -> r.getInstrument().getConid() == conid);
        if (row == null) {
            if (!add || !jutils.Quantity.isNonZero(position)) {
                return;
            }
            Contract2 contract = appContext().getContracts().getContract(conid);
            if (Contract2.isEmpty(contract)) {
                return;
            }
            row = new PortfolioRebalanceRow(this, contract, null, null);
            addRow(row);
        }
        row.refreshValues(true);
        if (!deferTotals) {
            refreshTotals();
        }
        fireTableDataChanged();
    }

    /** Gives the contract a row of its own, held or not; a contract that has one keeps it. */
    public void addContract(Contract2 contract) {
        if (Contract2.isEmpty(contract)
                || findRow(r -> r.getInstrument().getConid() == contract.getConid()) != null) {
            return;
        }
        PortfolioRebalanceRow row = new PortfolioRebalanceRow(this, contract, null, null);
        addRow(row);
        row.refreshValues(true);
        refreshTotals();
        fireTableDataChanged();
    }

    /** Drops the rows and builds them again from the positions, with fresh quotes and totals. */
    public void rebuildRows() {
        quotes.clear();
        totals.reset();
        resetRows(this);
    }

    /** Takes the percentages a vendor model gives, by contract id. */
    public void setVendorModelPercentages(Map<Integer, PortfolioTarget> targets) {
        vendorTargets.clear();
        vendorTargets.putAll(targets);
        lastResetReason = null;
        fireTableDataChanged();
    }

    public boolean hasVendorModelPercentages() {
        return !vendorTargets.isEmpty();
    }

    /** Whether the target is the one the vendor model gave the row, or no vendor model is set. */
    public boolean matchesVendorModel(RebalanceRow row, PortfolioTarget target) {
        if (vendorTargets.isEmpty() || !(row instanceof PortfolioRebalanceRow)) {
            return true;
        }
        PortfolioTarget vendor = vendorTargets.get(((PortfolioRebalanceRow) row).getInstrument().getConid());
        return vendor == null ? target == null : vendor.equals(target);
    }

    /** Drops the vendor model percentages, e.g. once the user changed a target. */
    public void resetVendorModelPercentages(VendorModelPercentagesResetReason reason) {
        if (vendorTargets.isEmpty()) {
            return;
        }
        vendorTargets.clear();
        lastResetReason = reason;
        LOG.debug("vendor model percentages reset: {}", reason);
        updateButtons();
    }

    public void resetPercentages(VendorModelPercentagesResetReason reason) {
        resetVendorModelPercentages(reason);
    }

    /** Why the vendor model percentages were last dropped; null while they apply. */
    public VendorModelPercentagesResetReason getLastResetReason() {
        return lastResetReason;
    }

    /** Takes the imported vendor model's percentages as the vendor model targets of the rows. */
    @Override
    public void onVendorModelImported(String modelName, trader.rebalance.vendormodel.VendorModelCurrencyRowData currency,
            java.util.List<trader.rebalance.vendormodel.VendorModelContractRowData> rows, AccountSpec account,
            trader.rebalance.vendormodel.VendorFileImporter$ImportSource source) {
        super.onVendorModelImported(modelName, currency, rows, account, source);
        Map<Integer, PortfolioTarget> targets = new HashMap<>();
        if (rows != null) {
            for (trader.rebalance.vendormodel.VendorModelContractRowData row : rows) {
                if (row.isValid()) {
                    targets.put(row.getConid(), row.getPercent());
                }
            }
        }
        setVendorModelPercentages(targets);
    }

    /** A percent rounded half-up to two decimals; Double.MAX_VALUE when it is not a number. */
    public double normalizePercent(double percent) {
        if (Double.isNaN(percent) || Double.isInfinite(percent) || percent == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return java.math.BigDecimal.valueOf(percent).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** The net liquidation value the table's percents refer to. */
    public double getNetValueTotal() {
        return getNlv();
    }

    /** Keeps the target the user set for a cash currency. */
    public void setPercent(String currency, PortfolioTarget target) {
        if (target == null) {
            currencyTargets.remove(currency);
        } else {
            currencyTargets.put(currency, target);
        }
        setModified(true);
        fireTableDataChanged();
    }

    /** The targets kept for the cash currencies, by currency. */
    public Map<String, PortfolioTarget> getRebalanceTargets() {
        return new HashMap<>(currencyTargets);
    }

    /** The target among the targets for the currency; null when none is. */
    public PortfolioTarget findPercent(Map<String, PortfolioTarget> targets, String currency) {
        return targets == null || currency == null ? null : targets.get(currency);
    }

    /** Whether the currency's target cell may be edited now: the table takes edits and the currency is not blocked. */
    public boolean isTargetEditable(String currency) {
        return isInteractive() && !isBlocked(currency);
    }

    /** Whether a target may be set for the currency: it is not blocked for the account. */
    public boolean isTargetAllowed(String currency) {
        return currency != null && !isBlocked(currency);
    }

    /** Whether the currency can take a nonzero target: the table holds it. */
    public boolean isTargetable(String currency) {
        return currency != null && getCurrencies().contains(currency);
    }

    /**
     * Takes the target a cash row was given. While vendor model percentages apply, a change the
     * user makes is refused, so the caller drops them.
     */
    public boolean applyPercent(CurrencyRebalanceRow row, PortfolioTarget target) {
        if (hasVendorModelPercentages()) {
            return false;
        }
        setPercent(row.getCurrencyName(), target);
        return true;
    }

    /** The rate of the currency in the base currency as a quote (last and close); null without a rate. */
    public QuoteDetail quoteDetailFor(String currency) {
        double rate = getContext().getBalanceService().getRateFor(currency);
        return rate > 0 && rate != Double.MAX_VALUE ? new QuoteDetail(rate, rate) : null;
    }

    /** The rebalance the table belongs to. */
    public trader.rebalance.RebalanceManager getRebalancer() {
        return getRebalanceManager();
    }

    /** The balances of the account the table shows, with its base currency. */
    public trader.cm.BalanceService getEntry() {
        return getContext().getBalanceService();
    }

    /** The target set for a cash currency; null when none is. */
    public PortfolioTarget getPercent(String currency) {
        return currencyTargets.get(currency);
    }

    /** A row's target changed: the table is modified and the row is shown again. */
    public void onTargetChanged(PortfolioRebalanceRow row, PortfolioTarget target) {
        setModified(true);
        fireRowUpdated(row);
    }

    /** The account the orders of the table go to. */
    public AccountSpec getTargetAccount() {
        return getAccountSpec();
    }
}
