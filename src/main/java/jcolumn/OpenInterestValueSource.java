package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * Value source of the open interest column: the row's open interest in the volume format.
 */
class OpenInterestValueSource extends ImbalanceValueSource
{
	OpenInterestValueSource(OpenInterestColumn column)
	{
		this.column = column;
	}

	final OpenInterestColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord record = column.getRecord(row, MarketDataUnit.OPEN_INTEREST);
		if (MarketDataRecord.isEmpty(record))
		{
			return null;
		}
		// NaN stands for a value the server has not sent; MAX_VALUE for one it has no figure for.
		double value = record.getValue(MarketDataUnit.OPEN_INTEREST);
		return Double.isNaN(value) || value == Double.MAX_VALUE ? null : format.format(value);
	}
}
