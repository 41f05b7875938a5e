/*
 * Shows an instrument's average option volume. The cell value and the tooltip come from an
 * AverageOptionVolumeValueSource bound to this column. Sorting, the numeric value, the default
 * sort value and value(OrderRow) all go through getSortValue, which reads the volume from the
 * row's instrument state.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

class AverageOptionVolumeColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, ColumnSelectable, ImbalanceColumnMarker {

	private static final List<MarketDataUnit> marketDataUnits;

	static {
		marketDataUnits = createUnitList(
				new MarketDataUnit[] {MarketDataUnit.AVERAGE_OPTION_VOLUME});
	}

	/**
	 * Built with this column as a field initializer, before the constructor body runs;
	 * extractValue and getToolTipText both delegate to it.
	 */
	private final transient ImbalanceValueSource valueProvider = new AverageOptionVolumeValueSource(this);

	AverageOptionVolumeColumn() {
		super(388, 1304, ColumnType.AVERAGE_OPTION_VOLUME);
		m_alignment = 4;
	}

	@Override
	public void initialize(ClientContext ge, Layout layout, int i) {
		// The index 388 is passed in place of the caller's i.
		super.initialize(ge, layout, 388);
		headerText = Tags.AVERAGE_OPTION_VOLUME_HEADER.getText();
		identifier = Tags.AVERAGE_OPTION_VOLUME_IDENTIFIER.getText();
	}

	@Override
	public final Object extractValue(TableRow pe) {
		return valueProvider.getValue(pe);
	}

	/**
	 * In release mode a missing state or a volume of Integer.MAX_VALUE gives Double.MAX_VALUE, and
	 * any other volume, such as 1200, sorts as 1200.0. When neither release-mode return is taken,
	 * x still holds Double.MAX_VALUE.
	 */
	@Override
	public double getSortValue(TableRow pe) {
		double x = Double.MAX_VALUE;
		int y;
		InstrumentState v = getInstrumentState(pe);
		if(Column.isReleaseMode()) {
			if (InstrumentState.isNull(v)) {
				return Double.MAX_VALUE;
			}
		}
		y = v.getAverageOptionVolume();
		if (Column.isReleaseMode()) {
			if (y != Integer.MAX_VALUE) {
				return y;
			}
		}
		return x;
	}

	@Override
	public String getToolTipText(CellContext cctx, Object o, MouseEvent e) {
		return valueProvider.getToolTip(o);
	}

	@Override
	public Sentinel[] getFieldDescriptors() {
		return tickTypes;
	}

	@Override
	public String getMetricIndicatorTitle2() {
		return Tags.AVERAGE_OPTION_VOLUME_INDICATOR_TITLE.getText();
	}

	@Override
	public double getNumericValue(TableRow pe) {
		return this.getSortValue(pe);
	}

	
	/**
	 * Being static, it is set before any instance can call getFieldDescriptors, even though it is
	 * declared below that method.
	 */
	private static final Sentinel[] tickTypes = 
		new Sentinel[] {
				TorleRelType.AVERAGE_OPTION_VOLUME
				};

	protected double getDefaultSortValue(TableRow pe) {
		return this.getSortValue(pe);
	}

	@Override
	public List<MarketDataUnit> getColumns() {
		return marketDataUnits;
	}


	/** The row's average option volume as a number, the same as its sort value. */
	@Override
	public double value(OrderRow row) {
		return getSortValue(row);
	}
}
