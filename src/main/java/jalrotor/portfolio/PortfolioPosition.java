/*
 * Presents one or more portfolio positions as a single row of a position table, with summed and
 * weighted figures such as quantity, average and close price, cost, net value, unrealized P&L and
 * gain. The row keeps a primary position and a set of all merged positions. setPosition,
 * addPosition, setAccount and refresh each rerun updateCachedValues, which recomputes every cached
 * figure, and most getters then return those cached values. Exercise, restriction and row-index
 * queries are handed to the table model. A dividend watch registers contract listeners, and
 * destroy runs its cleanup once.
 */
package jalrotor.portfolio;

import feature.combo.position.ComboAggregationSource;
import feature.combo.position.ComboLabelSource;
import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import feature.slb.SlbEntry;

import torlerel.PageCache;

import ia.ExerciseRules;

import jalrotor.PortfolioType;
import jalrotor.PositionPriority;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PositionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;
import jclient.Order;
import jclient.TimeValuePosition;
import jclient.record.RecordRow;

import jcolumn.ContractIconLevel;
import jcolumn.UnrPnLColumn;
import jcolumn.dividends.TorleRelDividendColumn;
import jcolumn.exercise.ExerciseInstructionSource;
import jcolumn.exercise.ExerciseRow;
import jcolumn.portfolio.PositionView;

import talrenex.MultiplierResolver;
import talrenex.PnlAvgCostCalculator;
import talrenex.calc.CalcResult;
import talrenex.calc.PnlType;

import jfix.ColumnFilter;
import jfix.Label;
import jfix.RestrictionInfo;

import belvalio.NamedDefaultKey;

import jtable.basic.CellContext;
import jtable.jtsrow.JtsRow;
import jtable.row.TableRow;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;
import portfolio.PortfolioEntry;

import twslaunch.jutils.SLogging;
import twslaunch.trader.common.Disposable;

/**
 * Some getters defer to the row's entry or primary position on each call, such as symbol,
 * exchange, closed state and the PositionItem prices. The summed figures come from the last
 * recompute, so they change only after one of the mutators runs.
 */
