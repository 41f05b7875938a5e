package jalrotor.base;

import java.awt.Component;

import javax.swing.JTable;

import jtable.expandable.ExpandableModel;

import trader.common.ContextKey;

/**
 * Renderer of an account page's expandable column: besides the value it shows whether the row's
 * group is expanded or collapsed.
 */
public class AccountCellRenderer extends BaseCellRenderer {

    private final AccountPage page;

    public AccountCellRenderer(AccountPage page) {
        this.page = page;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ExpandableModel model = page.getExpandableModel();
        if (model != null && row >= 0) {
            int modelRow = table.convertRowIndexToModel(row);
            ContextKey indicator = model.getExpandableSupport().getRowIndicator(modelRow);
            setIcon(indicator == null ? null : indicator.getIcon());
        }
        return comp;
    }
}
