/*
 * Mirrors rows that the user toggles in selection tables into a PortfolioShortfall performance
 * view. Toggle events are deferred through the client's invokeLater and then loaded or unloaded.
 * Cell rows add or subtract a computed value stored under the row key. Contract rows store a
 * portfolio position, a combo position or a simulated test-trade order in per-contract maps. After
 * each contract change, refreshPosition merges every record touching that contract (its own
 * position, its test trade, and matching legs of stored combos) into one quantity, average price
 * and value for the view. Listeners registered in the constructor must be released by calling
 * destroy.
 */
package feature.performance;

import feature.activitymonitor.ui.AlgoHintState;
import feature.activitymonitor.ui.LocationList;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionService;
import feature.evrule.EvRule;
import feature.selector.TristateCheckBox$State;

import ia.ExerciseRules;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.event.ChangeListener;

import jclient.CellValue;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jcolumn.AbstractPositionColumn;
import jcolumn.portfolio.PositionValueColumn;
import jcolumn.portfolio.PositionView;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import talrenex.AccountTradingSummary;
import talrenex.ContractPositionGroup;
import talrenex.calc.CalcResult;

import cybezo.SubscriptionService;

import jtable.basic.RowCollection;
import jtable.row.BaseRowTable;
import jtable.row.PositionCalculator;
import jtable.row.ToggleSelectionEvent;
import jtable.row.ToggleSelectionListener;
import jtable.row.ToggleSelectionModel$Source;

import jutils.Quantity;
import jutils.StringUtils;

import feature.performance.portfolio.PortfolioShortfall;

import portfolio.PortfolioChangeEvent$EventType;
import portfolio.PortfolioPosition;
import portfolio.PortfolioUpdateEvent;

import twslaunch.trader.common.Disposable;

/**
 * Listens for toggle selections and portfolio changes, and pushes merged per-contract totals and
 * per-row values into the shortfall view; it is Disposable because it registers listeners on
 * shared services.
 */
public class PerformanceTracker implements ToggleSelectionListener, Disposable {
    /**
     * Receives every result; the tracker only adds, updates, clears or marks entries in it and
     * never reads back.
     */
    private final PortfolioShortfall portfolio;
    /**
     * Single-contract positions loaded from PERFORMANCE_PORTFOLIO rows; an entry is stored only
     * after isValidRecord accepts it.
     */
    private final Map<Contract2, PerformanceRecord> recordsByContract = new HashMap<Contract2, PerformanceRecord>();
    /**
     * Combo positions loaded from portfolio rows, keyed by combo contract; refreshPosition also
     * scans them for legs of any single contract.
     */
    private final Map<Contract2, ComboPosition> comboPositions = new HashMap<Contract2, ComboPosition>();
    /**
     * Test-trade data per contract; every entry's order carries positionObserver until the
     * contract is unloaded or destroy runs.
     */
    private final Map<Contract2, PerformanceData> tradeData = new HashMap<Contract2, PerformanceData>();
    /**
     * Combo positions of combo test trades, kept beside tradeData so refreshPosition can read
     * their legs; invalid ones mark their contract unavailable on each refresh.
     */
    private final Map<Contract2, ComboPosition> pendingCombos = new HashMap<Contract2, ComboPosition>();
    /**
     * Remembers the value added for each cell row key so that unloading subtracts exactly the
     * amount that was added, even if the row's data has changed since.
     */
    private final Map<String, Double> valuesBySymbol = new HashMap<String, Double>();
    private final Observer positionObserver = new PositionObserver(this);
    private final SelectionChangeListener selectionListener = new SelectionChangeListener(this);
    /**
     * Source of the account spec used for portfolio loads; accountSpec() falls back to
     * AccountSpec.DEFAULT when this is null.
     */
    private AlgoHintState selection;
    /**
     * Set once a group row has loaded its children; while set, loading a plain cell row adds
     * nothing and a group row does not load its children again, because loadChildRows has already
     * added those values.
     */
    private boolean updating;
    /**
     * Set by deselectChildren; while set, unloading a group row skips unloadChildRows.
     */
    private boolean reloading;

