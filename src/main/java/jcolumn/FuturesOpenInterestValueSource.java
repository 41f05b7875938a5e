package jcolumn;

import jclient.InstrumentState;
import jclient.TableRow;
import jclient.VolumeFormatType;

/**
 * Value source of the futures open interest column: the row's open interest in the volume format.
 */
class FuturesOpenInterestValueSource extends CellValueCalculator
{
	FuturesOpenInterestValueSource(FuturesOpenInterestColumn column)
	{
		this.column = column;
	}

	final FuturesOpenInterestColumn column;

	@Override
	protected String formatValue(final TableRow row, final VolumeFormatType format)
	{
		InstrumentState state = column.getInstrumentState(row);
		if (InstrumentState.isNull(state))
		{
			return null;
		}
		// Integer.MAX_VALUE stands for an open interest the server has not sent yet.
		int openInterest = state.getOpenInterest();
		return openInterest == Integer.MAX_VALUE ? null : format.format(openInterest);
	}
}
