/*
 * Table model that maps a flat list of away PTA rows onto nine fixed columns by calling one row
 * accessor per column. Each ColumnSpec pairs a header with a shared renderer and a preferred
 * width. configureColumns copies those widths and renderers onto a table's column model by
 * position. The row list is the one handed to the constructor, and setRows refills it in place
 * before notifying the table. Icons and renderers are static, so every instance shares them.
 */
package feature.awaypta;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

public class AwayPtaTableModel extends AbstractTableModel {
	private static final Icon collapsedIcon;
	private static final Icon expandedIcon;
	private static final ExpandIconRenderer expandRenderer;
	private static final AlignedCellRenderer leftRenderer;
	private static final AlignedCellRenderer centerRenderer;
	private static final AlignedCellRenderer rightRenderer;
	/**
	 * The order here must match the case numbers in getValueAt. Column 0 holds the expand state
	 * for ExpandIconRenderer. Widths are preferred pixel widths, for example 0x14 is 20 and 0xfa
	 * is 250.
	 */
	private final ColumnSpec[] columns = {
			new ColumnSpec(" ", expandRenderer, 0x14), new ColumnSpec(Tags.SIDE.text(), leftRenderer, 0x50), new ColumnSpec(Tags.QUANTITY.text(), rightRenderer, 0x50), new ColumnSpec(Tags.CONTRACT.text(), leftRenderer, 0x78),
			new ColumnSpec(Tags.TIME.text(), centerRenderer, 0x5a), new ColumnSpec(Tags.EXEC_ID.text(), centerRenderer, 0xfa), new ColumnSpec(Tags.STATUS.text(), leftRenderer, 0x5f), new ColumnSpec(Tags.EXEC_TEXT.text(), rightRenderer, 0x64),
			new ColumnSpec(Language.get("Avg_Price_Time"), centerRenderer, 0x78) };
	private final List<AbstractAwayPtaRow> rows;

	static {
		collapsedIcon = Icons.TREE_COLLAPSED.icon();
		expandedIcon = Icons.TREE_EXPANDED.icon();
		expandRenderer = new ExpandIconRenderer();
		leftRenderer = new AlignedCellRenderer(2);
		centerRenderer = new AlignedCellRenderer(0);
		rightRenderer = new AlignedCellRenderer(4);
	}

	/**
	 * The list is kept, not copied, so a later setRows clears and refills the caller's list as
	 * well.
	 */
	AwayPtaTableModel(List<AbstractAwayPtaRow> list) {
		this.rows = list;
	}

	@Override
	public int getColumnCount() {
		return this.columns.length;
	}

	@Override
	public String getColumnName(int i) {
		return ColumnSpec.nameOf(this.columns[i]);
	}

	@Override
	public Class<?> getColumnClass(int i) {
		return super.getColumnClass(i);
	}

	@Override
	public int getRowCount() {
		return this.rows.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An index outside the list is logged and the cell shows an empty string, so painting does
		// not fail with an exception.
		AbstractAwayPtaRow row = null;
		try {
			row = this.rows.get(rowIndex);
		} catch (Throwable th) {
			StringUtils.logError(th);
		}
		if (row == null) {
			return "";
		}
		switch (columnIndex) {
			case 0:
				return row.getExpandState();
			case 1:
				return row.getSideLabel();
			case 2:
				return row.getQuantityText();
			case 3:
				return row.getContractDesc();
			case 4:
				return row.getExchangeText();
			case 5:
				return row.getDisplayKey();
			case 6:
				return row.getStatus();
			case 7:
				return row.getExecText();
			case 8:
				return row.getLabel();
			default:
				return "";
		}
	}

	/**
	 * Returns null for any index outside the list, including -1 from rowAtPoint, so callers must
	 * test for null.
	 */
	AbstractAwayPtaRow getRow(int i) {
		if (i >= 0 && i < this.rows.size()) {
			return this.rows.get(i);
		}
		return null;
	}

	/**
	 * fireTableDataChanged tells the JTable to re-read the row count and every cell after the list
	 * is replaced.
	 */
	void setRows(List<AbstractAwayPtaRow> list) {
		this.rows.clear();
		this.rows.addAll(list);
		fireTableDataChanged();
	}

	/**
	 * Walks the column model's own count and looks up the spec by the same position. The model
	 * must therefore have no more columns than this array; with JTable's auto-created columns both
	 * counts are nine.
	 */
	void configureColumns(TableColumnModel tableColumnModel) {
		tableColumnModel.setColumnMargin(2);
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			tableColumnModel.getColumn(i).setPreferredWidth(ColumnSpec.widthOf(this.columns[i]));
			tableColumnModel.getColumn(i).setCellRenderer(ColumnSpec.rendererOf(this.columns[i]));
		}
	}

	static Icon getExpandedIcon() {
		return expandedIcon;
	}

	static Icon getCollapsedIcon() {
		return collapsedIcon;
	}
}
