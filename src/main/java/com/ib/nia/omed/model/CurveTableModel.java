package com.ib.nia.omed.model;

import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.omed.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of a curve dataset's points: the strike and the volatility in percent points. The
 * volatility can be entered by hand, point by point or as one offset for all points, while the
 * dataset is editable; each change goes to the dataset's point and its listeners are told.
 */
public class CurveTableModel extends AbstractTableModel implements OffsetTableModel {

	public static final int STRIKE_COLUMN = 0;
	public static final int VOL_COLUMN = 1;

	private static final String[] COLUMN_NAMES = { Messages.getString("Strike"), Messages.getString("IV") };

	private final CurveDataset dataset;

	public CurveTableModel(CurveDataset dataset) {
		this.dataset = dataset;
	}

	public CurveDataset getDataset() {
		return dataset;
	}

	@Override
	public int getRowCount() {
		return dataset.getPoints().size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == VOL_COLUMN && dataset.isEditable();
	}

	@Override
	public Object getValueAt(int row, int column) {
		VolCurvePoint point = pointAt(row);
		if (point == null) {
			return null;
		}
		if (column == STRIKE_COLUMN) {
			return point.getStrike();
		}
		Double vol = point.getVol();
		return vol == null || vol.isNaN() ? null : Double.valueOf(vol.doubleValue() * 100);
	}

	/** Takes a volatility in percent points for the row's point. */
	@Override
	public void setValueAt(Object value, int row, int column) {
		VolCurvePoint point = pointAt(row);
		if (column != VOL_COLUMN || point == null || !(value instanceof Number)) {
			return;
		}
		point.setVol(Double.valueOf(((Number) value).doubleValue() / 100));
		dataset.updatePoint(point);
		fireTableCellUpdated(row, column);
	}

	@Override
	public void applyOffset(double value, OffsetDecorator.ChangeType type) {
		if (type == null || type == OffsetDecorator.ChangeType.None) {
			return;
		}
		List<VolCurvePoint> changed = new ArrayList<>();
		synchronized (dataset) {
			for (VolCurvePoint point : dataset.getPoints()) {
				Double vol = point.getVol();
				if (vol == null || vol.isNaN()) {
					continue;
				}
				double v = vol.doubleValue();
				switch (type) {
				case Percentage:
					v = v * (1 + value);
					break;
				case Absolute:
					v = v + value;
					break;
				default:
					v = value;
					break;
				}
				point.setVol(Double.valueOf(v));
				changed.add(point);
			}
		}
		for (VolCurvePoint point : changed) {
			dataset.updatePoint(point);
		}
		fireTableDataChanged();
	}

	@Override
	public void refresh() {
		dataset.reloadModel();
		fireTableDataChanged();
	}

	private VolCurvePoint pointAt(int row) {
		List<VolCurvePoint> points = dataset.getPoints();
		return row >= 0 && row < points.size() ? points.get(row) : null;
	}
}
