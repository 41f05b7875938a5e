/*
 * Provides an unrealized P&L table column that shows a money value, a percentage, or both, chosen
 * by a per-instance ShowState that is saved and restored as its ordinal through the editor
 * settings. extractValue builds the cell text and computeValue the numeric sort value. Both first
 * screen out trade-at-settlement and restricted rows. They then read figures from a PnlSummary for
 * server- or partition-aggregated rows and for combo rows, and otherwise compute them on the
 * client through PositionCalculator. Header rows get section totals by scanning the rows below
 * them up to the next HeaderRow, converting each row to base currency. In SHOW_BOTH mode,
 * rendering asks the row for its percent figure through a lazily built companion column fixed to
 * SHOW_PERCENTAGE.
 */
package jcolumn;

import feature.activitymonitor.columns.PnlFormatter;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ui.InvestmentModelRow;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionRow;
import feature.partitions.ui.PartitionSummaryRow;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import jalrotor.AccountScopedColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.CellValue;
import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.PositionEntry;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.ShowStateFormatter;

import jcolumn.portfolio.PositionValueColumn;
import jcolumn.portfolio.PositionView;
import jcolumn.sort.SortKey;

import talrenex.calc.CalcListener;
import talrenex.calc.CalcResult;
import talrenex.calc.PnlCalculator;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.RowCollection;
import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;
import jtable.row.PositionCalculator;

import veldaren.table.HeaderRow;

import jutils.ColorPalette;
import jutils.StringUtils;

