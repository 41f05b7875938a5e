package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * Value source of the trade rate column: the row's trade rate in the volume format; null when the
 * server has sent none.
 */
class dividendsSplitsKey extends CellValueCalculator
{
	final TradeRateColumn column;

	dividendsSplitsKey(TradeRateColumn column)
	{
		this.column = column;
	}

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord record = column.getRecord(row, MarketDataUnit.TRADE_RATE);
		if (MarketDataRecord.isEmpty(record))
		{
			return null;
		}
		double value = record.getValueOr(Double.NaN);
		return Double.isNaN(value) ? null : format.format(value);
	}
}
