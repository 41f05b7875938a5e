package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jtable.basic.CellContext;

/**
 * Multi-text renderer whose cells follow the table's enabled state; its icon is the row's
 * contract icon.
 */
public class DefaultEnabledRenderer extends MultiTextRenderer implements RightIconBaseRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setEnabled(table == null || table.isEnabled());
        return c;
    }

    /** True when the event is over the contract icon drawn in the cell. */
    @Override
    public boolean inRenderIcon(CellContext context, Object row, MouseEvent event) {
        return event != null && isMouseOverContractIcon(event);
    }
}