    private static ClientContext app() {
        return ClientContext.getInstance();
    }

    /**
     * Read fresh from settings on every call, so a change to the combo aggregation applies to the
     * next record built, not to records already stored.
     */
    private static ComboPositionAggregation aggregation() {
        return app().getSettings().getPortfolioSettings().getComboAggregation();
    }

    private static ComboPositionService positionService() {
        return app().getServices().getComboPositionService();
    }

    /**
     * Registers selectionListener with the portfolio and, only when the combo portfolio feature is
     * on, with the combo position service; destroy releases both under the same feature test.
     */
    public PerformanceTracker(PortfolioShortfall portfolio) {
        this.selection = AlgoHintState.DEFAULT;
        this.updating = false;
        this.reloading = false;
        this.portfolio = portfolio;
        PortfolioType.IB.portfolio().addPortfolioListener(this.selectionListener);
        if (app().getFeatures().isComboPortfolioEnabled()) {
            positionService().addChangeListener(this.selectionListener);
        }
    }

    @Override
    public void onToggleSelection(ToggleSelectionEvent event) {
        // Loading is not done inside the listener call; a SelectionUpdateTask for this event is
        // queued on the client's invokeLater.
        app().invokeLater(new SelectionUpdateTask(this, event));
    }

    /**
     * Dispatches a selected row: cell rows go to loadRow, LocationList rows and invalid contracts
     * are ignored, and other rows are stored according to the event source before the contract's
     * totals are refreshed.
     */
    private void loadPerformance(ToggleSelectionEvent event) {
        final OrderRow orderRow = event.getRow();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final ToggleSelectionModel$Source source = event.getSource();
        final Contract2 contract = event.getContract();
        if (orderRow.isCellRow()) {
            this.loadRow(source, (CellValue) orderRow);
            return;
        }
        // LocationList rows contribute nothing.
        if (orderRow instanceof LocationList) {

        } else {
            if (Contract2.isInvalid(contract)) {

            } else {
                final Order masterOrder = orderRow.getOrder();
                if (source == ToggleSelectionModel$Source.PERFORMANCE_PORTFOLIO) {
                    final AccountSpec accountSpec = this.accountSpec();
                    // With "all accounts" or the client's currently selected account, the position
                    // comes from the portfolio by conid; with another account, combos come from
                    // the combo position service and single contracts from that account's trading
                    // summary.
                    boolean portfolioTrades = AccountSpec.isAllAccounts(accountSpec);
                    if (portfolioTrades || accountSpec.equals(app().getSelectedAccount())) {
                        final PortfolioPosition position = PortfolioType.IB.portfolio().getPosition(contract.getConid());
                        if (position != null) {
                            if (position.isCombo()) {
                                final ComboPosition comboPosition = new ComboPosition((feature.combo.position.ComboPosition) position);
                                // A combo that fails its own validity check marks the contract
                                // unavailable in the view instead of being stored.
                                if (comboPosition.isValid()) {
                                    this.comboPositions.put(contract, comboPosition);
                                } else {
                                    this.portfolio.markUnavailable(contract);
                                }
                            } else {
                                final PerformanceRecord record = this.createRecord(contract, position);
                                // The record's quantity must be non-zero and its price and value
                                // must pass the price and amount checks before it is kept.
                                if (isValidRecord(record.getQuantity(), record.getPrice(), record.getValue())) {
                                    this.recordsByContract.put(contract, record);
                                } else {
                                    this.portfolio.markUnavailable(contract);
                                }
                            }
                        }
                    } else if (contract.isCombo()) {
                        // If the combo service has not loaded yet, nothing is stored, but
                        // refreshPosition below still runs for the contract.
                        if (positionService().isLoaded()) {
                            final feature.combo.position.ComboPosition combo = positionService().getComboPosition(accountSpec, contract, PositionView.PORTFOLIO);
                            if (combo != null && combo.isCombo()) {
                                final ComboPosition comboPosition2 = new ComboPosition(combo);
                                if (comboPosition2.isValid()) {
                                    this.comboPositions.put(contract, comboPosition2);
                                } else {
                                    this.portfolio.markUnavailable(contract);
                                }
                            }
                        }
                    } else {
                        final AccountTradingSummary summary = PositionCalculator.getAccountSummary(accountSpec);
                        if (summary != null) {
                            final Quantity position = summary.getPosition(contract.getConid());
                            if (StringUtils.isPresent(position)) {
                                final feature.evrule.Valuation summaryRule = PositionCalculator.evaluatePosition(jclient.Instrument.of(contract), jclient.Instrument.of(SubscriptionService.resolve(contract)), position);
                                final CalcResult optionPnl = summary.calculate(contract, ComboPositionAggregation.NONE);
                                // The summary's result falls back to Double.MAX_VALUE when null or
                                // undefined; it fills the record's price slot and evValue fills
                                // the value slot, the same argument order that createRecord uses.
                                final double optionValue = (optionPnl == null || optionPnl.isUndefined()) ? Double.MAX_VALUE : optionPnl.getValue();
                                final double evValue = (summaryRule != null) ? summaryRule.getValue() : Double.MAX_VALUE;
                                final PerformanceRecord record2 = new PerformanceRecord(contract, position, optionValue, evValue);
                                if (isValidRecord(record2.getQuantity(), record2.getPrice(), record2.getValue())) {
                                    this.recordsByContract.put(contract, record2);
                                } else {
                                    this.portfolio.markUnavailable(contract);
                                }
                            }
                        }
                    }
                } else if (source == ToggleSelectionModel$Source.PERFORMANCE_TEST_TRADES && !Order.isInvalid(masterOrder)) {
                    final PerformanceData data = this.createTradeData(contract, masterOrder);
                    this.tradeData.put(contract, data);
                    if (data.isCombo()) {
                        this.pendingCombos.put(contract, data.getComboPosition());
                    }
                    // Attaching positionObserver makes later changes to this order reach the
                    // tracker; unloadPerformance and destroy detach it again.
                    orderRow.getOrder().addObserver(this.positionObserver);
                } else {
                    StringUtils.warn("unknown performance data source %s", source);
                }
                // Runs for every source, even when nothing was stored, so the view always shows
                // totals built from the current maps.
                refreshPosition(contract);
            }
        }
    }

