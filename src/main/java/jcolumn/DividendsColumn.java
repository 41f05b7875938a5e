package jcolumn;

import feature.dividends.DerivedSchedule;
import feature.partitions.Position;
import feature.partitions.PositionGroup;
import feature.partitions.ui.PartitionRow;

import torlerel.TorleRelType;
import torlerel.PageCache;
import torlerel.Sentinel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.Contract2;
import jclient.DividendAccumulator;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.TableRow;
import jclient.ValueProvider;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.basic.RowCollection;
import jtable.layout.RowPredicate;
import jtable.row.BaseRowTable;

import veldaren.table.HeaderRow;

import jutils.Backgrounds;
import jutils.DataUtils;

import portfolio.asset.AssetRowContext;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Dividends column displays dividend for the instrument
 */
public class DividendsColumn extends AbstractDividendColumn implements ValueProvider, SortableColumnMarker
{
	/**
	 * Sort order
	 */
	private static final Comparator<TableRow> SORT_COMPARATOR = new DividendComparator();

	/**
	 * Filter selecting the rows whose dividends are accumulated
	 */
	private static final RowPredicate DIVIDEND_ROW_FILTER = new StatusFilter();

	/**
	 * If to show number or percent
	 */
	private boolean m_showDividends;

	@Override
	public Comparator comparatorFor(SortContext ctx)
	{
		return SORT_COMPARATOR;
	}

	@Override
	public Sentinel[] requiredTickTypes()
	{
		return new Sentinel[] { TorleRelType.DIVIDENDS };
	}

	@Override
	public void setShowDividends(boolean value)
	{
		m_showDividends = value;
	}

	/**
	 * This is a public constructor of the Dividends column.
	 */
	public DividendsColumn()
	{
		this(57, 1248, new ColumnCategory[] {ColumnSpec.DIVIDENDS});
	}

	/**
	 * This is a protected constructor of the Dividends column.
	 */
	protected DividendsColumn( final int type, final int defWidth, final ColumnCategory[] categories)
	{
		super(type, defWidth, categories);
		setHeaderText(Tags.DIVIDENDS_HEADER.text());
		setBackground(Backgrounds.DEFAULT);
		setAlignment(4);
		setIdentifier(Language.getString("Dividends_Tip"));
	}

	/**
	 * @param context
	 *            {@link ClientContext}
	 * @param parentLayout
	 *            layout
	 * @param index
	 *            layout index
	 */
	@Override
	public void initialize(final ClientContext context, final Layout parentLayout, final int index)
	{
		super.initialize(context, parentLayout, getColumnType());
		
		setHeaderText(Tags.DIVIDENDS_HEADER.text());
		setSortIndex(1223);
	}

	@Override
	public Object extractValue(final TableRow row)
	{
		// Header rows show the combined yield of the rows below them as a percent, or an empty
		// string when no value is defined.
		if (row instanceof HeaderRow)
		{
			final double value = getNeighbourDividend(row);
			return !DataUtils.isDefined(value) ? "" : (DataUtils.format(value) + '%');
		}
		
		final YieldResult yieldOnTheFly = computeYield(row, m_showDividends);
		if (yieldOnTheFly == YieldResult.EMPTY)
		{
			return "";
		}
				
		// Double.MAX_VALUE marks "not available" and is shown as a blank cell, not as a number.
		if (yieldOnTheFly.getValue() == Double.MAX_VALUE)
		{
			return "";
		}
		// Only yields (ratio results) go through PageCache formatting; dividend amounts and
		// non-ratio results use the plain number format.
		return !m_showDividends && yieldOnTheFly.isRatio() ? PageCache.formatValue(yieldOnTheFly.getValue()) :
				DataUtils.format(yieldOnTheFly.getValue());
	}

	/**
	 * Calculates the sort value for the row
	 * 
	 * @param row
	 *            appropriate row
	 * @return value of dividend or dividend yield, or {@link Double#MAX_VALUE} if not available; for a header row the
	 *         value of the rows below it
	 */
	@Override
	public double getSortValue(final TableRow row)
	{
		// Header rows sort by the same aggregate their cell displays, so a header keeps its place
		// relative to its group.
		final YieldResult yieldOnTheFly = 
				(row instanceof HeaderRow) ? new YieldResult(getNeighbourDividend(row), false) :
					computeYield(row, m_showDividends);
		return yieldOnTheFly.getValue();
	}

	/**
	 * Returns the value for the second title indicator line.
	 * 
	 * @return title of the second indicator line
	 */
	@Override
	public String getMetricIndicatorTitle2()
	{
		return Tags.DIVIDENDS_METRIC_TITLE.text();
	}

	/**
	 * Returns the range for all numeric values in the column.
	 * 
	 * @return <i>NUMERIC</i> range when dividends are shown, <i>PCT</i> range otherwise
	 */
	@Override
	public MetricRange getMetricRange()
	{
		return m_showDividends ? MetricRange.NUMERIC : MetricRange.PCT;
	}

