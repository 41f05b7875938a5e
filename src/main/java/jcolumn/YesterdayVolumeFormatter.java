package jcolumn;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Text of the previous-day volume column: the row's previous-day volume scaled as the column
 * scales it; null when the volume is not known.
 */
class YesterdayVolumeFormatter extends CellValueCalculator
{
	private final YesterdayVolumeColumn column;

	YesterdayVolumeFormatter(YesterdayVolumeColumn column)
	{
		this.column = column;
	}

	@Override
	protected String formatValue(TableRow row, VolumeFormatType format)
	{
		Contract2 contract = row == null ? null : row.getContract();
		if (!(row instanceof OrderRow) || Contract2.isEmpty(contract) || contract.getPreviousDay().getVolume() == Integer.MAX_VALUE) {
			return null;
		}
		return format.format(column.value2((OrderRow) row));
	}
}
