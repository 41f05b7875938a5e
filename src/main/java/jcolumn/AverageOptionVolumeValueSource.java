package jcolumn;

import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

/**
 * Value source of the average option volume column: the row's average option volume in the volume format.
 */
class AverageOptionVolumeValueSource extends ImbalanceValueSource
{
	AverageOptionVolumeValueSource(AverageOptionVolumeColumn column)
	{
		this.column = column;
	}

	final AverageOptionVolumeColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		MarketDataRecord record = column.getRecord(row, MarketDataUnit.AVERAGE_OPTION_VOLUME);
		if (MarketDataRecord.isEmpty(record))
		{
			return null;
		}
		// NaN stands for a value the server has not sent; MAX_VALUE for one it has no figure for.
		double value = record.getValue(MarketDataUnit.AVERAGE_OPTION_VOLUME);
		return Double.isNaN(value) || value == Double.MAX_VALUE ? null : format.format(value);
	}
}
