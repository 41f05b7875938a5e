/*
 * Popup menu item, labelled from Tags.RESET, that resets the table's columns through the owning
 * popup. setColumn shows it only while a column is set, and the static performReset gives package
 * code access to the private onReset.
 */
package talrenex;

import javax.swing.JMenuItem;

import trader.common.tag.Tags;

class ResetMenuItem extends JMenuItem {
	private ColumnInfo column;
	final ColumnHeaderPopup owner;

	private ResetMenuItem(ColumnHeaderPopup popup) {
		super(Tags.RESET.getText());
		this.owner = popup;
		this.addActionListener(new ResetActionListener(this, popup));
	}

	public void setColumn(ColumnInfo tableColumnExt) {
		this.column = tableColumnExt;
		this.updateVisibility();
	}

	private void updateVisibility() {
		this.setVisible(this.column != null);
	}

	private void onReset() {
		String[] initState = talrenex.OrderExecution.getInitState();
		if (initState != null || this.column != null) {
			ColumnHeaderPopup.getTable(this.owner).getColumnControl().resetColumns();
		}

	}

	ResetMenuItem(ColumnHeaderPopup popup, MenuAccess access) {
		this(popup);
	}

	static void performReset(ResetMenuItem item) {
		item.onReset();
	}

}
