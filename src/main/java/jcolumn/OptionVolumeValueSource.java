/*
 * Supplies an option volume cell's text by formatting the volume of the row's default-order state
 * in the requested format. A row with no state gives null.
 */
package jcolumn;

import jclient.InstrumentState;
import jclient.TableRow;
import jclient.VolumeFormatType;

class OptionVolumeValueSource extends CellValueCalculator
{
	final OptionVolumeColumn column;

	OptionVolumeValueSource(OptionVolumeColumn column)
	{
		super();

		this.column = column;
	}

	@Override
	protected String getFormattedValue(TableRow pe, VolumeFormatType format)
	{
		InstrumentState state = TickerColumn.getDefaultOrder(pe);

		if ( InstrumentState.isNull(state))
		{
			return null;
		}

		return state.formatVolume(format);
	}
}
