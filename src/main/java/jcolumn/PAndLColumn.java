/*
 * Supplies a right-aligned profit-and-loss table column. For each order row it computes a P&L
 * number and turns it into cell text: "?", "n/a", a formatted amount or nothing. It also paints
 * the cell, builds the tooltip and header labels, and sorts activity views. extractValue drives
 * the cell path through computeCellText, which calls calculatePnl, and then through
 * updateSubscription. renderLabel later reads the error state those calls left in the one
 * PnlCalculator the column owns, so that calculator is shared mutable state, reset at the start of
 * each computation. Tooltips compute into a fresh calculator instead, and most methods branch on
 * Column's release and debug mode flags.
 */
package jcolumn;

import feature.activitymonitor.columns.DailyPnlColumn;
import feature.activitymonitor.columns.PnlFormatter;
import feature.activitymonitor.columns.PnlGroupColumn;
import feature.activitymonitor.ui.ActivitySortContext;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboRow;
import feature.evrule.CalculationError.ErrorType;
import feature.partitions.ui.InvestmentModelRow;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionNode;
import feature.partitions.ui.PartitionSummaryRow;
import feature.pnl.DailyPnLTooltip;
import feature.performance.portfolio.trades.TradesPage;
import feature.tradeatsettlement.TradeAtSettlementChecker;
import feature.ui.ESGDisplayConfig;
import feature.ui.ESGService;

import jalrotor.AccountAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.CellPainter;
import jclient.CellValue;
import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.Page;
import jclient.page.PageLookup;
import jclient.record.MarketDataUnit;
import jclient.status.SubscriptionDump;

import jcolumn.portfolio.PositionView;
import jcolumn.sort.MarketDataSource;
import jcolumn.sort.SortComparator;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortKey;

import talrenex.calc.Calculators;
import talrenex.calc.PnlCalculator;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import belvalio.UISettings;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TextRenderer;
import jtable.row.PositionCalculator;

import veldaren.table.HeaderRow;

import jutils.CalendarDate;
import jutils.ColorPalette;
import jutils.StringJoiner2;
import jutils.StringUtils;

