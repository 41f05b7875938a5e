package jcolumn.misclagprices;

import java.util.List;

import torlerel.Sentinel;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnSpec;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tag;

/**
 * Base of the columns that show a past close of the row's contract (30 days ago, month to date
 * and so on). The close is read from the contract's market data record; the header is built from
 * the tag the column selects, and rows without a close sort last.
 */
public abstract class AbstractMiscPricesColumn extends SnapshotSortableTickerColumn {

	private final MarketDataUnit unit;
	private final int period;
	private int precision = 2;
	private String tagText;
	private Tag tickType;

	/**
	 * @param unit the field of the record the column shows
	 * @param period how far back the close lies, in the units of the column type (days or months)
	 */
	protected AbstractMiscPricesColumn(int columnId, int width, ColumnSpec type, MarketDataUnit unit, int period) {
		super(columnId, width, type);
		this.unit = unit;
		this.period = period;
	}

	/** The field of the market data record the column shows. */
	public MarketDataUnit getUnit() {
		return unit;
	}

	/** How far back the close lies, in days or months. */
	public int getPeriod() {
		return period;
	}

	/** The number of decimals a close is shown with when the contract gives no price rules. */
	public void setPrecision(int precision) {
		this.precision = Math.max(0, precision);
	}

	public int getPrecision() {
		return precision;
	}

	/** The label of the column; it also serves as the header until a tick type is selected. */
	public void setTagText(String text) {
		this.tagText = text;
		setHeaderText(text);
	}

	public String getTagText() {
		return tagText;
	}

	/** Selects the tag the header text is taken from. */
	public void setTickType(Tag tag) {
		this.tickType = tag;
	}

	public Tag getTickType() {
		return tickType;
	}

	/** The text of the selected tick type; the label when none is selected or it has no text. */
	@Override
	public String getHeaderText(CellContext context) {
		Tag tag = tickType;
		String text = tag != null ? tag.text() : null;
		return text != null && !text.isEmpty() ? text : super.getHeaderText(context);
	}

	/** The close as the contract's price rules print it; null for rows without a record. */
	@Override
	public Object getDisplayValue(OrderRow row) {
		MarketDataRecord record = getRecord(row, unit);
		if (record == null) {
			return null;
		}
		double value = record.getValue(unit);
		if (Double.isNaN(value)) {
			return "";
		}
		Contract2 contract = record.getContract();
		return Contract2.isBlank(contract)
				? String.format("%." + precision + "f", value)
				: contract.getMarketRules().format(value);
	}

	/** The close for sorting; Double.MAX_VALUE for rows without one, so they sort last. */
	@Override
	protected double getNumericValue(OrderRow row) {
		MarketDataRecord record = getRecord(row, unit);
		double value = record == null ? Double.NaN : record.getValue(unit);
		return Double.isNaN(value) ? Double.MAX_VALUE : value;
	}

	/** The market data the column subscribes to. */
	public abstract List<MarketDataUnit> getUnits();

	/** The generic ticks the column needs from the server. */
	public abstract Sentinel[] getRequiredTags();

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return getUnits();
	}
}
