/*
 * Paints cells of an AvailableFundsTable on top of the base renderer. In column 2, the group row
 * whose key equals the selected group, if its value is not an ErrorValue, gets the account
 * category icon when icon mode is on. The hover row gets a faded yellow background and, in column
 * 2, a warning icon.
 */
package jalrotor.trading;

import jalrotor.AccountNames;
import jalrotor.base.AccountPage;
import jalrotor.base.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

import jtable.expandable.ExpandableModel;

import trader.common.Icons;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;
import twslaunch.trader.common.ErrorValue;

class ColoredCellRenderer extends BaseCellRenderer {

	final AvailableFundsTable owner;

	private ColoredCellRenderer(AvailableFundsTable unravelGui) {
		super();
		owner = unravelGui;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		if (table instanceof AvailableFundsTable) {
			boolean expandable = table.getModel() instanceof ExpandableModel;
			// Stays -1 when the model is not an ExpandableModel; the group key is then null, which
			// never equals the selected group, so no category icon is set.
			int groupRow = -1;
			if (expandable) {
				groupRow = ((ExpandableModel) table.getModel()).getRows().toModel(row);
			}
			String groupKey = groupRow == -1 ? null : ((ExpandableModel) table.getModel()).getGroupKey(groupRow);
			boolean hasError = value instanceof ErrorValue;

			boolean isParentRow = column == 2 && AvailableFundsTable.getSelectedGroup().equals(groupKey);
			boolean isPinnedRow = !hasError && isParentRow;
			if (isPinnedRow && AccountNames.isIconMode()) {
				setIcon(AccountNames.getIcon(AccountPage.getInstance().getAccount().getDetails().getCategory().getCode()));
			}
			// This runs after the category icon is set, so on a hover row the warning icon
			// replaces it in column 2.
			if (row == AvailableFundsTable.getHoverRow(owner)) {
				Color bg = UIManager.getColor("ModernSystemyellow");
				setBackground(ModernColorAdjustment.adjustColor(bg, ModernColorAdjustment.OPACITY_30));
				if (column == 2) {
					setIcon(Icons.WARNING.getIcon());
				}
			}
		}

		return comp;
	}

}
