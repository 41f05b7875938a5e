/*
 * Popup menu item that hides one table column. setColumn points it at a column and refreshes its
 * visibility, enabled state and label; the static performDelete lets package code reach the
 * private onDelete. Deleting disables the column, fires a column-model change through the owning
 * popup's table, and then saves that table's column layout.
 */
package talrenex;

import jclient.popup.MenuTexts;
import veldaren.menu.IdentifiableMenuItem;
import jutils.ActionDispatcher;

class DeleteExecMenuItem extends ActionDispatcher implements IdentifiableMenuItem {
	private ColumnInfo column;
	private static final String MENU_ID = "DeleteExecMenuItem";
	final ColumnHeaderPopup owner;

	@Override
	public String getMenuId() {
		return "DeleteExecMenuItem";
	}

	private DeleteExecMenuItem(ColumnHeaderPopup popup) {
		super();
		this.owner = popup;
		this.addActionListener(new DeleteActionListener(this, popup));
	}

	public void setColumn(ColumnInfo tableColumnExt) {
		this.column = tableColumnExt;
		this.updateState();
	}

	/**
	 * Shown only when getInitState() returns null and a column is set; in every other case,
	 * including after setColumn(null), the item is hidden.
	 */
	private void updateState() {
		String[] initState = talrenex.OrderExecution.getInitState();
		if (initState == null) {
			if (this.column != null) {
				this.setVisible(true);
				// required columns cannot be removed
				this.setEnabled(!this.column.isRequired());
				this.setText(MenuTexts.formatDeleteItem(this.column.getName()));
				return;
			}
		}

		this.setVisible(false);
	}

	private void onDelete() {
		String[] initState = talrenex.OrderExecution.getInitState();
		// The same two conditions as updateState are checked again here, so a stale or cleared
		// column is not touched.
		if (initState == null && this.column != null) {
			this.column.setEnabled(false);
			ColumnHeaderPopup.getTable(this.owner).getColumnControl().getColumnModel().fireColumnsChanged();
			ColumnHeaderPopup.getTable(this.owner).getColumnControl().getLayoutStore().save();
		}

	}

	DeleteExecMenuItem(ColumnHeaderPopup popup, MenuAccess access) {
		this(popup);
	}

	static void performDelete(DeleteExecMenuItem item) {
		item.onDelete();
	}

}