	/**
	 * Returns tool-tip text for cell
	 * 
	 * @param cell
	 *            context
	 * @param value
	 *            cell value
	 * @param event
	 *            mouse event
	 * @return tool-tip text for cell
	 */
	@Override
	public String getToolTipText(final CellContext cell, final Object value, final MouseEvent event)
	{
		// The value passed here must be the row itself; any other type fails the cast.
		return buildDividendText((TableRow) value, event, false);
	}

	/**
	 * @param value
	 *            the value of current cell, can ba used for optimization.
	 * @return cell coloring rule. It means what coloring methods has to be called for next cell/table cells
	 */
	@Override
	public CellColoringRule getCellColoringRule(final Object value)
	{
		return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	/**
	 * Compares object to this column.
	 *
	 * @return <code>true</code> if result matches criteria;
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean equals(final Object obj)
	{
		final boolean result = super.equals(obj);
		// Two columns that differ only in dividend/yield mode are not equal.
		return !result ? result : m_showDividends == ((DividendsColumn) obj).m_showDividends;
	}

	/**
	 * Calculates dividend yield
	 * 
	 * @param row
	 *            row object
	 * @return dividend value
	 */
	public static double getDividendYield(final TableRow row)
	{
		// Always the yield (a ratio), never the dividend amount.
		return computeYield(row, false).getValue();
	}		

	private static ClientContext clientContext()
	{
		return ClientContext.getInstance();
	}

	/** The index the column is laid out under: its id. */
	protected int getColumnType()
	{
		return getColumnId();
	}

	/** Whether the row's prices may come from data kept alive from an earlier subscription. */
	private static boolean shouldUsePQKeepAlive(final Object row)
	{
		return getKeepAlivePreference(row) != jclient.record.KeepAlivePreference.AS_IS;
	}

	/**
	 * Computation method, which calculates actual value of dividend or dividend yield. When enabled in the client
	 * settings, the dividend precomputed for the position is used; otherwise the dividend is taken from the contract.
	 * 
	 * @param row
	 *            row to calculate for
	 * @param getActualDividend
	 *            if Dividend value required
	 * @return result of computation operation
	 */
	private static YieldResult computeYield(final TableRow row, final boolean getActualDividend)
	{
		// The precomputed path runs first. A position whose stored dividend is invalid ends with
		// EMPTY and does not fall back to the contract.
		if (clientContext().getPortfolioSettings().usePrecomputedDividends())
		{
			// First check if there is per-Position precalculation
			final double computedDividend;
			if ((row instanceof AssetRowContext) && (((AssetRowContext) row).getSource() instanceof Position))
			{
				final Position pos = (Position) ((AssetRowContext) row).getSource();
				computedDividend = pos.getComputedDividend();
				if (!DataUtils.isValid(computedDividend))
				{
					return YieldResult.EMPTY;
				}
			}
			else if ((row instanceof ComboPosition) && (((ComboPosition) row).getPartition() instanceof PositionGroup))
			{
				final PositionGroup groupPos = (PositionGroup) ((ComboPosition) row).getPartition();
				computedDividend = groupPos.getComputedDividend();
				if (!DataUtils.isValid(computedDividend))
				{
					return YieldResult.EMPTY;
				}
			}
			else if ((row instanceof PartitionRow) && (((PartitionRow) row).getItem() instanceof Position))
			{
				final Position pos = (Position) ((PartitionRow) row).getItem();
				computedDividend = pos.getComputedDividend();
				if (!DataUtils.isValid(computedDividend))
				{
					return YieldResult.EMPTY;
				}
			}
			else
			{
				// Rows without a position source get MAX_VALUE, so the validity check below fails
				// and the contract-based computation runs instead.
				computedDividend = Double.MAX_VALUE;
			}

			if (DataUtils.isValid(computedDividend))
			{
				if (getActualDividend)
				{
					return new YieldResult(computedDividend, false);
				}

				// Get the contract
				final Contract2 contract = row.getContract();
				// For derivatives, yield is taken against the underlying's price. A null contract
				// is passed on unchanged to the check below.
				final Contract2 actualContract = Contract2.isNull(contract) ? contract : 
						(contract.getType().isDerivative() ? (contract.getUnderlying()) : contract); 

				if (Contract2.isNull(actualContract) || actualContract.isExcluded())
				{
					return YieldResult.EMPTY;
				}

				final double price = actualContract.getMarketData().forMode(shouldUsePQKeepAlive((Object) row))
						.forKey(row.getMarketDataKey(actualContract)).getPrice();
				// A zero or invalid price gives EMPTY, so the division below never runs with an
				// unusable divisor.
				if (!DataUtils.isValidDivisor(price))
				{
					return YieldResult.EMPTY;
				}

				// Example: a computed dividend of 2.0 at a price of 50 gives a yield of 0.04.
				final double yield = computedDividend / price;
				if (DataUtils.isValid(yield))
				{
					return new YieldResult(yield, true);
				}
				return YieldResult.EMPTY;
			}
			// Precalculation is not applicable. Fall back to just-in-time computation
		}		
		
		final Contract2 dividentContract = row.getContract();
		
		// Here any contract with an underlying uses that underlying, not only derivatives.
		final Contract2 actualDividendHolder = Contract2.isNull(dividentContract) ? dividentContract :
				(dividentContract.hasUnderlying() ? dividentContract.getUnderlying() : dividentContract); 

		if (Contract2.isNull(actualDividendHolder))
		{
			return YieldResult.EMPTY;
		}

		/**
		 * First check that Contract has static Dividend attached
		 */
		if (actualDividendHolder.getType().hasStaticDividends())
		{
			// Terms are looked up with the row's own contract, while the market data key comes
			// from the dividend holder.
			final PageCache dividendTerms = getDividendTerms(row.getContract());
			if (dividendTerms != null)
			{
				return getActualDividend ? new YieldResult(dividendTerms.getDividend(), false) : new YieldResult(
						dividendTerms.formatValue(row.getMarketDataKey(actualDividendHolder)), true);
			}
		}
		else if (actualDividendHolder.getType().supportsDividendSchedule(actualDividendHolder))
		{
			final DerivedSchedule schedule = findSchedule(row, (MouseEvent) null);
			if (schedule != null)
			{
				return getActualDividend ? new YieldResult(schedule.getAmount(), false) : schedule.toYield(
						actualDividendHolder, shouldUsePQKeepAlive((Object) row));
			}
		}
		// A contract with neither static terms nor a schedule, or whose lookup returned null,
		// shows nothing.
		return YieldResult.EMPTY;
	}

	@Override
	public double getValue(final OrderRow row, final boolean getValue)
	{
		// The flag is ignored; this always returns the yield.
		return getDividendYield(row);
	}

	@Override
	public boolean isSummable()
	{
		return true;
	}

	@Override
	public double computeValue(final PositionEntry entry, final RowCollection<OrderRow> children,
			final boolean isUnderlying)
	{
		final DividendAccumulator accumulator = new DividendAccumulator();
		// Only the children are summed; the entry and the underlying flag play no part.
		accumulate(accumulator, children);
		return accumulator.getResult();
	}

	/**
	 * Support function to process the dividend for row hierarchy
	 * 
	 * @param accumulator
	 *            accumulator object
	 * @param rows
	 *            list of rows to calculate for
	 */
	private void accumulate(final DividendAccumulator accumulator, final Iterable<? extends TableRow> rows)
	{
		// A missing child collection contributes nothing.
		if (rows == null)
		{
			return;
		}
		for (final TableRow row : rows)
		{
			// Position entries are never added themselves; their children are walked recursively,
			// so only filtered leaf rows count.
			if (row instanceof PositionEntry)
			{
				accumulate(accumulator, ((PositionEntry) row).getChildren());
			}
			else if (DIVIDEND_ROW_FILTER.matches(row))
			{
				accumulator.add(row);
			}
		}
	}

	@Override
	public void paintCell(final PositionEntry entry, final boolean isSelected, final Component comp)
	{
		final double dividend = entry.getColumnValue(this, true);
		if (DataUtils.isDefined(dividend))
		{
			// The value is a ratio and is scaled for display, e.g. 0.035 becomes 3.5 followed by
			// '%'.
			renderLabel(comp, isSelected, entry, DataUtils.format(dividend * 100) + '%');
		}
	}

	@Override
	public void onCellAttached(final LabelledRow row, final Component comp)
	{
		row.configureLabel(comp);
	}

	/**
	 * This is a helper method calculating the dividend yield for the header row from the rows below it.
	 * 
	 * @param headerRow
	 *            row instance to process
	 * @return dividend yield in percent or {@link Double#MAX_VALUE} if not available
	 */
	private double getNeighbourDividend(final TableRow headerRow)
	{
		// Get the view...
		final BaseRowTable view = headerRow.getTable();
		// A header that is not in a table has nothing below it to aggregate.
		if (view == null)
		{
			return Double.MAX_VALUE;
		}
		
		final DividendAccumulator accumulator = new DividendAccumulator();
		
		/**
		 * Process rows starting from row next to the given one and scanning down to next header row. Then rows are
		 * filtered and accumulated
		 */
		final int headerIndex = view.indexOfRow(headerRow);
		if (headerIndex != -1)
		{
			// The scan stops at the next header row or at the end of the table, so each header
			// covers only its own group.
			for (int i = headerIndex + 1; i < view.getRowCount(); ++i)
			{
				final TableRow current = view.getRow(i);
				
				if (current instanceof HeaderRow)
				{
					break;
				}
				if (DIVIDEND_ROW_FILTER.matches(current))
				{
					accumulator.add(current);
				}
			}
		}
		final double dividendRatio = accumulator.getResult();
		// Converts the ratio to percent, e.g. 0.02 becomes 2. MAX_VALUE is passed through unscaled
		// so it still reads as "not available".
		return dividendRatio != Double.MAX_VALUE ? 100 * dividendRatio : dividendRatio;
	}
}
