package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * Value source of the trade count column: the number of trades of the row's contract today, in
 * the volume format.
 */
class TradeCountValueSource extends CellValueCalculator
{
	TradeCountValueSource(TradeCountColumn column)
	{
		this.column = column;
	}

	final TradeCountColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord record = column.getRecord(row, MarketDataUnit.TRADE_COUNT);
		if (MarketDataRecord.isEmpty(record))
		{
			return null;
		}
		// NaN stands for a count the server has not sent; MAX_VALUE for one it has no figure for.
		double value = record.getValue(MarketDataUnit.TRADE_COUNT);
		return Double.isNaN(value) || value == Double.MAX_VALUE ? null : format.format(value);
	}
}
