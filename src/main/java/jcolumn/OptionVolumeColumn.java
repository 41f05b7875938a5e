package jcolumn;

import java.awt.event.MouseEvent;

import jclient.InstrumentState;
import jclient.TableRow;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

/**
 * Base of the ticker columns that show a row's traded volume: the cell text and tooltip come
 * from a {@link OptionVolumeValueSource} over the row's default state, and rows sort by that state's volume.
 */
abstract class OptionVolumeColumn extends SnapshotSortableTickerColumn {

	private final transient CellValueCalculator valueProvider = new OptionVolumeValueSource(this);

	protected OptionVolumeColumn(int columnId, int width, ColumnCategory category) {
		super(columnId, width, category);
		// Numbers are right aligned, as in the other volume columns.
		m_alignment = 4;
	}

	@Override
	public Object extractValue(TableRow row) {
		return valueProvider.getValue(row);
	}

	@Override
	public String getToolTipText(CellContext cctx, Object o, MouseEvent e) {
		return valueProvider.getToolTip(o);
	}

	/** The volume of the row's default state; rows without one sort last. */
	@Override
	protected double getSortValue(TableRow row) {
		InstrumentState state = TickerColumn.getDefaultOrder(row);
		if (InstrumentState.isNull(state) || !InstrumentState.isValidVolume(state.getVolume())) {
			return Double.MAX_VALUE;
		}
		return state.getVolume();
	}

	@Override
	public double getNumericValue(TableRow row) {
		return getSortValue(row);
	}
}
