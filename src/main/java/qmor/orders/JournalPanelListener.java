package qmor.orders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.basic.CellContext;

/** Draws the source cells of an order details table: the column names, dark on the panel's grey. */
class JournalPanelListener extends DefaultTableCellRenderer {

    private static final Color TEXT = new Color(60, 60, 60);
    private static final Font FONT = Font.decode("Dialog-11");

    /** The context the row is shown in; the names do not depend on it. */
    private final CellContext<?> context;

    JournalPanelListener(CellContext<?> context) {
        this.context = context;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setFont(FONT);
        setForeground(TEXT);
        setBackground(OrderTable2.PANEL_BACKGROUND);
        setBorder(OrderTable2.getEmptyBorder());
        setToolTipText(value == null ? null : value.toString());
        return this;
    }

    CellContext<?> getContext() {
        return context;
    }
}
