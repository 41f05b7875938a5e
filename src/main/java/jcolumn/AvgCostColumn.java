/*
 * Shows a position's average cost in a table column, either as text or as a number for sorting. On
 * trades pages, rendering, editing, selection, sorting and tooltips are handed to a nested price
 * column. Most methods branch on the inherited release-mode and legacy-mode flags, so one row can
 * take different paths depending on the mode. formatAveragePrice is the shared core: it picks a
 * calculation source for the row, converts the value with the contract's price converter, and
 * formats it. extractValue, getToolTipText and the static accessor all reach it, and initialize
 * must run first because it creates the value provider that rendering reads.
 */
package jcolumn;

import feature.combo.position.BackoutRules;
import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionSummary;
import feature.configure.data_holders.avgprice.AvgPriceDisplay;
import feature.evrule.EvaluationRule;
import feature.performance.portfolio.trades.TestTradesTable;
import feature.performance.portfolio.trades.TradesPage;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jalrotor.AccountNames;

import jclient.AggregateRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.OrderRow;

import jcolumn.portfolio.PositionView;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortKey;

import jalrorio.data.ComboCenterLauncher;

import talrenex.calc.CalcResult;

import talnozo.MarketRules;

import belvalio.IPriceFormatter;

import jtable.basic.CellContext;
import jtable.basic.TableWrapper;
import jtable.jtsrow.RowValueProvider;
import jtable.row.PagePnlInfo;
import jtable.row.PagePnlInfo.AveragePriceScope;
import jtable.row.PositionCalculator;

import jutils.ColorPalette;
import jutils.StringUtils;

import portfolio.PortfolioPosition;