public class PortfolioPosition implements InstanceListener, ExerciseInstructionSource, ExerciseRow, TableRow,
	                                      Disposable, ComboAggregationSource, ComboLabelSource, TimeValuePosition, JtsRow, RecordRow {
    private static final Logger LOGGER = LogManager.getLogger(PortfolioPosition.class);
    // Null, so the portfolio classes that read it take their normal branch.
    private static final int[] GUARD = null;

    public static int[] getGuard() {
        return GUARD;
    }
    /**
     * Orders the children kept in sortedChildren.
     */
    public static final Comparator<PortfolioPosition> POSITION_ORDER = new PositionOrder();
    private final PositionTableModel model;
    private portfolio.PortfolioPosition position;
    /**
     * Every position merged into the row, including the primary one. setPosition resets it to that
     * one position, while addPosition adds to it and keeps earlier members even when the primary
     * changes.
     */
    private final Set<portfolio.PortfolioPosition> positions = new HashSet<portfolio.PortfolioPosition>();
    /**
     * Stays null until setAccount runs; getContract turns null into Contract2.NONE.
     */
    private Contract2 account = null;
    private boolean selected;
    private PortfolioEntry item;
    private DrillDownState drillDownState = DrillDownState.NONE;
    private PortfolioPosition parent;
    /** The row whose contract this row's exercise data are kept under; null when it keeps its own. */
    private PortfolioPosition linkedPosition;
    /**
     * A TreeSet keeps only one of any children that POSITION_ORDER ranks as equal.
     */
    private final TreeSet<PortfolioPosition> sortedChildren = new TreeSet<PortfolioPosition>(POSITION_ORDER);
    /**
     * Taken once per instance and returned as the row id.
     */
    private final int uniqueId = IdGenerator.next();
    /**
     * These MAX_VALUE starting values last only until the constructor's call to setPosition runs
     * the first recompute.
     */
    private double averagePrice = Double.MAX_VALUE;
    private double closePrice = Double.MAX_VALUE;
    private CalcResult calculatedValue;
    private int quantity = Integer.MAX_VALUE;
    private int positionCount = Integer.MAX_VALUE;
    private boolean hasLive = false;
    private List<PortfolioEntry> items;
    private double totalCost = Double.MAX_VALUE;
    private CalcResult aggregateTotal;
    private double totalNet = Double.MAX_VALUE;
    private int displayQuantity = Integer.MAX_VALUE;
    private Quantity totalAmount = Quantity.of(Double.MAX_VALUE, JtsDecimal.Precision.QUANTITY);
    private double totalValue = Double.MAX_VALUE;
    private double totalGain = Double.MAX_VALUE;
    private boolean matchesAccount;
    private boolean hasPending;
    private boolean hasSpecial;
    private boolean exerciseRequested;
    /**
     * compareAndSet on this flag lets destroy do its work only for the first caller, even across
     * threads.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private ComboPositionAggregation aggregation;
    /**
     * Final, and assigned before setPosition in the constructor because computeAggregation reads
     * it during the first recompute.
     */
    private final boolean comboEnabled;

    @Override
    public ContractIconLevel getIconLevel() {
        return ContractIconLevel.CONTRACT;
    }

    public ColumnFilter getRecord() {
        return position.getColumnFilter();
    }

    public portfolio.PortfolioPosition getPosition() {
	return position;
    }

    public Contract2 getAccount() {
	return account;
    }

    public boolean isSlbPosition() {
	return item instanceof SlbEntry;
    }

    public boolean hasItem() {
	return item != null;
    }

    public boolean isPositionType() {
	return item instanceof PositionItem;
    }

    public boolean isSelected() {
	return selected;
    }

    public PortfolioEntry getItem() {
	return item;
    }

    /** The portfolio entry of the row; the same as getItem. */
    public PortfolioEntry getEntry() {
	return item;
    }

    /** The contract id of the row's contract; 0 without a contract. */
    public int getContractId() {
	Contract2 contract = getContract();
	return contract == null ? 0 : contract.getConid();
    }

    public DrillDownState getDrillDownState() {
	return drillDownState;
    }

    public PortfolioPosition getParent() {
	return parent;
    }

    public TreeSet<PortfolioPosition> getSortedChildren() {
	return sortedChildren;
    }

    public String getName() {
	return buildName();
    }

    /** How the row's entries are summed when their values are read: the row's aggregation. */
    public ComboPositionAggregation getPositionKey() {
	return getAggregation();
    }

    /** The aggregation the P&L of the row's entries is read with. */
    public ComboPositionAggregation getPnlContext() {
	return getAggregation();
    }

    /** The contract whose expiry and settlement decide how the row's P&L shows. */
    public Contract2 getExpiry() {
	return position.getContract();
    }

    public boolean isGroup() {
	return isGroupRow();
    }

    public boolean isSummary() {
	return isSummaryRow();
    }

    /** Whether the row's contract is known by a CUSIP. */
    public boolean hasCusip() {
	return getContract().hasCusip();
    }

    /** The id of the account the row's primary position is held in; null when none is known. */
    public String getAccountId() {
	AccountSpec spec = position == null ? null : position.getAccountSpec();
	return spec == null ? null : spec.getAccountId();
    }

    /** The security type of the row's primary position. */
    public ColumnFilter getFilter() {
	return getRecord();
    }

    /** Whether the row's position may be changed by hand: an open position that is no combo. */
    public boolean isEditable() {
	return !isExercisable() && !isClosed();
    }

    /** Whether the row stands for several positions (of several accounts) rather than one. */
    public boolean isAggregate() {
	return positions.size() > 1 || !sortedChildren.isEmpty();
    }

    /** The description of the row's primary position. */
    public String description() {
	return position.getDescription();
    }

    /** The security type of the row's primary position. */
    public ColumnFilter columnFilter() {
	return getRecord();
    }

    @Override
    public NamedDefaultKey getSettingKey() {
	return null;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }

    @Override
    public boolean isSortable() {
	return true;
    }

    @Override
    public CellContext getCellContext() {
	return model;
    }

    @Override
    public boolean isHeader() {
	return false;
    }

    @Override
    public int getRowId() {
	return uniqueId;
    }

    @Override
    public boolean keepAliveAllowed() {
	return true;
    }

    public int getPositionSize() {
	return position.getPositionSize();
    }

    /** The key the current page orders this row by: the contract id its position is kept under. */
    public int getSizeKey() {
	return getPositionSize();
    }

    /** The currency of the primary position; null while the row holds none. */
    public String getCurrency() {
	return position == null ? null : position.getCurrency();
    }

    public String getSymbol() {
	return position.getSymbol();
    }
	 
    public String getCode() {
	return position.getCode();
    }

    public boolean isHeld() {
	return position.isHeld();
    }

    public String getExchange() {
	return position.getExchange();
    }

    public boolean isClosed() {
	return position.isClosed();
    }

    public boolean isDemoAccount() {
	return position.getAccountSpec().isDemo();
    }

    public AccountSpec getAccountSpec() {
	return position.getAccountSpec();
    }

    public String getItemName() {
	return item.getName();
    }

    public String buildName() {
	// A row with a pending position shows code, dot and symbol, e.g. code ABC and symbol XYZ give
	// ABC.XYZ; otherwise the name is the code alone.
	return !hasPendingFlag() ? getCode() : getCode() + '.' + getSymbol();
    }

    public double getAveragePrice() {
	// Only a PositionItem entry supplies its own price; any other entry, or none, falls back to
	// the cached holdings-weighted value.
	return !isPositionType() ? averagePrice : item.getAveragePrice();
    }

    public double getClosePrice() {
	return !isPositionType() ? closePrice : item.getClosePrice();
    }

    public CalcResult getCalculatedValue() {
	// Any entry, not only a PositionItem, supplies its own result here; getCachedValue always
	// returns the row's computed one.
	return !hasItem() ? calculatedValue : item.getCalculatedValue();
    }

    public CalcResult getCachedValue() {
	return calculatedValue;
    }

    public int getQuantity() {
	return quantity;
    }

    public int getPositionCount() {
	return positionCount;
    }

    public boolean hasLiveFlag() {
	return hasLive;
    }

    public boolean hasMatchingPosition() {
	// Asks the primary position whether it holds anything under the row's current aggregation.
	return getPosition() != null && getPosition().hasPosition(getAggregation());
    }

    public boolean isMatchesAccount() {
	return matchesAccount;
    }

    public List<PortfolioEntry> getItems() {
	return items;
    }

    public double getTotalCost() {
	return totalCost;
    }

    public CalcResult getAggregateTotal() {
	return aggregateTotal;
    }

    public double getTotalNet() {
	return totalNet;
    }

    public int getDisplayQuantity() {
	// For a flipped combo primary position the sign is reversed; a value that fails the validity
	// check is returned unchanged.
	return StringUtils.isValid(displayQuantity) && isPositionFlipped(position) ?
	       -displayQuantity :
	       displayQuantity;
    }

    public Quantity getTotalAmount() {
	return StringUtils.isValid(totalAmount) && isPositionFlipped(position) ?
	       totalAmount.negate() :
	       totalAmount;
    }

    public double getTotalValue() {
	return totalValue;
    }

    public double getTotalGain() {
        return totalGain;
    }

    /** The P&L of the row's positions since the prior close; Double.MAX_VALUE when none is known. */
    public double getRecentValue() {
        // Positions with an invalid daily P&L are skipped, e.g. 120, -20 and one invalid value
        // give 100; if none is valid the result is MAX_VALUE.
        double total = 0;
        boolean known = false;
        for (portfolio.PortfolioPosition pos : positions) {
            double pnl = pos.getDailyPnl();
            if (StringUtils.isValid(pnl)) {
                total += pnl;
                known = true;
            }
        }
        return known ? total : Double.MAX_VALUE;
    }

    public boolean hasPendingFlag() {
	return hasPending;
    }

    boolean hasSpecialFlag() {
	return hasSpecial;
    }

    @Override
    public boolean isSummaryRow() {
	return false;
    }

    @Override
    public boolean isGroupRow() {
	return false;
    }

    @Override
    public Contract2 getContract() {
	// Returns NONE rather than null, so callers can call methods on the result without a null
	// check.
	return account == null ? Contract2.NONE : account;
    }

    @Override
    public boolean isPlaceholder() {
	return false;
    }

    @Override
    public Order getOrder() {
	return Order.PORTFOLIO;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    public void setParent(PortfolioPosition parent) {
	this.parent = parent;
    }

    /** The row whose contract this row's exercise data are kept under; null when it keeps its own. */
    public PortfolioPosition getLinkedPosition() {
	return linkedPosition;
    }

    public void setLinkedPosition(PortfolioPosition linkedPosition) {
	this.linkedPosition = linkedPosition;
    }

    /** Whether the row's entry stands on its own rather than as a combo of legs; true without an entry. */
    public boolean isStandalone() {
	return item == null || !item.isCombo();
    }

    public void setAccount(Contract2 account) {
	this.account = account;
	// Recomputes because matchesAccount and the flipped sign of combo positions both read the
	// account.
	updateCachedValues();
    }

    private static ClientContext getContext() {
	return ClientContext.getInstance();
    }

    @Override
    public ComboPositionAggregation getAggregation() {
	// Before the first recompute has stored a value, the aggregation is computed on each call.
	return aggregation != null ? aggregation : computeAggregation();
    }

    public PortfolioPosition(portfolio.PortfolioPosition<?> position, PositionTableModel model, PortfolioEntry item) {
        this(position, model, Contract2.NONE, item);
    }

    public PortfolioPosition(portfolio.PortfolioPosition<?> position, PositionTableModel model, Contract2 account, PortfolioEntry item) {
	this.item = item;
	// Must be set before setPosition, whose recompute calls computeAggregation.
	this.comboEnabled = model.supportsCombos(position.getAccountSpec());
        // This recompute runs while model is still null, so the compute methods called from
        // updateCachedValues must not use the model.
        setPosition(position);
        this.model = model;
        // An explicit, non-empty account wins over the position's own contract.
        if (!Contract2.isEmpty(account)) {
            setAccount(account);
            return;
        }
        if (this.position.getContract() != null) {
            setAccount(this.position.getContract());
            return;
        }
        // An open position without a contract gets a resolve listener that can supply the account
        // later. A closed one stays without an account, so getContract returns NONE.
        if (!this.position.isClosed()) {
            EcResolveListener resolveListener = new EcResolveListener(this, model);
            model.addResolveListener(this.position, resolveListener);
        }
    }

    public ComboPositionAggregation computeAggregation() {
	// Without combo support for the account, aggregation is NONE; otherwise the global combo
	// setting applies to every such row.
	return !comboEnabled ? ComboPositionAggregation.NONE : getContext().getSettings().getComboSettings().getAggregation();
    }

    @Override
    public void destroy() {
	if (!destroyed.compareAndSet(false, true)) {
	    return;
	}

	// Runs before the account listener is removed. It clears the watch flag only while the row is
	// still eligible.
	stopDividendWatch();
	if (account != null) {
	    account.removeListener(this);
	}
    }

    protected boolean isDestroyed() {
	return destroyed.get();
    }

    public boolean isDisposed() {
	return destroyed.get();
    }

    /** Requests the market data of the row's contract again, e.g. after its generic ticks changed. */
    public void resubscribe() {
	Contract2 contract = getContract();
	if (!Contract2.isEmpty(contract)) {
	    contract.getMarketBook().resubscribe();
	}
    }

    // access for the listeners of this package

    static AtomicBoolean getDestroyedOf(PortfolioPosition row) {
	return row.destroyed;
    }

    static Contract2 getAccountOf(PortfolioPosition row) {
	return row.account;
    }

    static void setAccountOf(PortfolioPosition row, Contract2 account) {
	// Sets the field directly; unlike setAccount, it triggers no recompute.
	row.account = account;
    }

    static boolean isExerciseRequestedOf(PortfolioPosition row) {
	return row.exerciseRequested;
    }

    static void registerListenerOf(PortfolioPosition row, Contract2 contract) {
	row.registerListener(contract);
    }

    static Logger getLogger() {
	return LOGGER;
    }

    public void setDrillDownState(DrillDownState state) {
	// Zero children leave the state at NONE. More than one child always takes the state, and a
	// single child takes it only if its account allows drill-down.
	drillDownState = DrillDownState.NONE;
	if (sortedChildren.size() > 1) {
	    drillDownState = state;
            return;
        }

        for (PortfolioPosition child : sortedChildren) {
	    portfolio.PortfolioPosition pos = child.getPosition();
	    if (pos != null && pos.getAccountSpec().allowsDrillDown()) {
	        drillDownState = state;
	        return;
	    }
	}
    }

    public void setPosition(portfolio.PortfolioPosition position) {
        this.position = position;
        // The set is cleared first so the row no longer merges positions from before.
        positions.clear();
        positions.add(position);
        updateCachedValues();
    }

    public void addPosition(portfolio.PortfolioPosition position) {
	// The new position becomes primary when there is none yet or PositionPriority prefers it;
	// otherwise the current primary stays.
	if (this.position == null || PositionPriority.isPreferred(position)) {
	    this.position = position;
        }
        // A HashSet's add does not replace an element that is already equal, so removing first
        // makes the set hold the newly passed instance.
        positions.remove(position);
        positions.add(position);

        // Counts combo positions after the add and only warns when there are more than one; the
        // position is kept regardless.
        if (position instanceof ComboPosition) {
            int c = 0;
            for (portfolio.PortfolioPosition pos : positions) {
                if (pos instanceof ComboPosition) {
                    c++;
                }
            }

	    if (c > 1) {
                LOGGER.warn("Error", new SLogging.Warning("Unexpected adding combo position " + position + " to list " + positions));
	    }
        }

        updateCachedValues();
    }

    public void refresh() {
        updateCachedValues();
    }

    private void updateCachedValues() {
	// Computed first and stored, because later steps read it through getAggregation.
	aggregation = computeAggregation();

        averagePrice = computeAveragePrice();
        closePrice = computeClosePrice();
        calculatedValue = computeCalculatedValue();

        quantity = computeQuantity();
        positionCount = computePositionCount();
        hasLive = computeHasLive();
        items = collectItems();
        totalCost = computeTotalCost();
	aggregateTotal = computeAggregateTotal();
        totalNet = computeTotalNet();
        // Copied so the cached amount is independent of the computed one. The display quantity
        // below is derived from it and truncated to an int.
        totalAmount = Quantity.copyOf(computeTotalAmount());
	displayQuantity = totalAmount.value().intValue();
        totalValue = computeTotalValue();
        totalGain = computeTotalGain();

        hasPending = computeHasPending();
        hasSpecial = computeHasSpecial();
        matchesAccount = computeMatchesAccount();
    }

    private double computeAveragePrice() {
        // A single position gives its own price; several give a holdings-weighted mean.
        return positions.size() == 1 ? positions.iterator().next().getAveragePrice() :
               computeAveragePrice(position);
    }

    private double computeAveragePrice(portfolio.PortfolioPosition position) {
        double total = 0, quantity = 0;
        // Example: holdings 100 at 10 and 300 at 20 give (1000 + 6000) / 400 = 17.5.
        for (portfolio.PortfolioPosition pos : positions) {
            // Each holding amount weights that position's own average price. When the holdings
            // sum to zero, the result is 0.0 instead of a division by zero.
            total += pos.getHolding().amount() * pos.getAveragePrice();
            quantity += pos.getHolding().amount();
        }
        return ExerciseRules.isZero(quantity) ? 0.0 : total / quantity;
    }

    private double computeClosePrice() {
        // A single position uses its own close price; otherwise the primary position's close price
        // is weighted over all holdings.
        return positions.size() == 1 ? positions.iterator().next().getClosePrice() :
               computeClosePrice(position);
    }

    private double computeClosePrice(portfolio.PortfolioPosition position) {
        double closePrice = position.getClosePrice();
        // An invalid primary close price makes the whole result MAX_VALUE.
        if (!StringUtils.isValid(closePrice)) {
	    return Double.MAX_VALUE;
	}

        double close = 0, quantity = 0;
        for (portfolio.PortfolioPosition pos : positions) {
            // Every term uses the primary's close price, e.g. holdings 2 and 3 at 10 give (20 +
            // 30) / 5 = 10.
            close += pos.getHolding().amount() * closePrice;
            quantity += pos.getHolding().amount();
        }
        return ExerciseRules.isZero(quantity) ? 0.0 : close / quantity;
    }

    private boolean computeHasLive() {
        for (portfolio.PortfolioPosition pos : positions) {
            if (pos.isLive()) {
                return true;
            }
        }
        return false;
    }

    private boolean computeHasPending() {
        for (portfolio.PortfolioPosition pos : positions) {
            if (pos.isPending()) {
                return true;
            }
        }
        return false;
    }

    private boolean computeHasSpecial() {
        for (portfolio.PortfolioPosition pos : positions) {
            if (pos.isSpecial()) {
                return true;
            }
        }
        return false;
    }

    private int computeQuantity() {
	int quantity = 0;
        for (portfolio.PortfolioPosition pos : positions) {
            quantity += pos.getQuantity().intValue();
        }
        return quantity;
    }

    private int computePositionCount() {
	int p = 0;
        for (portfolio.PortfolioPosition pos : positions) {
            p += pos.getPositionCount();
        }
        return p;
    }

    private CalcResult computeCalculatedValue() {
	CalcResult result = null;
        Quantity totalValue = Quantity.ZERO;
        Quantity totalAmount = Quantity.ZERO;
        int multiplier = 0;
        for (portfolio.PortfolioPosition pos : positions) {
            // Combos flipped for this account count with sign -1. The first position fixes the
            // sign, and a later mismatch only logs a warning.
            int curMultiplier = isPositionFlipped(pos) ? -1 : 1;
            if (multiplier == 0) {
                multiplier = curMultiplier;
            } else if (multiplier != curMultiplier) {
                LOGGER.warn("Error", new SLogging.Warning("Positions must have same flipped flag: " + positions));
            }
            Quantity amount = pos.getAmount(getAggregation());
            // Positions with no amount under the aggregation add nothing.
            if (!Quantity.hasValue(amount)) {
                continue;
            }

            CalcResult value = isExercisable() ? pos.getComboValue(getAggregation()) :
	                       pos.getCalculatedValue(getAggregation(), PositionView.PORTFOLIO);
            // A null value clears the running amount and stops the loop, so the mean below comes
            // out as zero. A special value is returned as it is.
            if (value == null) {
                totalAmount = Quantity.ZERO;
                break;
            } else if (value.isSpecial()) {
                result = value;
                break;
            }

            totalValue = totalValue.add(amount.multiply(value.getRawValue()));
            totalAmount = totalAmount.add(amount);
        }

        if (result == null) {
            // Reuses totalAmount for the amount-weighted mean, e.g. amounts 2 and 6 with values 5
            // and 9 give (10 + 54) / 8 = 8. If no position contributed, multiplier stays 0 and the
            // price is 0.
            totalAmount = !totalAmount.isZero() ? totalValue.divide(totalAmount) :
			  Quantity.ZERO;

            double averagePrice = multiplier * totalAmount.doubleValue();
            // For a non-combo row the weighted cost is converted to an average price, using the
            // position size and the multiplier resolved for the contract.
            if (!isExercisable()) {
                averagePrice = PnlAvgCostCalculator.convertCostToAvgPrice(averagePrice, getPositionSize(),
                        MultiplierResolver.resolve(getPositionSize(), getContract()));
            }
            result = StringUtils.isValid(averagePrice) ? new CalcResult(averagePrice) : null;
        }
        return result;
    }

    private boolean computeMatchesAccount() {
        Contract2 account = getAccount();
        for (portfolio.PortfolioPosition pos : positions) {
            if (pos.matchesContract(account)) {
                return true;
            }
        }
        return false;
    }

    private List<PortfolioEntry> collectItems() {
        List<PortfolioEntry> items = new ArrayList<PortfolioEntry>(positions.size());
        for (portfolio.PortfolioPosition pos : positions) {
            items.addAll(pos.getEntries());
        }
        return items;
    }

    private double computeTotalCost() {
	double totalCost = 0;
        for (portfolio.PortfolioPosition pos : positions) {
            totalCost += pos.getTotalCost();
        }
        // An infinite sum is reported as MAX_VALUE.
        return !Double.isInfinite(totalCost) ? totalCost : Double.MAX_VALUE;
    }

    private CalcResult computeAggregateTotal() {
	// Fast path: one non-combo position without aggregation reports its own aggregate value.
	if (positions.size() == 1 && getAggregation() == ComboPositionAggregation.NONE &&
	    !positions.iterator().next().isCombo()) {
	    return positions.iterator().next().getAggregateValue();
	}

	CalcResult result = null;
	Double total = null;
	for (portfolio.PortfolioPosition pos : positions) {
	    if (pos.isCombo()) {
		// A row with its own entry values only that entry; otherwise every entry of the combo
		// position counts.
		List<PortfolioEntry> entries = hasItem() ? Arrays.asList(getItem()) : pos.getEntries();
		for (PortfolioEntry entry : entries) {
		    Quantity positionAmount = entry.getAmount(ComboPositionAggregation.BACKOUT);
		    if (!Quantity.isNonZero(positionAmount)) {
			continue;
		    }
		    // Entries with no backed-out amount or no rule found for their key add nothing.
		    ExerciseRules rule = getContext().getExerciseManager().getRules().find(entry.getKey());
		    if (rule == null) {
			continue;
		    }
		    CalcResult value = rule.getAggregateValue();
		    // NOT_AVAILABLE for a leg clears the running total and ends this entry loop only.
		    if (value == CalcResult.NOT_AVAILABLE) {
			total = null;
			result = CalcResult.NOT_AVAILABLE;
			break;
		    }
		    if (value == null || !StringUtils.isValid(value.getValue())) {
			continue;
		    }
		    total = total != null ? total : 0;

		    double valueAmount = value.getValue();
		    Quantity ruleAmount = rule.getAmount(ComboPositionAggregation.NONE);
		    // share of the leg's value that belongs to this combo entry
		    if (!StringUtils.isZero(valueAmount) && Quantity.isNonZero(ruleAmount)) {
			// Example: a leg value of 1000 on a rule amount of 10, with this entry holding 4, adds
			// 1000 * 4 / 10 = 400.
			total += valueAmount * positionAmount.doubleValue() / ruleAmount.doubleValue();
		    }
		}
		continue;
	    }

	    CalcResult value = pos.getAggregateValue();
	    // NOT_AVAILABLE from a non-combo position ends the whole sum, and NOT_AVAILABLE is
	    // returned.
	    if (value == CalcResult.NOT_AVAILABLE) {
		total = null;
		result = CalcResult.NOT_AVAILABLE;
		break;
	    }
	    if (value == null || !StringUtils.isValid(value.getValue())) {
		continue;
	    }
	    total = total != null ? total : 0;

	    double totalValue = value.getValue();
	    // Under BACKOUT, the value is scaled by the backed-out share, e.g. 500 with plain amount
	    // 10 and backed-out amount 6 gives 300; a zero plain amount gives 0.
	    if (getAggregation() == ComboPositionAggregation.BACKOUT) {
		Quantity pcAmount = pos.getAmount(ComboPositionAggregation.NONE);
		Quantity cbAmount = pos.getAmount(ComboPositionAggregation.BACKOUT);

		totalValue = Quantity.isNonZero(pcAmount) && Quantity.hasValue(cbAmount) ?
		             totalValue * cbAmount.doubleValue() / pcAmount.doubleValue() : 0.0;
	    }

	    total += totalValue;
	}

	// Null when no position or entry supplied a valid value and none was NOT_AVAILABLE.
	return total != null ? new CalcResult(total) : result;
    }

    private double computeTotalNet() {
	double totalNet = 0;
	ComboPositionAggregation aggregation = getAggregation();
        for (portfolio.PortfolioPosition pos : positions) {
	    CalcResult result = pos.getNetValue(aggregation, PositionView.PORTFOLIO);
            // A null or invalid net value is skipped, so a row with none known sums to 0.
            double value = result == null ? Double.MAX_VALUE : result.getValue();
            if (StringUtils.isValid(value)) {
                totalNet += value;
	    }
        }
        return totalNet;
    }

    private Quantity computeTotalAmount() {
	Quantity total = Quantity.ZERO;
	ComboPositionAggregation aggregation = getAggregation();
        for (portfolio.PortfolioPosition pos : positions) {
	    total = total.add(pos.getAmount(aggregation));
	}
	return total;
    }

    private double computeTotalValue() {
	double totalValue = 0;
	ComboPositionAggregation aggregation = getAggregation();
        for (portfolio.PortfolioPosition pos : positions) {
            // Null P&L results are skipped.
            CalcResult result = pos.getUnrealizedPnl(aggregation, PositionView.PORTFOLIO, UnrPnLColumn.ShowState.SHOW_VALUE);
            if (result != null) {
                totalValue += result.getValue();
            }
        }
        return totalValue;
    }

    private double computeTotalGain() {
	double totalGain = 0;
	ComboPositionAggregation aggregation = getAggregation();
        for (portfolio.PortfolioPosition pos : positions) {
            // ExerciseRules positions report gain under the row's aggregation; others report
            // standard P&L.
            totalGain += pos instanceof ExerciseRules ?
                         ((ExerciseRules)pos).getGain(aggregation, PositionView.PORTFOLIO) :
                         pos.getPnl(PnlType.STANDARD);
        }
        return totalGain;
    }

    public boolean isExercisable() {
        // A row counts as exercisable exactly when its primary position is a combo.
        return getPosition() != null && getPosition().isCombo();
    }

    @Override
    public Label getComboLabel() {
	if (!isExercisable()) {
	    return null;
	}
	return ((ComboPosition) getPosition()).getLabel();
    }

    @Override
    public void setComboLabel(Label label) {
	LOGGER.warn("Error", new SLogging.Warning("Combo position label is read-only"));
    }

    private boolean isPositionFlipped(portfolio.PortfolioPosition pos) {
	// Only combos can be flipped, and whether they are depends on the row's account.
	return pos.isCombo() && ((ComboPosition) pos).isFlipped(account);
    }

    @Override
    public RestrictionInfo getRestrictionInfo() {
	return model.getRestrictionInfo(this);
    }

    @Override
    public List<? extends ExerciseRow> getExerciseRows() {
	return model.getExerciseRows(this);
    }

    @Override
    public OptionExerciseInstruction getExerciseInstruction() {
	return model.getExerciseInstruction(this);
    }

    @Override
    public boolean isExerciseAllowed() {
	return model.isExerciseAllowed(this);
    }

    @Override
    public int getExerciseQuantity() {
	return model.getExerciseQuantity(this);
    }

    @Override
    public boolean hasDividends() {
	return TorleRelDividendColumn.hasDividends(position.getContract());
    }

    @Override
    public double getExerciseValue() {
	return model.getExerciseValue(this);
    }

    public boolean isIbExerciseEligible() {
	// Eligibility requires an open position, an IB portfolio, dividend watch both enabled and
	// allowed, and a non-empty, dividend-eligible contract found in PageCache.
	if (isClosed() || model.getPortfolioType() != PortfolioType.IB ||
	    !getContext().getFeatures().isDividendWatchEnabled() ||
	    !getContext().getFeatures().isDividendWatchAllowed()) {
            return false;
	}

	Contract2 ibAccount = position.getContract();
	return !Contract2.isEmpty(ibAccount) && ibAccount.getDetails().isDividendEligible() &&
                PageCache.contains(ibAccount);
    }

    public void startDividendWatch() {
	if (!isIbExerciseEligible()) {
	    return;
	}

	Contract2 ibAccount = position.getContract();
	// The flag stops a second start from registering listeners again.
	if (exerciseRequested) {
	    return;
	}

	exerciseRequested = true;

	// A loaded contract gets a load listener. Otherwise account and contract listeners are
	// registered with the contract service.
	boolean success = ibAccount.isLoaded();
	if (success) {
	    ibAccount.getLoadListeners().add(new PositionUpdateListener(this));
	} else {
	    registerListener(ibAccount);
	}
    }

    private void registerListener(Contract2 ibAccount) {
	getContext().getContractService().register(ibAccount, new AccountListener(this));
	getContext().getContractService().register(ibAccount, new PositionContractListener(this));
    }

    public void stopDividendWatch() {
	// When the row is no longer eligible, the flag is left as it is.
	if (!isIbExerciseEligible()) {
	    return;
	}
	exerciseRequested = false;
    }

    @Override
    public void fireRowUpdated() {
	// A negative index means the model does not list this row, so no update event is fired.
	int row = model.indexOf(this);
        if (row >= 0) {
	    model.fireTableRowsUpdated(row, row);
	}
    }

    public boolean isAccountActive() {
	// False when no account is set.
	return getAccount() != null && getAccount().isActive();
    }

    @Override
    public String toString() {
        return position.getCode() + ' ' + position.getAccountSpec();
    }
}
