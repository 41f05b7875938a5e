/*
 * Shows the close price of each row's instrument. getValue gives "n/a" for unsupported contracts
 * and null when there is no state or the contract has no close; otherwise it gives the snapshot's
 * close value. Sorting and getNumericValue both go through getClosePrice, and missing data gives
 * Double.MAX_VALUE. Cells are drawn by the shared PriceTextRenderer, which prepareRenderer points
 * at the row's contract before the superclass runs. When the contract has a monetary close, the
 * tooltip shows it in the contract's currency.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import feature.customspread.SpreadLegPriceSource;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.model.TickTypesColumn;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jfix.Instrument;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class CloseColumn extends SnapshotSortableTickerColumn
	implements TickTypesColumn, ColumnSelectable, SpreadLegPriceSource, ClosePriceHost {
	private static final List<MarketDataUnit> closePriceUnits = listOf(MarketDataUnit.CLOSE_PRICE);
	/**
	 * The one tick type this column exposes through getTickTypes.
	 */
	private static final Sentinel[] tickTypes = { TorleRelType.CLOSE };


	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object value) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	@Override
	public Sentinel[] getTickTypes() {
		return tickTypes;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	public CloseColumn() {
		// The public constructor uses 24.
		this(24);
	}

	/**
	 * Lets subclasses pass a different number to the superclass.
	 */
	protected CloseColumn(final int n) {
		super( n, 1252, ColumnType.MARKET_DATA);
		setAlignment(SwingConstants.RIGHT);
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		// initialize always passes 24, whatever n or m is, unless a subclass overrides it.
		super.initialize(context, iLayout, 24);
		setHeaderText(Tags.CLOSE.getText());
	}

	@Override
	public boolean isResizable() {
		return false;
	}
	
	@Override
	public void prepareRenderer(final CellContext base, final Object obj, final Component component, final boolean rowSelected, final boolean isFlat) {
		if (component instanceof PriceTextRenderer) {
			PriceTextRenderer pricetextrenderer = (PriceTextRenderer) component;
			// The renderer gets the row's contract before super.prepareRenderer, so the price is
			// formatted for that contract.
			pricetextrenderer.updateEC(((OrderRow) obj).getContract());
		}
		super.prepareRenderer(base, obj, component, rowSelected, isFlat);
	}
	

	@Override
	public TableCellRenderer getCellRenderer(CellContext base) {
		return PriceTextRenderer.getInstance( );
	}

	@Override
	public Object getValue(final OrderRow row) {
		InstrumentState state = getInstrumentState(row);
		// This check comes before the state check, so unsupported contracts show "n/a" even when
		// they have no state.
		if (Contract2.isUnsupported((Instrument) row.getContract())) return "n/a";
		if (InstrumentState.isEmpty(state)) return null;
		return Contract2.isWithoutClose(state.getContract()) ? null : state.getSnapshot(row.getTopView()).getCloseValue();
	}

	@Override
	public boolean supportsFiltering() {
		return true;
	}

	@Override
	public String getHeaderTooltip(final CellContext base) {
		// The tooltip tag is set on each call, just before the superclass builds the tooltip.
		setTooltipTag(Tags.CLOSE_TOOLTIP);
		return super.getHeaderTooltip(base);
	}

	@Override
	public double getNumericValue(final OrderRow row) {
		// Same as the sort value, so a missing close reads as Double.MAX_VALUE here as well.
		return getSortValue(row);
	}

	@Override
	public String getTooltipText(CellContext base, final Object obj, MouseEvent mouseevent) {
		OrderRow row = (OrderRow) obj;
		// Contracts without a close, or without a monetary close, fall back to the superclass
		// tooltip.
		if (Contract2.isWithoutClose(row.getContract())) return super.getTooltipText(base, row, mouseevent);
		if (!row.getContract().hasMonetaryClose()) return super.getTooltipText(base, row, mouseevent);
		// Reads the monetary close from the market data record; a cached value is allowed.
		double d = row.getContract().getMarketData().getRecord().value(MarketDataUnit.MONETARY_CLOSE_PRICE, KeepAlivePreference.CACHE_IS_OK);
		String s1 = formatPrice(row.getContract(), d);
		// If formatting gives nothing, the tooltip is null. It does not fall back to the
		// superclass.
		if (StringUtils.isNotEmpty(s1)) {
			s1 = Tags.MONETARY_CLOSE.format(new String[] { row.getContract().getCurrency(), s1 });
		} else {
			s1 = null;
		}
		return s1;
	}

	@Override
	protected double getSortValue(OrderRow row) {
		return getClosePrice(row);
	}

	/** The close the column sorts an order row by; the row's close unless a subclass reads another. */
	public double getClosePrice(OrderRow row) {
		// The cast selects the protected TableRow overload, which subclasses can override.
		return getClosePrice((TableRow) row);
	}

	/** The close the column sorts by; subclasses read other closes. */
	protected double getClosePrice(TableRow row) {
		InstrumentState state = getInstrumentState(row);
		if (InstrumentState.isEmpty(state)) return Double.MAX_VALUE;
		TopView view = row.getTopView();
		TickSnapshot snap = state.getSnapshot(view);
		// A snapshot without a close sorts as Double.MAX_VALUE, the same as a row with no state.
		if (snap.hasClose()) return snap.getClosePrice();
		return Double.MAX_VALUE;
	}

	/** The price in the contract's price format; null when the price is unknown. */
	protected String formatPrice(Contract2 contract, double price) {
		// An invalid price gives null instead of formatted text.
		return StringUtils.isValid(price) ? contract.getPriceFormatter().format(price, contract, true) : null;
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return closePriceUnits;
	}
}
