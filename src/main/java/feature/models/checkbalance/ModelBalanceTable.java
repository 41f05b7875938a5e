/*
 * Table of PercentLookup rows for the unbalanced card: rows can't be selected, cell rollover is on
 * and button cells are drawn as rolled over. goPink tints the background, and the preferred height
 * always leaves room for at least minimumRowCount rows.
 */
package feature.models.checkbalance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;
import jtable.basic.TableView;

class ModelBalanceTable extends TableView<PercentLookup> {

	final ModelBalanceContentView	owner;

	/**
	 * Fixed tint used by goPink while the table is highlighted.
	 */
	private static final Color PINK = new Color(255, 228, 225);

	/** Rows the table keeps room for even when it holds fewer. */
	private int minimumRowCount = 3;

	ModelBalanceTable(ModelBalanceContentView owner, CellContext model, TableColumnModel columns) {
		super(model, columns);
		this.owner = owner;
	}

	@Override
	public boolean usesCellRollover() {

		return true;
	}

	@Override
	protected void prepareCellComponent(Component comp) {
		if (UnbalanceCheck.getArguments() == null) {
			if (!(comp instanceof JButton))
				return;
		}
		((JButton) comp).getModel().setRollover(true);
	}

	@Override
	public boolean isRowSelectable(int row) {

		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		return super.getValueAt(rowIndex, columnIndex);
	}

	public int getMinimumRowCount() {
		return minimumRowCount;
	}

	public void setMinimumRowCount(int minimumRowCount) {
		// Negative counts clamp to 0; revalidate makes the layout pick up the new preferred
		// height.
		this.minimumRowCount = Math.max(0, minimumRowCount);
		revalidate();
	}

	/** Tints the table pink while it is highlighted, and back to the look's table background after. */
	void goPink(boolean pink) {
		setBackground(pink ? PINK : UIManager.getColor("Table.background"));
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Height comes from rows alone, e.g. 1 row with a minimum of 3, row height 20 and margin 1
		// gives 3*21 = 63; the width stays as the superclass computed it.
		dim.height = Math.max(getMinimumRowCount(), getRowCount()) * (getRowHeight() + getRowMargin());

		return dim;
	}
}
