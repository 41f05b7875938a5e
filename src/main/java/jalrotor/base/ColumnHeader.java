package jalrotor.base;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import jtable.basic.CustomTableHeader;
import jtable.expandable.ExpandableModel;

/**
 * Header of an account page laid out by a TableColumnAdapter: the tooltip of a column is its full
 * name from the page's model.
 */
class ColumnHeader extends CustomTableHeader {

    final TableColumnAdapter owner;

    ColumnHeader(TableColumnAdapter owner, TableColumnModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int viewIndex = columnAtPoint(event.getPoint());
        ExpandableModel model = owner == null ? null : TableColumnAdapter.expandableHeaderOf(owner);
        if (viewIndex < 0 || model == null) {
            return super.getToolTipText(event);
        }
        String name = model.getColumnName(owner.convertColumnIndexToModel(viewIndex));
        return name == null || name.isEmpty() ? super.getToolTipText(event) : name;
    }
}
