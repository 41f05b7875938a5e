package jtable.basic;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Base of the application's plain tables: the table fills the height of its viewport, so clicks
 * below the last row reach it, and an edit in progress ends when the focus leaves the table.
 */
public class BasicTable extends JTable {

	public BasicTable() {
		super();
		initDefaults();
	}

	public BasicTable(TableModel dataModel) {
		super(dataModel);
		initDefaults();
	}

	public BasicTable(TableModel dataModel, TableColumnModel columnModel) {
		super(dataModel, columnModel);
		initDefaults();
	}

	private void initDefaults() {
		setFillsViewportHeight(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}
}