import portfolio.PnlSummary;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class UnrPnLColumn extends SectionPositionColumn  implements ConfigurableColumn, AccountScopedColumn, SortKey, CacheFactory{

    /**
     * Single-element fixed-size list shared by every instance and returned as is by
     * getMarketDataUnits.
     */
    private static final List<MarketDataUnit> marketDataUnits = Arrays.asList(MarketDataUnit.MONETARY_MARKET_PRICE);

	/**
	 * Companion column used by renderValue in SHOW_BOTH mode to fetch the row's percentage value;
	 * it is transient, so after deserialization it is null until getPercentageColumn rebuilds it.
	 */
	private transient UnrPnLColumn percentageColumn;

    public enum ShowState {SHOW_VALUE, SHOW_PERCENTAGE, SHOW_BOTH}

    /**
     * Controls the header text, which figure priceOf, totalOf and computeValue produce, and how
     * cells are formatted; it also takes part in equals.
     */
    private UnrPnLColumn.ShowState m_showState = ShowState.SHOW_VALUE;
    
    /**
     * Transient, so it is null after deserialization; extractValue recreates it before each use on
     * the client path.
     */
    private transient PnlCalculator calculator = new PnlCalculator();

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return IColumn.CellDelayDataNotifyRule.NOTIFY;
    }
    
    /**
     * Creates the companion on first call with its show state forced to SHOW_PERCENTAGE, then
     * returns that same instance on later calls.
     */
    private UnrPnLColumn getPercentageColumn() {
        UnrPnLColumn column = percentageColumn;
        if (column == null) {
            percentageColumn = new UnrPnLColumn();
            column = percentageColumn;
            column.m_showState = ShowState.SHOW_PERCENTAGE;
            return column;
        }
        return column;
    }
    
    /**
     * Chains to the protected constructor with fixed ids, then overrides the default width to 110.
     */
    public UnrPnLColumn() {
        this(19, 1208);
        setWidth(110);

    }

    protected UnrPnLColumn(int aJTableColumnID, int aAggregatedColumnId) {
        super(aJTableColumnID, aAggregatedColumnId);
        setAlignment(JLabel.RIGHT);
    }

    /**
     * The passed index j is ignored and 19 is always forwarded to the superclass.
     */
    @Override
    public void initialize(ClientContext aContext, Layout aLayout, int j) {
        super.initialize(aContext, aLayout, 19);
    }

    /**
     * The same tag gets " %" for percentage-only and " (%)" for both, so users can tell the modes
     * apart in the header.
     */
    @Override
    public String getHeaderText() {
		if (this.m_showState == ShowState.SHOW_PERCENTAGE) {
			return Tags.UNR_PNL.withSuffix(" %");
		}else if(this.m_showState == ShowState.SHOW_BOTH){
            return Tags.UNR_PNL.withSuffix(" (%)");
        }else {
            return Tags.UNR_PNL.getText();
        }

    }

    /**
     * Only SHOW_PERCENTAGE asks the row for a percentage; SHOW_BOTH and SHOW_VALUE both yield the
     * monetary value.
     */
    @Override
    public double priceOf(LabelledRow x) {
        return x.calculateValue(this.m_showState == ShowState.SHOW_PERCENTAGE, null);
    }

    @Override
    public boolean showsMonetaryValue() {
        return this.m_showState != ShowState.SHOW_PERCENTAGE;
    }

    /**
     * Percentages cannot be added across rows, so percentage mode uses the cost-weighted ratio
     * from weightedPercent instead of the superclass sum.
     */
    @Override
    public double totalOf(PositionEntry positionEntry, RowCollection<TableRow> rows, boolean displayingCombinedRow) {
        if (this.m_showState == ShowState.SHOW_PERCENTAGE) {
            return weightedPercent((Iterable<TableRow>) rows);
        }
       return super.totalOf(positionEntry, rows, displayingCombinedRow);
    }

    /**
     * Branch order matters: CellValue rows give null, header rows give section totals,
     * trade-at-settlement and restricted rows give "?" when the position size is empty and ""
     * otherwise, and every other row goes through the P&L computation.
     */
    @Override
    public Object extractValue(TableRow row) {

        if (row instanceof CellValue) {
            return null;
        } else if (row instanceof HeaderRow) {
            double percentage = weightedPercentOfFollowing(row);
            double pnl = sumFollowingValues(row);
            return ShowStateFormatter.format(m_showState, percentage, pnl, getFormatContext(), null);
        } else if (TradeAtSettlementChecker.isTradeAtSettlement(row)) {
            return StringUtils.isEmpty(PositionColumn.getPositionSize(row)) ? "?" : "";
        } else if (!getContext().getPositionServices().getRestrictionChecker().isRestricted(row)) {
            // Every non-restricted row is cast to ComboPositionRow here, so any row reaching this
            // point must implement it or a ClassCastException is thrown.
            ComboPositionAggregation aggregation = toAggregation((feature.combo.position.ComboPositionRow) row);
            PnlSummary summaryAggPnl = null;
            String err = null;
            CalcResult totalPercentVal;
            CalcResult totalActValue;
            // Because && binds tighter than ||, this takes server-aggregated rows of any kind,
            // plus PartitionRow rows only when partition aggregation is enabled.
            if (TableRow.isServerAggregated(row)
                    || getContext().getSettings().isPartitionAggregationEnabled() && row instanceof PartitionRow) {
                summaryAggPnl = resolveAggregate(row);
                // err is still null here, so a row with no resolvable summary shows an empty cell.
                if (summaryAggPnl == null) {
                    return err;
                }
                totalActValue = summaryAggPnl.getValue(aggregation, PositionView.TRADES, ShowState.SHOW_VALUE);
                totalPercentVal = summaryAggPnl.getValue(aggregation, PositionView.TRADES, ShowState.SHOW_PERCENTAGE);
                // Both results must be present and error-free to format. Otherwise only an error
                // on the value result is reported, so an error on the percent result alone returns
                // null.
                if (totalPercentVal != null && totalActValue != null
                        && !totalPercentVal.isError() && !totalActValue.isError()) {
                    return ShowStateFormatter.format(m_showState,
                            totalPercentVal.getAmount().toDouble(),
                            totalActValue.getAmount().toDouble(), getFormatContext(),
                            getRecord(row));
                }
                if (totalActValue != null && totalActValue.isError()) {
                    err = PriceCalculator.appendError(err, totalActValue.getErrorText());
                }
                return err;

            } else {
                final Contract2 contract = row.getContract();
                // Rows that cannot be displayed, that have an invalid contract or that are
                // synthetic show nothing rather than a computed number.
                if (!canDisplay(row)
                        || jclient.Contract2.isInvalid(contract)
                        || row.isSynthetic()) {
                    return null;
                }
                double per;
                double pnl;
                // For contracts under an enabled evaluation rule, both figures come from the
                // evaluation results and the calculator is not used, so no calculator error can
                // surface.
                if (contract.hasEvaluationRule()
                        && feature.evrule.EvRuleChecker.isEnabledFor(contract)) {
                    per = PositionCalculator.getCostEvaluation(row).getValue();
                    pnl = PositionCalculator.getAverageCostEvaluation(row).getValue();
                } else {
                    double positionSize = getQuantity(row);
                    // The calculator collects errors across a call, so it is reset before each
                    // row; otherwise an error left over from a previous row would be reported
                    // again here.
                    if (calculator == null) {
                        calculator = new PnlCalculator();
                    }
                    calculator.reset();
                    per = PositionCalculator.percentOf(row, positionSize);
                    pnl = PositionCalculator.valueOf(row, positionSize, calculator);
                    // Any calculator error replaces the numeric text entirely, so the cell shows
                    // the error description instead of a partial value.
                    err = PriceCalculator.describeError(calculator.getError());
                    if (StringUtils.isNotEmpty(err)) {
                        return err;
                    }
                }

                String monetaryValueText = null;
                // Only rows that are excluded and not hidden get formatted client text; for all
                // others monetaryValueText stays null and falls through to the checks below.
                if (isExcluded(row) && !isHidden(row)) {
                    monetaryValueText = ShowStateFormatter.format(m_showState, per, pnl, getFormatContext(), getRecord(row));
                }
                // When no text has been produced and market data is blocked for this contract's
                // account, the cell shows the not-available tag instead of a blank.
                if (!jclient.Contract2.isInvalid(contract) &&
                        contract.needsMarketDataCheck() && StringUtils.isBlank(monetaryValueText) &&
                                getMarketDataChecker().isBlocked(contract, getAccountOf((Object) row))) {
                    monetaryValueText = Tags.NOT_AVAILABLE.getText();
                }


                // Combo legs under BACKOUT aggregation and non-synthetic combo parents take their
                // figures from a summary, which overrides any client-computed text above.
                if (row.isComboLeg() && aggregation == ComboPositionAggregation.BACKOUT) {
                    summaryAggPnl = getComboSummary().find(contract, PositionView.TRADES);
                } else if (row.isComboParent() && !row.isSynthetic()) {
                    summaryAggPnl = ((ComboPosition)row).getSummary();
                }

                if (summaryAggPnl == null) {
                    return monetaryValueText;

                }
                totalPercentVal = summaryAggPnl.getValue(aggregation, PositionView.TRADES, ShowState.SHOW_PERCENTAGE);
                totalActValue= summaryAggPnl.getValue(aggregation, PositionView.TRADES, ShowState.SHOW_VALUE);
                // Unlike the aggregated path, a missing or failed result on either figure yields
                // the not-available tag rather than error text or null.
                if (totalPercentVal == null || totalPercentVal.isError()
                        || totalActValue == null || totalActValue.isError()) {
                    return Tags.NOT_AVAILABLE.getText();
                }
                return ShowStateFormatter.format(m_showState,
                        totalPercentVal.getDoubleValue(),
                        totalActValue.getDoubleValue(), getFormatContext(),
                        getRecord(row));
            }

        } else {
            return StringUtils.isEmpty(PositionColumn.getPositionSize(row)) ? "?" : "";

        }
    }
        
    @Override
    protected double computeValue(TableRow row, boolean forSorting) {
        // Double.MAX_VALUE is the "no value" sentinel used throughout this column, including by
        // the section helpers below.
        double d = Double.MAX_VALUE;
        if (TradeAtSettlementChecker.isTradeAtSettlement(row)
                || getContext().getPositionServices().getRestrictionChecker().isRestricted(row)) {
            return d;
        }
        PnlSummary summaryAggPnl = null;
        ComboPositionAggregation aggregation = toAggregation((feature.combo.position.ComboPositionRow) row);

        if (TableRow.isServerAggregated(row)
                || getContext().getSettings().isPartitionAggregationEnabled() && row instanceof PartitionRow) {
            summaryAggPnl = resolveAggregate(row);
            if (summaryAggPnl == null) {
                return d;
            }
            // Aggregated rows always sort by the monetary amount, whatever the show state; a
            // missing result keeps the sentinel.
            CalcResult percentageRes = summaryAggPnl.getValue(aggregation, PositionView.TRADES, ShowState.SHOW_VALUE);
            if (percentageRes == null) {
                d = Double.MAX_VALUE;
            } else {
                d = percentageRes.getAmount().toDouble();
            }
            return d;
        } else if (row.isComboLeg() && aggregation == ComboPositionAggregation.BACKOUT) {
            summaryAggPnl = getComboSummary().find(row.getContract(), PositionView.TRADES);
        } else if (row.isComboParent() && !row.isSynthetic()) {
            summaryAggPnl = ((ComboPosition)row).getSummary();
        }

        if (summaryAggPnl != null) {
            // SHOW_BOTH is mapped to SHOW_VALUE because the summary is only asked for a single
            // figure. For example, in SHOW_BOTH mode a combo parent sorts by its amount, not its
            // percent.
            CalcResult result = summaryAggPnl.getValue(aggregation, PositionView.TRADES, m_showState == ShowState.SHOW_BOTH? ShowState.SHOW_VALUE: m_showState);
            if (result != null && !result.isError()) {
                d = result.getDoubleValue();
            }
            return d;
        }

        // These rows have no client-side value, so they sort with the sentinel, matching
        // extractValue, which formats only excluded, non-hidden rows.
        if (row instanceof CellValue
                || !isExcluded(row)
                || isHidden(row)) {
            return d = Double.MAX_VALUE;
        }
        // Client fallback: this mirrors extractValue but uses CalcListener.NO_OP, so calculation
        // errors are ignored instead of being reported.
        double positionSize = getQuantity(row);
        // calculate value from client
        d = this.m_showState == ShowState.SHOW_PERCENTAGE ?
                    PositionCalculator.percentOf(row, positionSize):// Percentage
                    PositionCalculator.valueOf(row, positionSize, CalcListener.NO_OP); // Value and Both

        return d;
    }

    @Override
    public double getSortValue(TableRow row) {
        // The sort value is the same figure as computeValue, computed with forSorting false.
        return computeValue(row, false);
    }

    /**
     * Chooses the summary by row type: type 20 is read as a PartitionSummaryRow, type 19 as an
     * InvestmentModelRow, and any other type as a ModelGroupRow, so other row classes reaching
     * here would fail the cast.
     */
    private PnlSummary resolveAggregate(TableRow row) {
        PnlSummary summaryAggPnl;
        if (row.getRowType() == 20) {
            summaryAggPnl = (PnlSummary) (((PartitionSummaryRow) row).getSummary());

        } else if (row.getRowType() == 19) {
            summaryAggPnl = ((InvestmentModelRow) row).getPartition2();

        }else {
            summaryAggPnl = ((ModelGroupRow) row).findPartition();
        }
        return summaryAggPnl;
    }

    @Override
    public void drawCell(LabelledRow row, Component rendererComponent) {
        // Drawing is delegated to the row, which receives the current show state so it can choose
        // what to paint.
        row.render(rendererComponent, this.m_showState);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return TextRenderer.DEFAULT;
    }

    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        // The value argument is treated as the row itself and is also passed to PnlFormatter for
        // the base tooltip.
        TableRow row = (TableRow) value;
        String pnlTooltip = PnlFormatter.tooltipOf(value);
        // Hints are checked in a fixed priority order, and each is combined with the formatter
        // tooltip. A restricted row with a non-empty position size returns null, dropping the
        // formatter tooltip as well.
        if (TradeAtSettlementChecker.isTradeAtSettlement(row)) {
            if (StringUtils.isEmpty(PositionColumn.getPositionSize(row))) {
                return PnlFormatter.combine(Tags.TRADE_AT_SETTLEMENT_HINT.format(new String[]{getHeaderText()}), pnlTooltip);
            }
            return PnlFormatter.combine(null, pnlTooltip);
        } else if (getContext().getPositionServices().getRestrictionChecker().isRestricted(row)) {
            if (StringUtils.isEmpty(PositionColumn.getPositionSize(row))) {
                
             return PnlFormatter.combine(Tags.RESTRICTED_HINT.format(new String[]{getHeaderText()}), pnlTooltip);
            }
            return null;
        } else if (row instanceof CellValue) {
            return null;
        } else if (row instanceof LabelledRow && ((LabelledRow)row).isApproximate()) {
            return PnlFormatter.combine(Tags.ESTIMATE_HINT.getText(), pnlTooltip);
        } else {
            final Contract2 contract = row.getContract();
            // An evaluation finding's message outranks the value-unavailable and estimate hints;
            // an empty message falls through to those checks.
            if (!jclient.Contract2.isUnknown(contract)
                    && contract.hasEvaluationRule()
                    && feature.evrule.EvRuleChecker.isEnabledFor(contract)) {
                feature.evrule.EvaluationResult validationResult = PositionCalculator.getAverageCostEvaluation(row);
                if (validationResult.hasFinding()) {
                    String message = validationResult.getFinding().getMessage();
                    if (StringUtils.isNotEmpty(message)) {
                        return PnlFormatter.combine(message, pnlTooltip);
                    }
                }
            }
            if (PositionValueColumn.isValueUnavailable(row)) {
                return PnlFormatter.combine(Tags.VALUE_UNAVAILABLE_HINT.getText(), pnlTooltip);
            }
            if (row instanceof PositionEntry && ((PositionEntry)row).hasApproximateValue()) {
                return PnlFormatter.combine(Tags.ESTIMATE_HINT.getText(), pnlTooltip);
            }else {
                return PnlFormatter.combine(null, pnlTooltip);
            }
        }
    }
    
    @Override
    public String getIdentifier(CellContext context) {
        // The tag must be set before the superclass builds the identifier, because the superclass
        // call produces the base id that is then combined with a flag.
        setIdentifierTag(Tags.UNR_PNL_ID);
        
        String id = super.getIdentifier(context);
        
        id = PnlFormatter.combine(id, PnlFormatter.flag(true));
        
        return id;
    }
    
    public List<MarketDataUnit> getMarketDataUnits() {
        return marketDataUnits;
    }
    
    /**
     * Sums the monetary values of the section below a header, converted to base currency. Only
     * rows that are excluded, not hidden and active are counted, and sentinel values are skipped.
     * For example, rows of 100 and -100 in the same currency add to 0 and yield the sentinel, just
     * like an empty section.
     */
    private double sumFollowingValues(TableRow headerRow) {

        double value = 0.0D;
        BaseRowTable table = headerRow.getTable();

        int index = table.indexOf(headerRow);
        // A header that is not found in its table leaves the sum at 0, which is returned as the
        // sentinel.
        if (index != -1) {
            this.toAggregation((feature.combo.position.ComboPositionRow) headerRow);

            // The scan starts just after the header and stops at the next HeaderRow or at the end
            // of the table.
            for(int i = index + 1; i < table.getRowCount(); ++i) {
                TableRow row = table.getRow(i);
                // the next header row ends this section
                if (row instanceof HeaderRow) {
                    break;
                }

                if (isExcluded(row) && !isHidden(row) && !row.isInactive()) {
                    double rowValue = PositionCalculator.valueOf(row, getQuantity(row), CalcListener.NO_OP);
                    if (rowValue != Double.MAX_VALUE) {
                        value += getContext().getCurrencyConverter().toBase(rowValue, row.getCurrency());
                    }
                }
            }
        }
        return value == 0.0 ? Double.MAX_VALUE : value;
    }
    
    /**
     * Collects every row after the header to the end of the table; weightedPercent itself stops at
     * the next HeaderRow, so only this header's section counts.
     */
    private double weightedPercentOfFollowing(TableRow headerRow) {
        BaseRowTable rt = headerRow.getTable();
        int index = rt.indexOf(headerRow);
        List<TableRow> subRows = new ArrayList<>();
        // A header that is not in its table gives an empty list, which weightedPercent turns into
        // the sentinel.
        if (index == -1) {
            return weightedPercent(subRows);
        }

        for (int i = index + 1; i < rt.getRowCount(); ++i) {
            subRows.add(rt.getRow(i));
        }

        return this.weightedPercent(subRows);
    }
    
    /**
     * Computes the section percentage as total value over total cost basis, both in base currency.
     * A row counts in both sums only when it has a valid value and an error-free cost basis, so
     * numerator and denominator cover the same rows. Example: values 50 and -10 with cost bases
     * 1000 and 500 give 40 * 100 / 1500 ≈ 2.67.
     */
    private double weightedPercent(Iterable<TableRow> subRows) {
        double realizedPnl = 0.0D;
        double weightedTotalPnL = 0.0D;
        Iterator<TableRow> iterator = subRows.iterator();

        while (iterator.hasNext()) {
            TableRow row = iterator.next();
            // the next header row ends this section
            if (row instanceof HeaderRow) {
                break;
            }

            if (isExcluded(row) && !isHidden(row) && !row.isInactive()) {
                double percent = PositionCalculator.valueOf(row, getQuantity(row), CalcListener.NO_OP);
                if (StringUtils.isValid(percent)) {
                    CalcResult costVal = CostBasisColumn.getCostBasis(row);
                    if (costVal != null && !costVal.isError()) {
                        realizedPnl += this.getContext().getCurrencyConverter().toBase(costVal.getAmount().toDouble(), row.getCurrency());
                        weightedTotalPnL += this.getContext().getCurrencyConverter().toBase(percent, row.getCurrency());
                    }
                }
            }
        }

        // A zero cost-basis total, including an empty section, returns the sentinel instead of
        // dividing by zero.
        return realizedPnl == 0.0D ? Double.MAX_VALUE : weightedTotalPnL * 100.0D / realizedPnl;
    }

    @Override
    public void renderValue(PositionEntry aRow, boolean aIsSelected, Component aRendererComponent) {
        // For SHOW_BOTH this first value is the money amount; the percent is then fetched from the
        // row through the companion percentage column.
        double value = aRow.getColumnValue(this, true);
        PositionValueColumn.prepareRenderer(aRow, aRendererComponent);
        switch (this.m_showState) {
            case SHOW_VALUE:
                this.renderLabel(aRendererComponent, aIsSelected, aRow, formatValue(aRow, value));
                break;
            case SHOW_BOTH:
                double pnl = value;
                value = aRow.getColumnValue(this.getPercentageColumn(), true);
                this.renderLabel(aRendererComponent, aIsSelected, aRow, ShowStateFormatter.format(this.m_showState,value, pnl, this.getFormatContext(), null));
                break;
            case SHOW_PERCENTAGE:
                // The sentinel is passed as the money figure so that only the percentage is
                // formatted.
                this.renderLabel(aRendererComponent, aIsSelected, aRow, ShowStateFormatter.format(this.m_showState,value, Double.MAX_VALUE, this.getFormatContext(), null));
                break;
        }
    }

    @Override
    public void configureRenderer(CellContext context, Object row, Component rendererComponent, boolean isSelected,boolean isFrozen) {
        // The background is resolved before the superclass configures the renderer, so the
        // superclass sees the updated state.
        this.resolveBackground(row);
        super.configureRenderer(context, row, rendererComponent, isSelected, isFrozen);
        if (rendererComponent instanceof JLabel && row instanceof TableRow) {
            JLabel label = (JLabel)rendererComponent;
            TableRow tableRow = (TableRow) row;
            // Rows of type 20 never get an evaluation icon. Other rows whose contract has an
            // enabled evaluation rule show the finding's icon, with the text placed to the left of
            // it.
            if (tableRow.getRowType() != 20
                    && !jclient.Contract2.isUnknown(tableRow.getContract())
                    && tableRow.getContract().hasEvaluationRule()
                    && feature.evrule.EvRuleChecker.isEnabledFor(tableRow.getContract())) {
                feature.evrule.EvaluationResult validationResult = PositionCalculator.getAverageCostEvaluation(tableRow);

                if (validationResult.hasFinding()) {
                    label.setIcon(validationResult.getFinding().getIcon());
                    label.setHorizontalTextPosition(SwingConstants.LEFT);
                }
            }

        }
    }

    @Override
    public void renderCell(TableRow row, boolean isFrozen, Component component) {
        // Trade-at-settlement and restricted rows skip the superclass rendering and are painted
        // with inactive text on the column's own background.
        if (!TradeAtSettlementChecker.isTradeAtSettlement(row) && !this.getContext().getPositionServices().getRestrictionChecker().isRestricted(row)) {
            super.renderCell(row, isFrozen, component);
        } else {
            this.setForegroundColor(component, ColorPalette.INACTIVE_TEXT);
            this.setBackgroundColor(component, this.getBackground());
        }
    }

    @Override
    public void setEditorSettings(Integer editorSettings) {
        // The state whose ordinal matches is selected; an ordinal with no match leaves the current
        // state unchanged. A null argument fails when it is unboxed for the comparison.
        for (UnrPnLColumn.ShowState state : UnrPnLColumn.ShowState.values()) {
            if (state.ordinal() == editorSettings) {
                this.m_showState = state;
                break;
            }
        }
    }

    @Override
    public Integer getEditorSettings() {
        // Settings are stored as the enum ordinal, so reordering the ShowState constants would
        // change the meaning of saved values.
        return this.m_showState.ordinal();
    }

    @Override
    public boolean equals(Object aObject) {
        // Two columns are equal only when the superclass considers them equal and both are
        // UnrPnLColumn instances with the same show state.
        if (!super.equals(aObject)) {
            return false;
        } else {
            if (aObject instanceof UnrPnLColumn) {
                UnrPnLColumn pnLColumn = (UnrPnLColumn) aObject;
                return hasSameShowState(pnLColumn);
            } else {
                return false;
            }
        }
    }

    public boolean hasSameShowState(UnrPnLColumn pnlColumn) {
        // This repeats the superclass equality check, so it can be called on its own and still
        // require the base properties to match before comparing show states.
        if (!super.equals(pnlColumn)) {
            return false;
        } else {
            return this.m_showState == pnlColumn.m_showState;
        }
    }
}
