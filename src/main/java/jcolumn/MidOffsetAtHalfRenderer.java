/*
 * A text renderer replaces a cell's text with the label of the order behind that cell. In release
 * mode, a BaseRowTable model supplies the row's order and a SparseDataModel supplies the cell's
 * order. Any other model leaves the text unchanged.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.Order;

import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;
import veldaren.table.sparse.SparseDataModel;

class MidOffsetAtHalfRenderer extends TextRenderer {
	MidOffsetAtHalfRenderer(MidOffsetAtHalfColumn r) {
		super();
		this.r=r;
	}

	final MidOffsetAtHalfColumn r;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object raw,
			boolean isSelected, boolean hasFocus, int row, int col) {
		boolean lc = Column.isReleaseMode();
		Component c = super.getTableCellRendererComponent(table, raw,
				isSelected, hasFocus, row, col);
	
		boolean baseRowTable = table.getModel() instanceof BaseRowTable;
		Order o;
		if (lc && baseRowTable) {
			o = ((BaseRowTable) table.getModel()).getRow(row).getOrder();
		} else {
			boolean sparseDataModel = lc
					? table.getModel() instanceof SparseDataModel
					: baseRowTable;
			if (!sparseDataModel)
				return c;
			final SparseDataModel sdm = (SparseDataModel)table.getModel();
			o = sdm.getCell(row, col).getOrder();
		}
		
		// In release mode an empty order keeps the default text, and a label is set only on JLabel
		// components, since setText needs one.
		boolean apply = Order.isEmpty(o);
		if (lc) {
			if (apply)
				return c;
			apply = c instanceof JLabel;
		}
		if (apply)
			((JLabel) c).setText(MidOffsetAtHalfColumn.getLabel(o));
		return c;
	}

}