import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AvgCostColumn extends SectionPositionColumn implements SortKey {
	private static final  Logger logger = LogManager.getLogger(AvgCostColumn.class);
    /**
     * Created in initialize, not at construction, because AvgCostValueProvider is given this
     * column; AvgPriceDisplay.apply reads it when rendering.
     */
    private transient RowValueProvider<OrderRow, String> avgPriceCache;
    /**
     * Receives every trades-page call that this column passes on, and is initialized together with
     * this column.
     */
    private transient PriceColumn tradesColumn = new PriceColumn(3220, ColumnType.PRICE);
    @Override
    public boolean isSectionColumn() {
    	return false;
    }
    
    @Override
    protected boolean isAggregated() {
      return true;
    }
    
    public AvgCostColumn() {
        this(17, 1205);
    }

    protected AvgCostColumn(int columnId, int position) {
        super(columnId, position);
        setAlignment(SwingConstants.RIGHT);
        setForeground2(Color.white);
        setBackground(ColorPalette.COLUMN_BACKGROUND);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int flags) {
        // The flags argument is not passed on; super.initialize always receives 17.
        super.initialize(context, layout, 17);
        setHeaderText(Tags.AVG_COST.getText());
        avgPriceCache = new AvgCostValueProvider(this);
        tradesColumn.initialize(context, layout, tradesColumn.getColumnId());
	}

    @Override
    public boolean isRequired() {
        // In release mode a missing layout counts as not required; otherwise the layout is read
        // directly.
        return isReleaseMode() ? layout != null && layout.hasRequiredColumns() : layout.hasRequiredColumns();
    }

    @Override
    public String getHeaderText() {
        // In release mode only, a layout named "Stock Loan/Borrow" gets the stock loan header
        // instead of the inherited one.
        return isReleaseMode() ? layout != null && layout.getName().equals("Stock Loan/Borrow") ? Tags.STOCK_LOAN_HEADER.getText() : super.getHeaderText() : super.getHeaderText();
    }

    @Override
    public String getIdentifier(CellContext context) {
    	// Trades pages get a fixed identifier at once; the other branches store one on the column
    	// first, so super.getIdentifier returns the identifier just chosen.
    	if(context instanceof TradesPage)
    		return Tags.TRADES_IDENTIFIER.getText();
    	else if(isReleaseMode() ? layout != null && "Stock Loan/Borrow".equals(layout.getName()) : false)
    		setIdentifier(Tags.STOCK_LOAN_IDENTIFIER);
    	else
    		setIdentifier(Tags.AVG_COST_IDENTIFIER);
        
        return super.getIdentifier(context);
    }

    @Override
    protected double priceOf(LabelledRow contract) // dummy
    {
        return Double.MAX_VALUE;
    }

	@Override
    public void renderValue(CellContext context, Object value, Component c, boolean isSelected, boolean hasFocus) {
        // In release mode, trades-page cells go only to the nested column and only for rows with
        // trade data, so rows without it keep whatever the renderer held. Other cells apply the
        // notify rule before the inherited rendering.
        if (isReleaseMode()) {
            if(context instanceof TradesPage) {
                OrderRow row = (OrderRow) value;
                if (row.getTradeData() != null)
                    tradesColumn.renderValue(context, value, c, isSelected, hasFocus);
                return;
            }
		    applyNotifyRule(value);
		    super.renderValue(context, value, c, isSelected, hasFocus);
        }
		// Price formatting is keyed on the renderer type in release mode but on the page type
		// otherwise. In release mode subtotal rows and aligned rows are skipped.
		if (isReleaseMode() ? c instanceof PriceTextRenderer : context instanceof TradesPage) {
			OrderRow row = (OrderRow) value;
			boolean isSubTotal = row.isSubTotal();
			if (!isReleaseMode() || !isSubTotal) {
				// rows that are only aligned get no price formatting in release mode
				boolean aligned = isReleaseMode()
						? TradeAtSettlementChecker.isTradeAtSettlement(row) || getContext().getPortfolioManager().getExcludedPositions().contains(row)
						: isSubTotal;
				// Alignment is a column setting, set to right in the constructor, and this changes
				// it to centered.
				if (aligned)
					setAlignment(SwingConstants.CENTER);
				if (!isReleaseMode() || !aligned) {
					Contract2 ec = row.getContract();
					// In release mode an invalid contract yields no market rules instead of
					// reading them.
					MarketRules rules = isReleaseMode() ? Contract2.isInvalid(ec) ? null : ec.getMarketRules() : ec.getMarketRules();
					PriceTextRenderer renderer = (PriceTextRenderer) c;
					// The renderer must know the contract before AvgPriceDisplay formats into it.
					renderer.updateEC(ec);
					AvgPriceDisplay.apply(renderer, row, avgPriceCache, rules, true);
				}
			}
		}
		// Icons are only added when the component is this column's own renderer for the context,
		// not the nested trades renderer.
		if (c == getRendererFor(context))
			decorateIcon(c, value);
	}

	@Override
	public void renderCell(OrderRow row, boolean pdEnabled, Component renderer) {
		// Outside legacy mode, trade-at-settlement and excluded positions get the settlement
		// foreground on the column's own background, skipping the inherited row colouring.
		if (!isLegacyMode() && (TradeAtSettlementChecker.isTradeAtSettlement(row) || getContext().getPortfolioManager().getExcludedPositions().contains(row))) {
			setForegroundColor(renderer, ColorPalette.SETTLEMENT_FOREGROUND);
			setBackgroundColor(renderer, getBackground());
		} else {
			super.renderCell(row, pdEnabled, renderer);
		}
	}

    private void decorateIcon(Component renderer, Object value) {
        if (isReleaseMode() && !(renderer instanceof JLabel))
            return;
		JLabel label = (JLabel) renderer;
		// Cleared first, because a reused label would otherwise keep an icon from an earlier row.
		label.setIcon(null);
		// In release mode, non-order values and section rows get no icon.
		if (isReleaseMode() ? !(value instanceof OrderRow) || ((OrderRow) value).isSectionRow() : value instanceof OrderRow)
			return;
		OrderRow row = (OrderRow) value;
		Contract2 ec = row.getContract();
		// In release mode an icon is considered only for rows that isExcluded accepts and that are
		// not hidden, aggregate or synthetic.
		if (isReleaseMode()
				? isExcluded(row) && !isHidden(row) && !row.isAggregateRow() && !Contract2.getDetails(ec).isSynthetic()
				: !isExcluded(row)) {
			Icon icon = null;
            CalcResult data = null;
            // Combo rows take their result from the TRADES-view position, and only under BACKOUT
            // aggregation; other combos leave data null. Non-combo rows are calculated directly.
            if(ec.isCombo()) {
                ComboPositionAggregation calcType = getAggregation(row);
                if (calcType == ComboPositionAggregation.BACKOUT) {
                    PortfolioPosition positionTradesView = getContext().getPortfolioManager().getPositionLookup().findPosition(ec, PositionView.TRADES);
                    if(isReleaseMode() && positionTradesView == null)
                        return;
                    data = positionTradesView.getCalc(calcType);
                }
            }
            else {
                data = PositionCalculator.calculate(row);
            }
            if(isReleaseMode() && data == null)
                return;
            // A failed calculation shows its icon, with the text placed left of it.
            if(data.isFailed()) {
                icon = data.getIcon();
                label.setIcon(icon);
                label.setHorizontalTextPosition(SwingConstants.LEFT);
            }
		}
	}

	@Override
    public Object extractValue(OrderRow row) {
	    // Legacy mode shows "?" on trades pages and blank elsewhere, without calculating.
	    if (isLegacyMode()) return row.getCellContext() instanceof TradesPage ? "?" : "";
	    if (row.getCellContext() instanceof TradesPage) return tradesColumn.extractValue(row);
	    // For settlement or excluded positions, "?" marks a non-zero position size and blank marks
	    // a flat one.
	    if (TradeAtSettlementChecker.isTradeAtSettlement(row) || getContext().getPortfolioManager().getExcludedPositions().contains(row))
	        return StringUtils.isNonZero(PositionColumn.getPositionSize(row)) ? "?" : "";
	    if (row.isSubTotal()) return null;
		// The full (non-abbreviated, non-printing, multiline) format is used for cell values.
		return formatAveragePrice(row, false, false, true );
	}

	private String formatAveragePrice(OrderRow row, boolean isAbbreviation, boolean isPrinting, boolean isMultiline) {
		String ret = null;
		// In release mode formatting continues only for rows isExcluded accepts that are neither
		// hidden nor subtotal. In the other mode the test is reversed.
		if (isReleaseMode() ? !isExcluded(row) || isHidden(row) || row.isSubTotal() : isExcluded(row))
			return ret;
		double avgPrice = Double.MAX_VALUE;
		Contract2 ec = row.getContract();

		PortfolioPosition positionAlternate = null;
		ComboPositionAggregation calcType = getAggregation(row);
		CalcResult data;
        // Source order in release mode: combo backout summary, then aggregate result, then
        // combo-center calculation, then a direct calculation. The direct calculation is never
        // used for combo rows, which stay null there.
        if (!isReleaseMode()) {
            data = PositionCalculator.calculate(row);
        } else if (row.isComboRow() && calcType == ComboPositionAggregation.BACKOUT
				&& (BackoutRules.applies(ec, row.getAccount()) || row.getRowType() == 20)) {
            positionAlternate = getComboSummary().findPosition(ec, PositionView.TRADES);
            data = positionAlternate != null ? positionAlternate.getCalc(calcType) : null;
        } else if (row.isAggregateRow()) {
            data = ((AggregateRow) row).getAggregate().getResult();
        } else if (ComboCenterLauncher.isComboCenterAllowed(ec, row.getAccount())) {
            // Unsupported contracts get no combo calculation, so nothing is formatted for them.
            data = !ec.isUnsupported() ? PositionCalculator.forAccount(row.getAccount()).calculateCombo(ec, calcType) : null;
        } else {
            data = row.isComboRow() ? null : PositionCalculator.calculate(row);
        }
        if (isReleaseMode() && data != null && !data.isFailed()) {
			// Raw-price contracts keep the calculated value; others pass it through the price
			// converter.
			if (ec.isRawPrice())
				avgPrice = data.getValue();
			else
				avgPrice = getAverageCostEvaluation(data.getValue(), ec);
		} else if ((!isReleaseMode() || data != null) && data.isFailed()) {
			// An error label set here makes the formatting block below skip, because ret is no
			// longer empty.
			ret = Tags.CALC_ERROR.getText().toUpperCase();
		}

		// Outside release mode only the error label or null is returned; no price is formatted.
		if (!isReleaseMode()) {
			if (!StringUtils.isEmpty(ret))
				logger.trace("AvgCostColumn.formatValue(): ec={}, ret={}", ec.getDescription(), ret);
			return ret;
		}

		// Only backout summaries flip the sign, and only when the summary reports the contract as
		// inverted, e.g. 12.5 becomes -12.5.
		if (positionAlternate != null && StringUtils.isValid(avgPrice)
				&& ((ComboPositionSummary) positionAlternate).isInverted(ec)) {
			avgPrice = -avgPrice;
		}
		if (StringUtils.isEmpty(ret) && StringUtils.isValid(avgPrice)) {
			IPriceFormatter formatter = getContext().getPriceFormatter(ec);
			// The context formatter wins unless it defers to column formatting. A single-line
			// request then uses a precision chosen from the value itself.
			if (!formatter.useColumnFormat()) {
				ret = formatter.format(avgPrice, ec.getMarketRules());
			} else if (!isMultiline) {
				ret = AccountNames.format(avgPrice, AccountNames.precisionFor(avgPrice));
			} else {
				boolean forceTrailing = true;
				MarketRules mr = ec.getMarketRules();
				// Rounding leans toward the position's side: a negative position size rounds DOWN,
				// any other rounds UP.
				java.math.RoundingMode roundingMode = PositionColumn.getPositionSize(row).isNegative() ? java.math.RoundingMode.DOWN
						: java.math.RoundingMode.UP;
				boolean isSelectiveForwarding = AvgPriceDisplay.isEnabledFor(ec);
				// Missing market rules fall back to the default rules. Abbreviated output does the
				// same for non-fraction rules unless selective forwarding is enabled.
				if (mr == null || isAbbreviation && !mr.usesFractions() && !isSelectiveForwarding) {
					MarketRules mrDefault = MarketRules.DEFAULT;
					ret = mrDefault.formatWithRounding(avgPrice, roundingMode, forceTrailing, false);
				} else if (!isSelectiveForwarding && !isPrinting
						&& getContext().getSettings().getDisplaySettings().isPriceFractionEnabled()) {
					ret = mr.formatWithRounding(avgPrice, roundingMode, forceTrailing, true);
				} else {
					int decimals = mr.getDenominator();
					// With a denominator above 1 the price is divided first; a denominator of 4
					// turns 10.0 into 2.5.
					if (decimals > 1 && StringUtils.isValidDivisor(mr.getDenominator()))
						avgPrice = avgPrice / mr.getDenominator();
					String smallPrice = mr.formatRounded(mr.roundPrice(avgPrice, roundingMode == java.math.RoundingMode.UP), ec,
							forceTrailing);
					String regularPrice = mr.formatPrecise(avgPrice, ec, forceTrailing, java.math.RoundingMode.HALF_EVEN, false, true);
					// The precise form wins only when both strings are non-empty and equally long,
					// e.g. "2.50" against "2.50"; otherwise the rounded form is used.
					if (StringUtils.isNotEmpty(regularPrice) && StringUtils.isNotEmpty(smallPrice)
							&& smallPrice.length() == regularPrice.length())
						ret = regularPrice;
					else
						ret = smallPrice;
				}
			}
		}
		// The enabled check avoids building the contract description when tracing is off.
		if (logger.isTraceEnabled() && !Contract2.isTraceSuppressed(ec))
			logger.trace("AvgCostColumn.formatValue(): ec={}, ret={}", ec.getDescription(), ret);
		return ret;
	}
	
    @Override
    protected boolean isExcluded(OrderRow row) {
    	// Outside legacy mode, combo contracts also count as excluded.
    	return isLegacyMode()
    			? super.isExcluded(row)
    			: super.isExcluded(row) || row.getContract() != null && row.getContract().isCombo();
    }
    
    @Override
    protected double computeValue(OrderRow row, boolean isAggregated) {
		double avgPrice = Double.MAX_VALUE;
		// Outside release mode the result stays MAX_VALUE whenever the row is excluded or its
		// calculation succeeds.
		if (!isReleaseMode()) {
			if (!isExcluded(row) && PositionCalculator.calculate(row).isFailed())
				avgPrice = getAverageCostEvaluation(Double.MAX_VALUE, row.getContract());
			return avgPrice;
		}
        // MAX_VALUE means no value, and getAverageCostEvaluation passes it through unconverted.
        if (!isExcluded(row) || isHidden(row))
			return Double.MAX_VALUE;
		double value = Double.MAX_VALUE;
		// Aggregate rows use their aggregate result instead of a per-row calculation.
		CalcResult data = row.isAggregateRow() ? ((AggregateRow) row).getAggregate().getResult() : PositionCalculator.calculate(row);
		if (data != null && !data.isFailed())
			value = data.getValue();
		if (StringUtils.isValid(value))
			avgPrice = getAverageCostEvaluation(value, row.getContract());
		return avgPrice;
	}
    
    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent e) {
        // In legacy mode the context itself is treated as the row, and only trade-at-settlement
        // rows get a tooltip.
        boolean legacy = isLegacyMode();
        if(!legacy && context instanceof TradesPage) return tradesColumn.getToolTipText(context, value, e);
        OrderRow row = (OrderRow) (legacy ? context : value);
        if (legacy) {
            return TradeAtSettlementChecker.isTradeAtSettlement(row)
                    ? Tags.EXCLUDED_POSITION_TOOLTIP.format(new String[]{getHeaderText()})
                    : null;
        }
        // Checks run in order: settlement, excluded position, section row, exclusion or hidden.
        // Each one that matches returns without calculating; the first two return a tooltip only
        // for a non-zero position size.
        if (TradeAtSettlementChecker.isTradeAtSettlement(row)) {
            return StringUtils.isNonZero(PositionColumn.getPositionSize(row))
                    ? Tags.TRADE_AT_SETTLEMENT_TOOLTIP.format(new String[]{getHeaderText()})
                    : null;
        }
        if (getContext().getPortfolioManager().getExcludedPositions().contains(row)) {
            return StringUtils.isNonZero(PositionColumn.getPositionSize(row))
                    ? Tags.EXCLUDED_POSITION_TOOLTIP.format(new String[]{getHeaderText()})
                    : null;
        }
        if (row.isSectionRow()) {
            return null;
        }
        if (!isExcluded(row) || isHidden(row)) {
            return null;
        }

        String result = null;
        CalcResult data = null;
        if (row.isAggregateRow()) {
            data = ((AggregateRow) row).getAggregate().getResult();
        } else {
            // The DISPLAY average-price scope is used so the tooltip matches what the cell shows.
            data = PositionCalculator.calculateFor(row, PagePnlInfo.AveragePriceScope.DISPLAY);
        }

        // A failed result is explained by its evaluation rule. A failure without a rule is logged
        // and returns null.
        if (data != null && data.isFailed()) {
            EvaluationRule rule = data.getRule();
            if (rule == null) {
                StringUtils.logError("Failed calculation without economic value");
                return result;
            }
            return rule.describe(row.getContract().getSymbol(), row.getContract().getMarketRules());
        }

        // Both abbreviated and full forms are built and the longer one wins, e.g. "101.25" over
        // "101.3". An empty full form falls back to the abbreviated one.
        String averagePrice = formatAveragePrice(row, true, false, false);
        String verboseAveragePrice = formatAveragePrice(row, false, false, false);

        return StringUtils.isNotEmpty(verboseAveragePrice)
                ? verboseAveragePrice.length() > StringUtils.nullToEmpty(averagePrice).length() ? verboseAveragePrice : averagePrice
                : averagePrice;
    }
    
    @Override
	protected boolean hasValue() {
		return false;
	}

	@Override
	public final TableCellEditor getCellEditorFor(CellContext context, Object o) {
		// Trades pages edit through the nested price column.
		if (context instanceof TradesPage) {
			return tradesColumn.getCellEditorFor(context, o);
		} else {
			return super.getCellEditorFor(context, o);
		}
	}

    @Override
    public String getHeaderTextFor(JComponent table) {
        if (isLegacyMode())
            return table instanceof TableWrapper ? Tags.TEST_TRADES_HEADER.getText() : super.getHeaderText();
        JComponent source = table;
        // A wrapped table is unwrapped first, so a TestTradesTable inside a wrapper still gets the
        // test-trades header.
        if (source instanceof TableWrapper)
            source = ((TableWrapper) source).originalTable();
        if (source instanceof TestTradesTable)
            return Tags.TEST_TRADES_HEADER.getText();
        return super.getHeaderText();
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        if(context instanceof TradesPage) {
            return this.tradesColumn.getRendererFor(context);
        }
        // All other contexts share the single PriceTextRenderer instance, which renderValue and
        // decorateIcon then configure per cell.
        return PriceTextRenderer.getInstance();
    }

    @Override
    public void updateTextField(CellContext context, Object value, Component component, boolean isSelected) {
        if(!isLegacyMode() && context instanceof TradesPage) {
            this.tradesColumn.updateTextField(context, value, component, isSelected);
            return;
        }
        super.updateTextField(context, value, component, isSelected);
    }

    @Override
    public void onSetValue(CellContext context, Object oldValue, Object newValue) {
        // The hand-off applies only in release mode; otherwise trades-page edits reach the
        // inherited handler.
        if(isReleaseMode() && context instanceof TradesPage) {
            this.tradesColumn.onSetValue(context, oldValue, newValue);
            return;
        }
        super.onSetValue(context, oldValue, newValue);
    }

    @Override
    public boolean canSelect(CellContext context, Object value) {
        // In legacy mode selection is allowed on trades pages only.
        if(isLegacyMode())
            return context instanceof TradesPage;
        if(context instanceof TradesPage)
            return this.tradesColumn.canSelect(context, value);
        return super.canSelect(context, value);
    }

    @Override
    public Comparator<OrderRow> comparatorFor(SortContext sortContext) {
		// Trades pages sort by the nested column's comparator, so their order follows the trade
		// price, not the average cost.
		if (sortContext instanceof TradesPage) {
            return tradesColumn.comparatorFor(sortContext);
        }
        return super.comparatorFor(sortContext);
    }

    /** The average cost shown for a calculated value: the value as the contract's prices read; MAX_VALUE stays unknown. */
    private static double getAverageCostEvaluation(double value, Contract2 contract) {
        return value == Double.MAX_VALUE || contract == null ? value : contract.getPriceConverter().convert(value);
    }

    // gives package code access to the private formatter
    static String formatAveragePriceFor(AvgCostColumn column, OrderRow row, boolean isAbbreviation, boolean isPrinting, boolean isMultiline) {
        return column.formatAveragePrice(row, isAbbreviation, isPrinting, isMultiline);
    }
}