    /**
     * Builds a record from a portfolio position. For ExerciseRules positions the price is
     * calcAveragePrice over the contract's position group; otherwise it is the average cost. In
     * both cases the value is the market value, and any undefined result becomes Double.MAX_VALUE.
     */
    private PerformanceRecord createRecord(final Contract2 contract, final PortfolioPosition position) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        if (position instanceof ExerciseRules) {
            final CalcResult marketValue = new CalcResult(position.getMarketValue(aggregation()));
            final double exerciseValue = ((ExerciseRules) position).calcAveragePrice(aggregation(), ContractPositionGroup.forContract(contract));
            return new PerformanceRecord(contract, position.getQuantity(aggregation()), exerciseValue, (marketValue != null && !marketValue.isUndefined()) ? marketValue.getValue() : Double.MAX_VALUE);
        }
        final CalcResult marketValue = new CalcResult(position.getMarketValue(aggregation()));
        final CalcResult averageCost = position.getAverageCost(aggregation());
        return new PerformanceRecord(contract, position.getQuantity(aggregation()), (averageCost != null && !averageCost.isUndefined()) ? averageCost.getValue() : Double.MAX_VALUE, (marketValue != null && !marketValue.isUndefined()) ? marketValue.getValue() : Double.MAX_VALUE);
    }

    /**
     * Builds test-trade data. A combo contract gets a new empty ComboPosition. Otherwise the order
     * size is signed by side: size 100 gives +100 for side 49 and -100 for any other side. The
     * evaluation uses the contract's VALUE_POSITION price when it is set, and the order price
     * otherwise. The record's price is always the order price.
     */
    private PerformanceData createTradeData(final Contract2 contract, final Order order) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        Quantity position = null;
        if (contract.isCombo()) {
            final ComboPosition combo = new ComboPosition();
            return new PerformanceData(this, order, contract, combo);
        }
        // side code 49 ('1') keeps the order size as is, any other side negates it
        if (order.getSide() == 49) {
            position = order.getSize().toQuantity();
        } else {
            position = order.getSize().toQuantity().negate();
        }
        final double price = contract.getPriceRecord().getPrice(jclient.Record.PriceUsage.VALUE_POSITION);
        final double unitPrice = StringUtils.isSet(price) ? price : order.getPrice();
        final EvRule rule = PositionCalculator.evaluateOrder(contract, position, unitPrice);
        final PerformanceRecord record = new PerformanceRecord(contract, position, order.getPrice(), rule.getValue());
        return new PerformanceData(this, order, record);
    }

    /**
     * Mirrors loadPerformance. The contract is first removed from the view, then the entries for
     * this source are dropped, and refreshPosition rebuilds the contract from whatever records
     * remain, such as a portfolio position after its test trade is unloaded.
     */
    private void unloadPerformance(final ToggleSelectionEvent event) {
        final OrderRow orderRow = event.getRow();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final ToggleSelectionModel$Source source = event.getSource();
        final Contract2 contract = event.getContract();
        if (orderRow.isCellRow()) {
            this.unloadRow(source, (CellValue) orderRow);
            return;
        }
        if (orderRow instanceof LocationList) {

        } else {
            if (Contract2.isInvalid(contract)) {

            } else {
                this.portfolio.removeContract(contract);
                if (source == ToggleSelectionModel$Source.PERFORMANCE_PORTFOLIO) {
                    this.comboPositions.remove(contract);
                    this.recordsByContract.remove(contract);
                } else if (source == ToggleSelectionModel$Source.PERFORMANCE_TEST_TRADES) {
                    // remove returns the stored entry so that its observer can be detached; the
                    // result is null when the contract was never loaded as a test trade.
                    final PerformanceData data = this.tradeData.remove(contract);
                    if (data != null) {
                        data.getOrder().deleteObserver(this.positionObserver);
                        if (data.isCombo()) {
                            this.pendingCombos.remove(contract);
                        }
                    }
                } else {
                    StringUtils.warn("unknown performance data source %s", source);
                }
                refreshPosition(contract);
            }
        }
    }

    /**
     * A plain cell row stores its computed value under its key and adds it to the view, but only
     * while no group load is active.
     */
    private void loadRow(final ToggleSelectionModel$Source source, final CellValue node) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        // a group row selects its children instead of adding a value of its own
        if (node.isGroup()) {
            if (!this.updating) {
                this.loadChildRows(node);
            }
        } else if (this.updating) {

        } else {
            // The unit value is computed first and passed to computeValue; both numbers go to the
            // view, but only the computed value is remembered for removal.
            final double unitValue = PositionCalculator.getUnitValue(node);
            final double subRushRisk = PositionValueColumn.computeValue(node, unitValue);
            this.valuesBySymbol.put(node.getKey(), subRushRisk);
            this.portfolio.addRowValue(node.getKey(), unitValue, subRushRisk);
        }
    }

    /**
     * Adds each direct non-group CellValue child and marks it SELECTED in the child table.
     * Non-CellValue rows are skipped and nested group children are not descended into. Afterwards
     * updating is set and reloading cleared.
     */
    private void loadChildRows(final CellValue node) {
        final BaseRowTable childTable = node.getTable();
        final RowCollection childNodes = childTable.getRows();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        for (final Object obj : childNodes) {
            if (!(obj instanceof CellValue)) {
                continue;
            }
            final CellValue childNode = (CellValue) obj;
            if (!childNode.isGroup()) {
                final double unitValue = PositionCalculator.getUnitValue(childNode);
                final double value = PositionValueColumn.computeValue(childNode, unitValue);
                this.valuesBySymbol.put(childNode.getKey(), value);
                this.portfolio.addRowValue(childNode.getKey(), unitValue, value);
                childTable.getSelectionModel().setState(childNode, TristateCheckBox$State.SELECTED);
            }
            if (args == null) {
                break;
            }
        }
        this.updating = true;
        this.reloading = false;
    }

    /**
     * Subtracts the row's own stored value first. An unselected group row then unloads its
     * children unless reloading is set; otherwise, when a group load is active, the first group
     * child is deselected. The updating flag is cleared on every path. For example, selecting a
     * group sets updating, and unselecting it with reloading false subtracts every child and
     * clears updating.
     */
    private void unloadRow(final ToggleSelectionModel$Source source, final CellValue node) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final Double volatility = this.valuesBySymbol.remove(node.getKey());
        if (volatility != null) {
            this.portfolio.removeRowValue(node.getKey(), volatility);
        }
        if (node.isGroup()) {
            if (!this.reloading) {
                this.unloadChildRows(node);
                this.updating = false;
                return;
            }
        }
        if (this.updating) {
            this.deselectChildren(node);
        }
        this.updating = false;
    }

    /**
     * Subtracts the value stored for each child when it was added.
     */
    private void unloadChildRows(final CellValue node) {
        final BaseRowTable childTable = node.getTable();
        final RowCollection childNodes = childTable.getRows();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        for (final Object obj : childNodes) {
            if (!(obj instanceof CellValue)) {
                continue;
            }
            final CellValue childNode = (CellValue) obj;
            if (!childNode.isGroup()) {
                final Double value = this.valuesBySymbol.remove(childNode.getKey());
                if (value != null) {
                    this.portfolio.removeRowValue(childNode.getKey(), value);
                }
                childTable.getSelectionModel().setState(childNode, TristateCheckBox$State.NOT_SELECTED);
            }
            if (args == null) {
                break;
            }
        }
    }

    /**
     * Sets reloading after deselecting, so that a later group unload skips unloadChildRows.
     */
    private void deselectChildren(final CellValue node) {
        final BaseRowTable childTable = node.getTable();
        final RowCollection childNodes = childTable.getRows();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        for (final Object obj : childNodes) {
            if (!(obj instanceof CellValue)) {
                continue;
            }
            final CellValue childNode = (CellValue) obj;
            // only the first group child is deselected
            if (childNode.isGroup()) {
                childTable.getSelectionModel().setState(childNode, TristateCheckBox$State.NOT_SELECTED);
                this.reloading = true;
                return;
            }
            if (args == null) {
                break;
            }
        }
    }

    /**
     * Non-combo contracts merge their own position, their non-combo test trade and every matching
     * leg of stored and pending combos. Basis is the sum of price × quantity × multiplier. For
     * example, records of 100 at 10 and -40 at 12 with multiplier 1 give a basis of 520 and a
     * quantity of 60, so the average price is 520 / 60 ≈ 8.667. Values are summed as they are.
     */
    private void refreshPosition(final Contract2 contract) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        if (!contract.isCombo()) {
            Quantity totalPosition = Quantity.ZERO;
            double totalBasis = 0.0;
            double totalValue = 0.0;
            final List<PerformanceRecord> records = new ArrayList<PerformanceRecord>();
            final PerformanceRecord nativePosition = this.recordsByContract.get(contract);
            if (nativePosition != null) {
                records.add(nativePosition);
            }
            final PerformanceData tradeData = this.tradeData.get(contract);
            if (tradeData != null) {
                final boolean isCombo = tradeData.isCombo();
                if (!isCombo) {
                    records.add(tradeData.getRecord());
                }
            }
            for (final ComboPosition combo : this.comboPositions.values()) {
                final PerformanceRecord legRecord = combo.getLegRecord(contract.getConid());
                if (legRecord != null) {
                    records.add(legRecord);
                }
                if (args == null) {
                    break;
                }
            }
            // A pending combo that is not valid marks its own contract unavailable and adds no leg
            // record.
            for (final ComboPosition combo : this.pendingCombos.values()) {
                final boolean combo2 = combo.isValid();
                if (!combo2) {
                    this.portfolio.markUnavailable(combo.getContract());
                    continue;
                }
                final PerformanceRecord legRecord = combo.getLegRecord(contract.getConid());
                if (legRecord != null) {
                    records.add(legRecord);
                }
                if (args == null) {
                    break;
                }
            }
            for (final PerformanceRecord record : records) {
                totalPosition = totalPosition.add(record.getQuantity());
                // When the contract's price magnifier is not 1, each record price is passed
                // through a PriceConverter built with that magnifier before it is weighted.
                final boolean isCombo2 = contract.getPriceMagnifier() != 1;
                final double subValue = isCombo2 ? new jclient.PriceConverter(contract.getPriceMagnifier()).convert(record.getPrice().doubleValue()) : record.getPrice().doubleValue();
                totalBasis += subValue * record.getQuantity().doubleValue() * contract.getMultiplier();
                totalValue += record.getValue();
                if (args == null) {
                    break;
                }
            }
            // A non-zero total with a set basis is sent as an update; a zero total is sent as
            // zeros and then cleared. A non-zero total whose basis is not set sends nothing.
            if (Quantity.isNonZero(totalPosition) && StringUtils.isSet(totalBasis)) {
                // quantity-weighted average price per unit
                final double newBasis = totalBasis / totalPosition.doubleValue() / contract.getMultiplier();
                this.portfolio.updatePosition(contract, totalPosition, newBasis, totalValue);
            } else if (Quantity.isZero(totalPosition)) {
                this.portfolio.updatePosition(contract, Quantity.ZERO, 0.0, 0.0);
                this.portfolio.clearPosition(contract);
            }
        } else {
            // Combo contracts have no totals of their own; their legs are refreshed instead.
            this.refreshComboLegs(contract);
        }
    }

    /**
     * Refreshes each leg contract of the combo definition that is valid; a contract without a
     * definition refreshes nothing.
     */
    private void refreshComboLegs(final Contract2 contract) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final ComboDefinition definition = contract.getComboDefinition();
        if (definition != null) {
            for (final ComboLeg leg : definition.getLegs()) {
                if (!Contract2.isInvalid(leg.getContract())) {
                    this.refreshPosition(leg.getContract());
                }
                if (args == null) {
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds test-trade data after an order change. When runtime args are present, only orders
     * whose contract is valid and already held in tradeData are rebuilt, and the new data replaces
     * both the tradeData entry and any pending combo before the refresh.
     */
    private void onTradeData(final Order order) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final Contract2 contract = order.getContract();
        boolean needsUpdate = Contract2.isInvalid(contract);
        if (args != null) {
            if (needsUpdate) {
                return;
            }
            needsUpdate = this.tradeData.containsKey(contract);
        }
        if (!needsUpdate) {
            return;
        }
        final PerformanceData data = this.createTradeData(contract, order);
        if (args != null) {
            this.tradeData.put(contract, data);
            if (data.isCombo()) {
                this.pendingCombos.put(contract, data.getComboPosition());
            }
        }
        this.refreshPosition(contract);
    }

    /**
     * Protected so that a subclass can widen which portfolio events count as modifications.
     */
    protected boolean isModifyEvent(final PortfolioUpdateEvent event) {
        return event.getType() == PortfolioChangeEvent$EventType.s_MODIFY;
    }

    /**
     * Handles portfolio updates for contracts that are already loaded. A null position maps to
     * Contract2.priceKey. Only modify events are handled, and only for contracts held in
     * comboPositions or recordsByContract; others are ignored.
     */
    private void onPortfolioChange(final PortfolioUpdateEvent event) {
        final PortfolioPosition position = event.getPosition();
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        final Contract2 contract = (position == null) ? Contract2.priceKey : position.getContract();
        if (!Contract2.isInvalid(contract)) {
            if (!this.isModifyEvent(event)) {
                return;
            }
            boolean needsUpdate = this.comboPositions.containsKey(contract);
            if (!needsUpdate && !this.recordsByContract.containsKey(contract)) {
                return;
            }
            // A combo position replaces the stored combo without the validity check used at load.
            // A single position is kept only while its quantity is non-zero and is otherwise
            // dropped, so that its quantity leaves the totals.
            needsUpdate = position.isCombo();
            if (needsUpdate) {
                final ComboPosition comboPosition = new ComboPosition((feature.combo.position.ComboPosition) position);
                this.comboPositions.put(contract, comboPosition);
                this.refreshPosition(contract);
                return;
            } else {
                final PerformanceRecord record = this.createRecord(contract, position);
                if (Quantity.isNonZero(record.getQuantity())) {
                    this.recordsByContract.put(contract, record);
                } else {
                    this.recordsByContract.remove(contract);
                }
            }
            this.refreshPosition(contract);
        }
    }

    /**
     * Replaces the selection used by later portfolio loads; records already stored are not
     * reloaded.
     */
    public void setSelection(final AlgoHintState selection) {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        if (args == null || !StringUtils.areEqual(this.selection, selection)) {
            this.selection = selection;
        }
    }

    /**
     * Gives the account whose positions portfolio loads read.
     */
    private AccountSpec accountSpec() {
        final String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        if (this.selection == null) {
            return AccountSpec.DEFAULT;
        }
        return this.selection.getAccountSpec();
    }

    /**
     * Observers on test-trade orders still loaded are detached here as well.
     */
    @Override
    public void destroy() {
        // Each test-trade order still loaded has positionObserver removed before the portfolio and
        // combo service listeners are released, the latter only under the same feature test as the
        // constructor.
        for (final PerformanceData data : this.tradeData.values()) {
            data.getOrder().deleteObserver(this.positionObserver);
        }
        PortfolioType.IB.portfolio().removePortfolioListener(this.selectionListener);
        if (app().getFeatures().isComboPortfolioEnabled()) {
            positionService().removeChangeListener(this.selectionListener);
        }
    }

    /** Applies a toggled selection: a selected row is loaded, an unselected one unloaded. */
    static void applySelection(final PerformanceTracker tracker, final ToggleSelectionEvent event) {
        if (event.getType() == jtable.row.ToggleSelectionEvent$Type.SELECTED) {
            tracker.loadPerformance(event);
        } else if (event.getType() == jtable.row.ToggleSelectionEvent$Type.UNSELECTED) {
            tracker.unloadPerformance(event);
        }
    }

    /** A test-trade order changed: its trade data is rebuilt. */
    static void orderChanged(final PerformanceTracker tracker, final Order order) {
        tracker.onTradeData(order);
    }

    /** A portfolio position changed. */
    static void portfolioChanged(final PerformanceTracker tracker, final PortfolioUpdateEvent event) {
        tracker.onPortfolioChange(event);
    }

    /**
     * With runtime args present, prior must be set, current must be a valid price and shortfall a
     * valid amount, checked in that order with an early false; without them only the first test
     * decides.
     */
    static boolean isValidPerformance(final double prior, final double current, final double shortfall) {
        final String[] array = PerformanceWindowLauncher.getRuntimeArgs();
        boolean b = StringUtils.isSet(prior);
        if (array != null) {
            if (!b) {
                return false;
            }
            b = StringUtils.isValidPrice(current);
        }
        if (array != null) {
            if (!b) {
                return false;
            }
            b = StringUtils.isValidAmount(shortfall);
        }
        return b;
    }

    /**
     * The second argument is checked as a price and the third as an amount, matching the quantity,
     * price and value callers pass; without runtime args only the non-zero quantity test decides.
     */
    static boolean isValidRecord(final Quantity quantity, final double evValue, final double bidValue) {
        final String[] array = PerformanceWindowLauncher.getRuntimeArgs();
        boolean b = Quantity.isNonZero(quantity);
        if (array != null) {
            if (!b) {
                return false;
            }
            b = StringUtils.isValidPrice(evValue);
        }
        if (array != null) {
            if (!b) {
                return false;
            }
            b = StringUtils.isValidAmount(bidValue);
        }
        return b;
    }
}
