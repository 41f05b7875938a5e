package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * Value source of the one-minute average volume column: the row's average volume per minute in the volume format.
 */
class AvgVol1MinValueSource extends CellValueCalculator
{
	AvgVol1MinValueSource(AvgVol1MinColumn column)
	{
		this.column = column;
	}

	final AvgVol1MinColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord record = column.getRecord(row, MarketDataUnit.AVG_VOL_1_MIN);
		if (MarketDataRecord.isEmpty(record))
		{
			return null;
		}
		// NaN stands for a value the server has not sent; MAX_VALUE for one it has no figure for.
		double value = record.getValue(MarketDataUnit.AVG_VOL_1_MIN);
		return Double.isNaN(value) || value == Double.MAX_VALUE ? null : format.format(value);
	}
}