import portfolio.ConsolidatedGroupRow;
import portfolio.ConsolidatedPositionRow;
import portfolio.PositionModel;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PAndLColumn extends SectionPositionColumn implements AccountAware, MarketDataSource, SortKey, CacheFactory {
    private static final Logger LOG4 = LogManager.getLogger(PAndLColumn.class);
    /**
     * Market data units the column asks for, returned by getRows: a fixed one-element list holding
     * the monetary market price unit.
     */
    private static final List<MarketDataUnit> monetaryPriceUnits = Arrays.asList(MarketDataUnit.MONETARY_MARKET_PRICE);
    private static final int VERSION = 1;
    /**
     * Shared by every header editor that createHeaderEditor builds, both as the editor's service
     * and inside its TallTextUpdater.
     */
    private static final ESGService uiContext = new PnlHeaderService();
    /**
     * One calculator per column instance, reset at the start of computeCellText and calculatePnl.
     * Its error state after a computation is what hasPnlError, renderLabel and the final check in
     * computeCellText read, so it reflects only the row computed most recently.
     */
    private final transient PnlCalculator calculator;
    /**
     * Created lazily by comparatorFor for activity sort contexts and reused after that.
     */
    private transient SortComparator sortComparator;
    /**
     * Set by updateSubscription when it schedules a dump. In release mode it stops any further
     * scheduling until dumpPriceSubscription clears it, which happens there when the contract
     * turns out to have PL price subscribers.
     */
    private transient boolean subscriptionPending;

    /**
     * Outside debug mode this returns the opposite of the P&L-inverted UI setting; in debug mode
     * it returns the setting itself. Release-mode callers negate the result again. For example,
     * with the setting on and debug mode off, isInverted gives false and the P&L models receive
     * true.
     */
    protected boolean isInverted() {
        boolean isDebugMode = Column.isDebugMode();
        boolean isDefaultBehavior = getContext().getSettings().getUISettings().isPnlInverted();
        return isDebugMode ? isDefaultBehavior : !isDefaultBehavior;
    }
    /**
     * The same rule comes back for every value, whatever it holds, so a frozen background is
     * allowed on all cells of this column.
     */
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object value) {
        return IColumn.CellColoringRule.FROZEN_BG_ALLOWED;
    }
    /**
     * Allows subclasses to extend what this {@link PAndLColumn} computes. Default implementation
     * should do nothing.
     */
    protected void applyValue(double pnl, OrderRow row) {}
    /**
     * Only this constructor narrows the column to width 69; subclasses calling the protected
     * constructor keep the inherited width unless they set their own.
     */
    public PAndLColumn() {
        this(15, 1207);
        setWidth(69);
    }
    /**
     * Right-aligns the cell text and creates the column's own calculator, which every cell
     * computation of this instance reuses.
     */
    protected PAndLColumn(int margin, int layoutProperty) {
        super(margin, layoutProperty);
        setAlignment(SwingConstants.RIGHT);
        calculator = new PnlCalculator();
    }
    /**
     * The header text is set here from the inversion setting current at initialization;
     * getHeaderText recomputes it on each later call.
     */
    @Override
    public void initialize(ClientContext context, Layout layout, int handle) {
        super.initialize(context, layout, 15);
        setHeaderText(getHeaderText());
    }
    @Override
    public String getHeaderText() {
        return headerTitle();
    }

    /** The column's title: P&L, marked inverted while the inversion setting is on. */
    public static String headerTitle() {
        final StringBuilder sb = new StringBuilder();
        sb.append(Tags.PNL.text());
        // Reads the setting directly rather than through isInverted, so debug mode does not change
        // the label.
        if (getContext().getSettings().getUISettings().isPnlInverted()) {
            sb.append('(').append(Tags.INVERTED.text()).append(')');
        }
        return sb.toString();
    }
    /**
     * Computes the row's P&L with the shared calculator from Calculators rather than this column's
     * calculator, so the error state used for painting cells is left untouched. In release mode
     * the isInverted result is negated before it is passed on.
     */
    @Override
    public double priceOf(LabelledRow row) {
        boolean isReleaseMode = Column.isReleaseMode();
        boolean inverted = isInverted();
        inverted = isReleaseMode ? !inverted : inverted;
        return row.computePnl(inverted, Calculators.SHARED);
    }
    @Override
    public boolean isEnabled() {
        return true;
    }
    /**
     * In release mode, a "?" cell whose calculator error is a missing P&L response keeps the
     * background it had before painting. Other cells are painted and decorated from the
     * calculator. The warning icon goes on only when the component is an icon renderer and the
     * calculator reports a detailed error of the EV-rule monetary price type.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, OrderRow row, Object value) {
        final boolean releaseMode = Column.isReleaseMode();
        // applyNotifyRule runs on every call, before any error check.
        applyNotifyRule(row);
        boolean hasPnlError = hasPnlError();
        if (releaseMode) {
            if (hasPnlError) {
                // The error alone is not enough: the cell must also show "?", which is what
                // computeCellText returns for a missing response.
                hasPnlError = "?".equals(value);
                if (hasPnlError) {
                    // keep the background that was set before rendering
                    Color backgroundColor = component.getBackground();
                    super.renderLabel(component, isSelected, row, value);
                    // Restoring after super.renderLabel undoes any background the superclass
                    // painted over the saved one.
                    CellPainter.restoreBackground(component, backgroundColor);
                    return;
                }
                super.renderLabel(component, isSelected, row, value);
                LabelledRow.decorateLabel((JLabel) component, calculator, false, true);
                // From here on the flag means the component can take an icon, and the cast at the
                // end relies on that.
                hasPnlError = component instanceof TextRenderer.IconRenderer;
            } else {
                super.renderLabel(component, isSelected, row, value);
                LabelledRow.decorateLabel((JLabel) component, calculator, false, true);
                hasPnlError = component instanceof TextRenderer.IconRenderer;
            }
        }
        if (releaseMode) {
            if (!hasPnlError) {
                return;
            }
            // Only a detailed error leads on to the icon check.
            hasPnlError = calculator.hasDetailedError();
        }
        if (!hasPnlError) {
            return;
        }
        if (calculator.getError().getType() == ErrorType.UNABLE_TO_COMPUTE_EVRULE_MONETARY_PRICE) {
            ((TextRenderer.IconRenderer) component).setIcon(Icons.WARNING.getIcon());
        }
    }
    /**
     * In release mode, rows trading at settlement or listed among the unpriced positions get
     * disabled text on the column background instead of normal painting. Every other row goes
     * through the superclass.
     */
    @Override
    public void renderCell(OrderRow row, boolean selected, Component component) {
        boolean isReleaseMode = Column.isReleaseMode();
        if (isReleaseMode) {
            if (!TradeAtSettlementChecker.isTradeAtSettlement(row)
                    && !getContext().getTradingServices().getUnpricedPositions().contains(row)) {
                super.renderCell(row, selected, component);
                return;
            }
            setForegroundColor(component, ColorPalette.DISABLED_TEXT);
            setBackgroundColor(component, getBackground());
        }
        if (isReleaseMode) {
            return;
        }
        super.renderCell(row, selected, component);
    }
    /**
     * Schedules a one time PL price subscription dump when a displayed P&L value exists but nobody
     * subscribes to the PL price of the contract.
     */
    private void updateSubscription(OrderRow target, Object result) {
        boolean isReleaseMode = Column.isReleaseMode();
        // In release mode a pending dump ends the check at once, and rows that are not visible are
        // never considered.
        boolean proceed = this.subscriptionPending;
        if (isReleaseMode) {
            if (proceed) {
                return;
            }
            proceed = target.isVisible();
        }
        if (!proceed) {
            return;
        }
        final Contract2 contract = target.getContract();
        String s;
        if (isReleaseMode) {
            // Non-string results, such as null for rows without a P&L, become null here before the
            // emptiness check below.
            if (!(result instanceof String)) {
                s = null;
            } else {
                s = (String) result;
            }
        } else {
            s = (String) result;
        }
        String s1 = s;
        // In release mode, unknown, composite, excluded and expired contracts end the check.
        boolean skip = Contract2.isUnknown(contract);
        if (isReleaseMode) {
            if (skip) {
                return;
            }
            skip = contract.isComposite();
        }
        if (skip) {
            return;
        }
        if (isReleaseMode) {
            if (contract.getFilter() == ColumnFilter.EXCLUDED) {
                return;
            }
        }
        boolean am = contract.isExpired();
        if (isReleaseMode) {
            if (am) {
                return;
            }
            // Only shown amounts count: empty text, "n/a" and "0" end the check, so "?" and
            // formatted numbers other than "0" go on.
            am = StringUtils.isNotEmpty(s1);
        }
        if (isReleaseMode) {
            if (!am) {
                return;
            }
            am = s1.equals("n/a");
        }
        if (isReleaseMode) {
            if (am) {
                return;
            }
            am = s1.equals("0");
        }
        if (isReleaseMode) {
            if (am) {
                return;
            }
            // Last condition: a contract that already has PL price subscribers needs no dump.
            am = contract.getEventChannel().hasPlPriceSubscribers();
        }
        if (!am) {
            // The flag is set before scheduling, so rows extracted before the deferred dump runs
            // cannot schedule another one.
            this.subscriptionPending = true;
            StringUtils.runLater(() -> dumpPriceSubscription(contract, result));
        }
    }
	/**
	 * computeCellText fills the column calculator, and the text it returns then decides whether a
	 * subscription dump gets scheduled.
	 */
	@Override
	public Object extractValue(OrderRow target) {
        final Object pnl = computeCellText(target);
        updateSubscription(target, pnl);
        return pnl;
    }
    /**
     * Computes the text shown in the cell: "?" when the P&L is not known yet, "n/a" when it
     * cannot be computed and {@code null} for rows without a P&L.
     */
    private Object computeCellText(final OrderRow target) {
        final boolean isReleaseMode = Column.isReleaseMode();
        // Clearing the calculator and telling subclasses, through applyValue with Double.MAX_VALUE
        // and no row, that no P&L is known means an early return leaves nothing from a previous
        // row behind.
        calculator.reset();
        applyValue(Double.MAX_VALUE, null);
        // Release-mode chain: rows on a trades page and cell-value rows show nothing, and a header
        // row shows whatever the order row below it shows.
        boolean rejected = target.getOwner() instanceof TradesPage;
        if (isReleaseMode) {
            if (rejected) {
                return null;
            }
            rejected = target instanceof CellValue;
        }
        if (isReleaseMode) {
            if (rejected) {
                return null;
            }
            rejected = target instanceof HeaderRow;
        }
        if (isReleaseMode) {
            if (rejected) {
                // The recursion stops after one step, because getUnderlyingRow never returns a
                // header row.
                return computeCellText(getUnderlyingRow(target));
            }
            // A trade-at-settlement row with a valid position size shows "?". Otherwise, like any
            // other row, it shows "?" when it is among the unpriced positions, through the return
            // at the end.
            rejected = TradeAtSettlementChecker.isTradeAtSettlement(target);
        }
        if (isReleaseMode) {
            if (rejected) {
                rejected = StringUtils.isValid(PositionColumn.getPositionSize(target));
                if (isReleaseMode) {
                    if (rejected) {
                        return "?";
                    }
                    rejected = getContext().getTradingServices().getUnpricedPositions().contains(target);
                }
            } else {
                rejected = getContext().getTradingServices().getUnpricedPositions().contains(target);
            }
        }
        if (!rejected) {
            final Contract2 oi = target.getContract();
            // Contracts that are not applicable show "n/a". Partition nodes skip the next three
            // checks; other rows show nothing unless isSpecialRecord holds, the contract is valid
            // and the row is not closed.
            rejected = Contract2.isNotApplicable((ExchangeInfo) oi);
            if (isReleaseMode) {
                if (rejected) {
                    return "n/a";
                }
                rejected = target instanceof PartitionNode;
            }
            partitionCheck: {
                if (isReleaseMode) {
                    if (rejected) {
                        break partitionCheck;
                    }
                    rejected = isSpecialRecord(target);
                }
                if (isReleaseMode) {
                    if (!rejected) {
                        return null;
                    }
                    rejected = Contract2.isInvalid(oi);
                }
                if (isReleaseMode) {
                    if (rejected) {
                        return null;
                    }
                    rejected = target.isClosed();
                }
                if (rejected) {
                    return null;
                }
            }
            String result = null;
            PositionModel model = null;
            // Release-mode model choice: in consolidated accounts, consolidated position and group
            // rows keep no model. Rows with combo legs use the contract's TRADES model, and combo
            // positions use their own. Any row left with null falls back to PositionCalculator
            // below.
            boolean hasModel = getContext().getAccountSettings().isConsolidated();
            modelLookup: {
                if (isReleaseMode) {
                    if (hasModel) {
                        hasModel = target instanceof ConsolidatedPositionRow;
                        if (isReleaseMode) {
                            if (hasModel) {
                                break modelLookup;
                            }
                            hasModel = target instanceof ConsolidatedGroupRow;
                        }
                        if (isReleaseMode) {
                            if (hasModel) {
                                break modelLookup;
                            }
                            hasModel = target.hasComboLegs();
                        }
                    } else {
                        hasModel = target.hasComboLegs();
                    }
                }
                if (isReleaseMode) {
                    if (hasModel) {
                        model = getPositionModels().getModel(oi, PositionView.TRADES);
                        break modelLookup;
                    }
                    hasModel = target.isComboPosition();
                }
                if (hasModel) {
                    model = ((ComboPosition) target).getModel();
                }
            }
            // Row type 20 formats the calculatePnl result through the record, or shows nothing
            // when the value is not valid. Types 19, 18 and 22 go to the rounding path after the
            // inner block. Any other type is priced from getAmount only when isExcluded returns
            // true and isHidden false; otherwise it shows nothing.
            int rowType = target.getRowType();
            int expected = 20;
            format: {
                if (isReleaseMode) {
                    if (rowType == expected) {
                        // calculatePnl resets the calculator again, so the errors the final check
                        // sees come from this call.
                        final double pnl = calculatePnl(target, false);
                        if (isReleaseMode) {
                            applyValue(pnl, target);
                            result = ((StringUtils.isValid(pnl)) ? getRecord(target).formatPnl(pnl, usesAverageCost()) : null);
                        } else {
                            result = getRecord(target).formatPnl(pnl, usesAverageCost());
                        }
                        break format;
                    }
                    rowType = target.getRowType();
                    expected = 19;
                }
                rounded: {
                    if (isReleaseMode) {
                        if (rowType == expected) {
                            break rounded;
                        }
                        rowType = target.getRowType();
                        expected = 18;
                    }
                    if (isReleaseMode) {
                        if (rowType == expected) {
                            break rounded;
                        }
                        rowType = target.getRowType();
                        expected = 22;
                    }
                    if (rowType == expected) {
                        break rounded;
                    }
                    rowType = isExcluded(target) ? 1 : 0;
                    if (isReleaseMode) {
                        if (rowType == 0) {
                            break format;
                        }
                        rowType = isHidden(target) ? 1 : 0;
                    }
                    if (rowType == 0) {
                        final double position;
                        if (isReleaseMode && model == null) {
                            position = PositionCalculator.computePnl(target, getAmount(target), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null);
                        } else {
                            position = model.computePnl(getAmount(target), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null, null);
                        }
                        applyValue(position, target);
                        result = getRecord(target).formatPnl(position, usesAverageCost());
                    }
                    break format;
                }
                // Rounding path: when InstrumentState says the value needs rounding, it is rounded
                // to the contract's price increment, and the rounded value is kept only if valid.
                // The text is a whole number when usesAverageCost holds and a decimal otherwise.
                final double pnl = calculatePnl(target, false);
                applyValue(pnl, target);
                double rounded = pnl;
                boolean usesAverageCost = InstrumentState.needsRounding(rounded, oi);
                if (isReleaseMode) {
                    if (usesAverageCost) {
                        final double roundedValue = getRoundingRules().round(rounded, oi.getPriceIncrement());
                        usesAverageCost = StringUtils.isValid(roundedValue);
                        if (isReleaseMode) {
                            if (usesAverageCost) {
                                rounded = roundedValue;
                            }
                            usesAverageCost = usesAverageCost();
                        }
                    } else {
                        usesAverageCost = usesAverageCost();
                    }
                }
                result = usesAverageCost ? StringUtils.formatWhole(rounded) : StringUtils.formatDecimal(rounded);
            }
            // Error precedence in release mode: a missing P&L response gives "?", any other
            // calculator error gives "n/a", and only an error-free calculation shows the result.
            // For example, a calculation that failed with PNL_RESPONSE_NOT_RECEIVED shows "?" even
            // when an amount was formatted.
            boolean hasError = hasPnlError();
            if (isReleaseMode) {
                if (hasError) {
                    return "?";
                }
                hasError = calculator.hasError();
            }
            return hasError ? "n/a" : result;
        }
        // In release mode this is reached when the chain above found the row among the unpriced
        // positions.
        return "?";
    }
    /**
     * In release mode this is true only for a calculator error of type PNL_RESPONSE_NOT_RECEIVED,
     * and a null error object counts as false. Outside release mode, any calculator error counts.
     */
    private boolean hasPnlError() {
        final boolean isReleaseMode = Column.isReleaseMode();
        boolean hasPnLError = calculator.hasError();
        return isReleaseMode ? (hasPnLError ? calculator.getError() != null && calculator.getError().getType() == ErrorType.PNL_RESPONSE_NOT_RECEIVED : false) : hasPnLError;
    }
    /**
     * @see #calculatePnl
     */
    @Override
    protected double computeValue(OrderRow context, boolean calculateCombinedPosition) {
        return calculatePnl(context, calculateCombinedPosition);
    }
    /**
     * Returns {@link Double#MAX_VALUE} when no P&L can be computed for the row.
     */
    protected double calculatePnl(OrderRow context, boolean calculateCombinedPosition) {
        final boolean isReleaseMode = Column.isReleaseMode();
        // The reset is needed here too, because getPnl and computeValue reach this method without
        // going through computeCellText.
        calculator.reset();
        final Contract2 oi = context.getContract();
        // In release mode, partition nodes skip the special-record, contract and closed checks
        // that give other rows Double.MAX_VALUE. Cell-value rows get Double.MAX_VALUE either way.
        boolean rejected = context instanceof PartitionNode;
        if (isReleaseMode) {
            if (!rejected) {
                if (!isSpecialRecord(context)) {
                    return Double.MAX_VALUE;
                }
                if (Contract2.isInvalid(oi)) {
                    return Double.MAX_VALUE;
                }
                if (context.isClosed()) {
                    return Double.MAX_VALUE;
                }
            }
            rejected = context instanceof CellValue;
        }
        if (rejected) {
            return Double.MAX_VALUE;
        }
        // Release-mode model choice: rows with combo legs under BACKOUT aggregation use the
        // contract's TRADES model, and combo positions that are not closed use their own. Any
        // other row gets no model and is priced by PositionCalculator.
        final ComboPositionAggregation combinedAggregate = toAggregation((ComboRow) context);
        PositionModel model = null;
        boolean backout = context.hasComboLegs();
        modelLookup: {
            if (isReleaseMode) {
                if (backout && combinedAggregate == ComboPositionAggregation.BACKOUT) {
                    model = getPositionModels().getModel(oi, PositionView.TRADES);
                    break modelLookup;
                }
                backout = context.isComboPosition();
                if (!backout) {
                    break modelLookup;
                }
                backout = context.isClosed();
            }
            if (!backout) {
                model = ((ComboPosition) context).getModel();
            }
        }
        // Partition rows take their model from the row by type: 20 a summary row, 19 an investment
        // model row, any other a model group. The model is asked with Double.MAX_VALUE as quantity
        // and the aggregation, and a missing model yields Double.MAX_VALUE.
        int check = OrderRow.isPartitionRow(context) ? 1 : 0;
        double value;
        done: {
            int rowType;
            excluded: {
                notTrade: {
                    if (isReleaseMode) {
                        if (check != 0) {
                            if (context.getRowType() == 20) {
                                model = (PositionModel) ((PartitionSummaryRow) context).getModel();
                            } else if (context.getRowType() == 19) {
                                model = ((InvestmentModelRow) context).getPartition2();
                            } else {
                                model = ((ModelGroupRow) context).findPartition();
                            }
                            if (model == null) {
                                value = Double.MAX_VALUE;
                            } else {
                                value = model.computePnl(Double.MAX_VALUE, ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null, combinedAggregate);
                            }
                            break done;
                        }
                        check = context.getRowType();
                    }
                    // In release mode, row types 22 and 20 take the trade path below; all other
                    // types fall through to the exclusion checks.
                    if (check != 22) {
                        rowType = context.getRowType();
                        if (!isReleaseMode) {
                            break excluded;
                        }
                        if (rowType != 20) {
                            break notTrade;
                        }
                    }
                    final Contract2 underlying = context.getTradeContract();
                    tradeValue: {
                        Contract2 tradeContract = underlying;
                        if (isReleaseMode) {
                            // An invalid trade contract yields Double.MAX_VALUE. Otherwise the
                            // quantity comes from the trade range between the row contract and the
                            // trade contract.
                            if (Contract2.isInvalid(tradeContract)) {
                                value = Double.MAX_VALUE;
                                break tradeValue;
                            }
                            tradeContract = context.getContract();
                        }
                        final PositionValue range = PositionCalculator.getTradeRange(tradeContract, underlying);
                        value = (isReleaseMode && model == null)
                                ? PositionCalculator.computePnl(context, range.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null)
                                : model.computePnl(range.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null, null);
                        if (!isReleaseMode) {
                            value = Double.MAX_VALUE;
                        }
                    }
                    if (isReleaseMode) {
                        break done;
                    }
                }
                // Remaining rows in release mode: when isExcluded is false the result is
                // Double.MAX_VALUE. An excluded row that is not hidden is priced with getAmount,
                // and a hidden one yields Double.MAX_VALUE.
                rowType = isExcluded(context) ? 1 : 0;
            }
            amount: {
                if (isReleaseMode) {
                    if (rowType == 0) {
                        value = Double.MAX_VALUE;
                        break amount;
                    }
                    rowType = isHidden(context) ? 1 : 0;
                }
                if (rowType == 0) {
                    value = (isReleaseMode && model == null)
                            ? PositionCalculator.computePnl(context, getAmount(context), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null)
                            : model.computePnl(getAmount(context), ((!isReleaseMode) ? isInverted() : (!isInverted())), calculator, null, null);
                } else {
                    value = Double.MAX_VALUE;
                }
            }
        }
        // With average cost in use, a real value is rounded to a whole number while the
        // Double.MAX_VALUE marker is left alone. Without that guard, Math.round would turn the
        // marker into Long.MAX_VALUE, which no longer equals it. Math.round rounds halves upward,
        // so 12.5 gives 13 and -12.5 gives -12.
        boolean round = usesAverageCost();
        if (isReleaseMode) {
            if (!round) {
                return value;
            }
            round = value != Double.MAX_VALUE;
        }
        return round ? Math.round(value) : value;
    }

    /**
     * Same number as the cell value, but without text formatting or mapping errors to "?" or
     * "n/a".
     */
    @Override
    public double getPnl(OrderRow row) {
        return calculatePnl(row, false);
    }
    /**
     * Uses the same release-mode negation of isInverted as priceOf.
     */
    @Override
    public void onCellAttached(LabelledRow record, Component component) {
        boolean isReleaseMode = Column.isReleaseMode();
        boolean inverted = isInverted();
        record.applyInversion(component, isReleaseMode ? !inverted : inverted);
    }

    /**
     * Outside debug mode this returns null when P&L tooltips are off in the UI settings.
     * Trade-at-settlement rows with a valid position size and unpriced positions get fixed
     * messages. Cell-value and model-group rows get null. Everything else is computed into a fresh
     * calculator, so the column's calculator, and with it the painted cell state, stays unchanged.
     */
    @Override
    public String getToolTipText(CellContext cc, Object value, MouseEvent event) {
        final boolean isDebugMode = Column.isDebugMode();
        final String extraInfo = PnlFormatter.getExtraInfo(value);
        Object source = getContext().getSettings().getUISettings();
        if (!isDebugMode) {
            if (!((UISettings) source).isPnlTooltipEnabled()) {
                return null;
            }
            source = value;
        }
        final OrderRow row = (OrderRow) source;
        boolean positionIncontract = TradeAtSettlementChecker.isTradeAtSettlement(row);
        if (!isDebugMode) {
            if (positionIncontract) {
                positionIncontract = StringUtils.isValid(PositionColumn.getPositionSize(row));
                if (positionIncontract) {
                    return PnlFormatter.append(Tags.PNL_TRADE_AT_SETTLEMENT.format(new String[]{ getHeaderText() }), extraInfo);
                }
                positionIncontract = getContext().getTradingServices().getUnpricedPositions().contains(row);
            } else {
                positionIncontract = getContext().getTradingServices().getUnpricedPositions().contains(row);
            }
        }
        if (!isDebugMode) {
            if (positionIncontract) {
                return PnlFormatter.append(Tags.PNL_UNAVAILABLE.format(new String[]{ getHeaderText() }), extraInfo);
            }
            positionIncontract = row instanceof CellValue;
        }
        if (!isDebugMode) {
            if (positionIncontract) {
                return null;
            }
            positionIncontract = row instanceof ModelGroupRow;
        }
        if (positionIncontract) {
            return null;
        }
        final PnlCalculator pnlCalculator = new PnlCalculator();
        if (!isDebugMode) {
            if (cc instanceof BlotterComponent) {
                ((BlotterComponent) cc).setTooltipKey(PageLookup.lookup(Page.TooltipColumn.PNL_COLUMN));
            }
        } else {
            ((BlotterComponent) cc).setTooltipKey(PageLookup.lookup(Page.TooltipColumn.PNL_COLUMN));
        }
        final String html;
        // Labelled rows get a short HTML summary. Other rows collect detail into a
        // DailyPnLTooltip: combined detail for partition rows, trade detail for type 22, and
        // position detail for excluded rows that are not hidden.
        if (value instanceof LabelledRow) {
            html = buildTooltipHtml((LabelledRow) value, pnlCalculator);
        } else {
            final Contract2 oi = row.getContract();
            final ComboPositionAggregation combinedAggregate = toAggregation((ComboRow) row);
            final DailyPnLTooltip buf = new DailyPnLTooltip(oi);
            final PositionModel model = getPositionData(row, oi, combinedAggregate);
            int detail = OrderRow.isPartitionRow(row) ? 1 : 0;
            details: {
                if (!isDebugMode) {
                    if (detail != 0) {
                        addCombinedDetail(row, pnlCalculator, model, buf);
                        break details;
                    }
                    detail = row.getRowType();
                    if (detail == 22) {
                        addTradeDetail(row, pnlCalculator, model, buf);
                        break details;
                    }
                    detail = isExcluded(row) ? 1 : 0;
                    if (detail == 0) {
                        break details;
                    }
                    detail = isHidden(row) ? 1 : 0;
                }
                if (detail == 0) {
                    addPnlDetail(row, pnlCalculator, model, buf);
                }
            }
            // When no detail was collected, the calculator's error or incomplete state supplies
            // the text instead.
            final String tip = buf.buildTooltip();
            String text;
            if (!isDebugMode) {
                if (StringUtils.isNotEmpty(tip)) {
                    text = tip;
                } else {
                    text = resolveStatusText(null, pnlCalculator);
                }
            } else {
                text = tip;
            }
            if (!isDebugMode) {
                // Invalid contracts return here, before the PL price logging.
                if (Contract2.isInvalid(oi)) {
                    return PnlFormatter.append(text, extraInfo);
                }
            }
            // For contracts filtered on PL price, each tooltip logs when the PL price was last
            // updated, or NOT_SET when that time is not positive.
            if (oi.getFilter() == ColumnFilter.PL_PRICE) {
                LOG4.info("PlPrice gentick for conid {} was updated at {}", oi.getConid(), (oi.getPlPriceUpdateTime() > 0) ? new CalendarDate(oi.getPlPriceUpdateTime()).format() : StringUtils.NOT_SET);
            }
            html = text;
        }
        return PnlFormatter.append(html, extraInfo);
    }
	/**
	 * Picks the model for tooltip detail the way calculatePnl does. In release mode, BACKOUT combo
	 * rows use the contract's TRADES model and open combo positions their own. Only partition rows
	 * for which isExcluded is true and isHidden false swap this for the partition model of their
	 * row type: 20, 19 or any other.
	 */
	private PositionModel getPositionData(OrderRow row, Contract2 oi, ComboPositionAggregation combinedAggregate) {
		final boolean isReleaseMode = Column.isReleaseMode();
        PositionModel model = null;
        boolean backout = row.hasComboLegs();
        modelLookup: {
            if (isReleaseMode) {
                if (backout && combinedAggregate == ComboPositionAggregation.BACKOUT) {
                    model = getPositionModels().getModel(oi, PositionView.TRADES);
                    break modelLookup;
                }
                backout = row.isComboPosition();
                if (!backout) {
                    break modelLookup;
                }
                backout = row.isClosed();
            }
            if (!backout) {
                model = ((ComboPosition) row).getModel();
            }
        }
        int check = isExcluded(row) ? 1 : 0;
        if (isReleaseMode) {
            if (check == 0) {
                return model;
            }
            check = isHidden(row) ? 1 : 0;
            if (check != 0) {
                return model;
            }
            check = OrderRow.isPartitionRow(row) ? 1 : 0;
            if (check == 0) {
                return model;
            }
            check = row.getRowType();
        }
        int expected = 20;
        if (isReleaseMode) {
            if (check == expected) {
                return (PositionModel) ((PartitionSummaryRow) row).getModel();
            }
            check = row.getRowType();
            expected = 19;
        }
        if (check == expected) {
            model = ((InvestmentModelRow) row).getPartition2();
        } else {
            model = ((ModelGroupRow) row).findPartition();
        }
        return model;
	}
    /**
     * Outside debug mode an error wins: the calculator's message, PNL_ERROR when that message is
     * empty, or PNL_ERROR_DETAIL wrapping it when formattable. Otherwise an incomplete calculation
     * gives PNL_INCOMPLETE, and failing that the passed text comes back unchanged; getToolTipText
     * passes null.
     */
    private String resolveStatusText(String htmlToolTip, PnlCalculator pnlCalculator) {
        final boolean isDebugMode = Column.isDebugMode();
        boolean isUnsubscribed = pnlCalculator.hasError();
        if (!isDebugMode) {
            if (isUnsubscribed) {
                String errMsg = pnlCalculator.getErrorMessage();
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = Tags.PNL_ERROR.text();
                } else if (PnlCalculator.isFormattable(errMsg)) {
                    errMsg = Tags.PNL_ERROR_DETAIL.format(new String[]{ errMsg });
                }
                // in case of error, provide error string in htmlToolTip
                htmlToolTip = errMsg;
                return htmlToolTip;
            }
            isUnsubscribed = pnlCalculator.isIncomplete();
        }
        if (isUnsubscribed) {
            htmlToolTip = Tags.PNL_INCOMPLETE.text();
        }
        return htmlToolTip;
    }
    /**
     * Labels the tooltip with the row's quantity range. The model then fills in the detail for
     * that quantity, or PositionCalculator does when release mode finds no model.
     */
    private void addPnlDetail(OrderRow row, PnlCalculator cb, PositionModel model, DailyPnLTooltip tip) {
        final boolean isReleaseMode = Column.isReleaseMode();
        final PositionValue qtyRange = getRange(row);
        tip.setLabel(qtyRange.getLabel());
        modelDetail: {
            if (isReleaseMode) {
                if (model == null) {
                    break modelDetail;
                }
            }
            model.computePnl(qtyRange.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), cb, tip, row.getAggregation());
            if (isReleaseMode) {
                return;
            }
        }
        PositionCalculator.computePnl(row, qtyRange.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), cb, tip);
    }
    /**
     * Adds detail only for a known model on a non-composite contract, using Double.MAX_VALUE as
     * the quantity as calculatePnl does for partition rows. Otherwise the tooltip stays empty and
     * getToolTipText falls back to status text.
     */
    private void addCombinedDetail(OrderRow params, PnlCalculator cb, PositionModel model, DailyPnLTooltip buf) {
        final boolean isDebugMode = Column.isDebugMode();
        if (model != null && !params.getContract().isComposite()) {
            final PositionValue qtyRange = getRange(params);
            buf.setLabel(qtyRange.getLabel());
            model.computePnl(Double.MAX_VALUE, isDebugMode ? isInverted() : !isInverted(), cb, buf, params.getAggregation());
        }
    }
    /**
     * In release mode an invalid trade contract adds nothing. Otherwise the range between the row
     * contract and the trade contract supplies the label and quantity, priced by the model when
     * there is one and by PositionCalculator when not.
     */
    private void addTradeDetail(OrderRow params, PnlCalculator cb, PositionModel model, DailyPnLTooltip buf) {
        final boolean isReleaseMode = Column.isReleaseMode();
        final Contract2 trade = params.getTradeContract();
        final Contract2 oi;
        if (isReleaseMode) {
            if (Contract2.isInvalid(trade)) {
                return;
            }
            oi = params.getContract();
        } else {
            oi = trade;
        }
        final PositionValue range = PositionCalculator.getTradeRange(oi, trade);

        buf.setLabel(range.getLabel());
        modelDetail: {
            if (isReleaseMode) {
                if (model == null) {
                    break modelDetail;
                }
            }
            model.computePnl(range.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), cb, buf, params.getAggregation());
            if (isReleaseMode) {
                return;
            }
        }
        PositionCalculator.computePnl(params, range.getQuantity(), ((!isReleaseMode) ? isInverted() : (!isInverted())), cb, buf);
    }
    /**
     * Computes into the given calculator, then builds an HTML block: the bold P&L title, the
     * column title and a status line. In release mode a calculation error, with its detail when
     * formattable, replaces the incomplete note, and a clean calculation adds no status.
     */
    private String buildTooltipHtml(LabelledRow record, PnlCalculator calculator) {
        final boolean isReleaseMode = Column.isReleaseMode();
        record.computePnl(isReleaseMode ? !isInverted() : isInverted(), calculator);
        final StringBuilder profitAndLoss = new StringBuilder("<html>");
        profitAndLoss.append("<b>").append(Tags.PNL.text()).append("</b>");
        profitAndLoss.append("<br>").append(DailyPnLTooltip.getColumnTitle());
        profitAndLoss.append("<br>");
        boolean isUnsubscribed = calculator.hasError();
        if (isReleaseMode) {
            if (isUnsubscribed) {
                profitAndLoss.append(Tags.CALCULATION_ERROR.text());
                final String error = calculator.getErrorDetail();
                if (PnlCalculator.isFormattable(error)) {
                    profitAndLoss.append(Tags.PNL_ERROR_DETAIL.format(new String[]{ error }));
                }
                profitAndLoss.append("</html>");
                return profitAndLoss.toString();
            }
            isUnsubscribed = calculator.isIncomplete();
        }
        if (isUnsubscribed) {
            profitAndLoss.append(Tags.CALCULATION_INCOMPLETE.text());
        }
        profitAndLoss.append("</html>");
        return profitAndLoss.toString();
    }
    @Override
    public TableCellRenderer getRendererFor(final CellContext row) {
        return TextRenderer.DEFAULT_RENDERER;
    }
    /**
     * Declares the market data the column depends on, namely the fixed monetary market price list.
     */
    @Override
    public List<MarketDataUnit> getRows() {
        return monetaryPriceUnits;
    }
    /**
     * Activity views sort with a PnlComparator created on first use and kept in sortComparator;
     * any other sort context uses the superclass comparator.
     */
    @Override
    public Comparator<OrderRow> comparatorFor(SortContext context) {
        final boolean isDebugMode = Column.isDebugMode();
        if (!(context instanceof ActivitySortContext)) {
            return super.comparatorFor(context);
        }
        SortComparator comparator = sortComparator;
        if (!isDebugMode) {
            if (comparator == null) {
                sortComparator = new PnlComparator(this);
            }
            comparator = sortComparator;
        }
        return comparator;
    }
    /**
     * Outside debug mode, an empty identifier is computed once and stored through setIdentifier.
     * Daily or summary layouts use the daily P&L title; others use buildGroupLabel. Both are told
     * whether the context shows daily P&L or its group. The footer is appended to the returned
     * text on each call and never stored.
     */
    @Override
    public String getIdentifier(CellContext row) {
        final boolean isDebugMode = Column.isDebugMode();
        String result = super.getIdentifier(row);
        if (!isDebugMode) {
            if (StringUtils.isEmpty(result)) {
                final Layout layout = getLayout();
                final boolean isDefaultLargePosInGroup = layout != null && (getLayout().isDailyLayout() || getLayout().isSummaryLayout());
                final boolean isDefaultSummaryGroupChkBox = getContext().showsDailyPnl() || getContext().showsDailyPnlGroup();
                final String idp = isDefaultLargePosInGroup ? DailyPnlColumn.getDailyPnlTitle(isDefaultSummaryGroupChkBox) : buildGroupLabel(isDefaultSummaryGroupChkBox);
                setIdentifier(idp);
            }
            result = PnlFormatter.append(super.getIdentifier(row), PnlFormatter.getFooter(true));
        }
        return result;
    }
    /**
     * Outside debug mode, a context using the P&L summary gets a summary group label wrapped
     * around getDefaultGroupLabel, in its daily variant when the flag is set. Otherwise the flag
     * picks the daily or plain group tag, formatted with the P&L group column's title.
     */
    public static String buildGroupLabel(boolean isDefaultLargePosition) {
        final boolean isDebugMode = Column.isDebugMode();
        boolean isDefaultSummaryPosGroupChkBox = getContext().usesPnlSummary();
        if (!isDebugMode) {
            if (isDefaultSummaryPosGroupChkBox) {
                final Tag groupLabel = isDefaultLargePosition ? Tags.PNL_SUMMARY_GROUP_DAILY : Tags.PNL_SUMMARY_GROUP;
                return groupLabel.format(new String[]{ getDefaultGroupLabel() });
            }
            isDefaultSummaryPosGroupChkBox = isDefaultLargePosition;
        }
        final Tag groupLabel = isDefaultSummaryPosGroupChkBox ? Tags.PNL_GROUP_DAILY : Tags.PNL_GROUP;
        return groupLabel.format(new String[]{ PnlGroupColumn.getGroupTitle() });
    }
    public static String getDefaultGroupLabel() {
        return buildSummaryLabel(false);
    }

    /**
     * true gives the combined formula with the P&L term twice. false fills a three-slot formula:
     * the term, the term again, and, outside debug mode, a currency note, or an empty string when
     * the base currency is blank.
     */
    public static String buildSummaryLabel(boolean includesRiskFreePositions) {
        final boolean isDebugMode = Column.isDebugMode();
        final String baseCurrency = getContext().getBaseCurrency();
        if (includesRiskFreePositions) {
            return Tags.PNL_FORMULA_COMBINED.format(new String[]{ Tags.PNL_TERM.text(), Tags.PNL_TERM.text() });
        }
        final String[] args = new String[3];
        args[0] = Tags.PNL_TERM.text();
        if (!isDebugMode) {
            args[1] = Tags.PNL_TERM.text();
            args[2] = StringJoiner2.isBlank(baseCurrency)
                    ? ""
                    : Tags.PNL_CURRENCY_NOTE.format(new String[]{ baseCurrency });
        } else {
            args[1] = Tags.PNL_TERM.format(new String[]{ baseCurrency });
        }
        return Tags.PNL_FORMULA.format(args);
    }
        /**
         * Fills the same three arguments as buildSummaryLabel(false), but into the summary formula
         * tag.
         */
        public static String buildSummaryTitle() {
            final boolean isDebugMode = Column.isDebugMode();
            final String baseCurrency = getContext().getBaseCurrency();
            final Tag progressTitle = Tags.PNL_SUMMARY_FORMULA;
            final String[] args = new String[3];
            args[0] = Tags.PNL_TERM.text();
            if (!isDebugMode) {
                args[1] = Tags.PNL_TERM.text();
                args[2] = StringJoiner2.isBlank(baseCurrency)
                        ? ""
                        : Tags.PNL_CURRENCY_NOTE.format(new String[]{ baseCurrency });
            } else {
                args[1] = Tags.PNL_TERM.format(new String[]{ baseCurrency });
            }
            return progressTitle.format(args);
        }
    /** The row a header row stands over: the order row right below it; an empty row when there is none. */
    private static OrderRow getUnderlyingRow(OrderRow row) {
        // Anything other than a header row has nothing below it here, so it also ends up with a
        // fresh, empty OrderRow.
        jclient.TableRow below = row instanceof HeaderRow ? ((HeaderRow) row).getRowBelow() : null;
        return below instanceof OrderRow && !(below instanceof HeaderRow) ? (OrderRow) below : new OrderRow();
    }

    /**
     * Settings label, in its daily variant when the context shows daily P&L.
     */
    public static String getGroupLabelForSettings() {
        return buildGroupLabel(getContext().showsDailyPnl());
    }
    /**
     * Returns null for columns of any other type. The editor shares the static header service, and
     * link events from its pane go to handleHyperlink.
     */
    public static ESGDisplayConfig createHeaderEditor(JComponent component, Column column) {
        ESGDisplayConfig result = null;
        if (column instanceof PAndLColumn) {
            result = new LinkedHeaderEditor(component,
                                                uiContext,
                                                new JComponent[] { component },
                                                new TallTextUpdater(uiContext));
            result.getEditorPane().addHyperlinkListener(PAndLColumn::handleHyperlink);
        }
        return result;
    }

	/**
	 * Handles the event exactly as the static listener registered by createHeaderEditor does.
	 */
	@Override
	public void onHyperlink(HyperlinkEvent event) {
		handleHyperlink(event);
	}

    /**
     * Outside debug mode, only ACTIVATED events act, opening the general settings dialog over the
     * main frame; hover enter and exit events return early. The P&L group column is refreshed
     * after each event that gets past that check.
     */
    public static void handleHyperlink(HyperlinkEvent event) {
        if (!Column.isDebugMode()) {
            if (!HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
                return;
            }
            getContext().getSettingsDialogs().open("GeneralSettings", getContext().getMainFrame());
        }
        PnlGroupColumn.refresh();
    }

    /**
     * Dumps the PL price subscription of the contract; the pending flag stays set afterwards so
     * that the dump happens only once.
     */
    private void dumpPriceSubscription(Contract2 oi, Object priceOrError) {
        final boolean isDebugMode = Column.isDebugMode();
        if (!isDebugMode) {
            // Subscribers are checked again at run time, since some may have appeared after
            // scheduling. If so, the pending flag is cleared so a later value can schedule a new
            // check.
            if (oi.getEventChannel().hasPlPriceSubscribers() == false) {
                LOG4.info("Generating one time PlPriceSubscriptionDump since ec has no PL_PRICE subscribers: conid={}, PnL={}", oi.getConid(), priceOrError);
            } else {
                subscriptionPending = false;
                return;
            }
        }
        SubscriptionDump.dump(oi);
        if (isDebugMode) {
            subscriptionPending = false;
        }
    }
}
