package trader.common.layoutrule;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

import jclient.Order;
import jclient.TableRow;

import jutils.ColorPalette;

/**
 * A rule of how a table is laid out or how its rows look. Row rules style the component that
 * renders a cell of a row; table rules change the layout of the table itself.
 */
public enum LayoutRule {
    /** The last column takes the width left over by the others. */
    TRAILING_COLUMN,
    /** An order's row is tinted by the order's side, grey once the order is done. */
    ORDER_BACKGROUND,
    /** A done order's text is dimmed. */
    ORDER_FOREGROUND,
    /** A working order's text is bold. */
    ORDER_FONT,
    /** A completed order's row is shown dimmed on the closed background. */
    COMPLETED,
    /** The notes column is shown for orders that carry notes. */
    NOTES;

    /** The id of the order column that shows notes. */
    private static final int NOTES_COLUMN_ID = 56;

    /** Whether the rule styles rows, as opposed to laying out the table. */
    public boolean isRowRule() {
        return this != TRAILING_COLUMN && this != NOTES;
    }

    /** Whether the layout already follows the rule; only the notes rule asks for a column. */
    public boolean isSatisfied(jcolumn.Layout layout) {
        return this != NOTES || layout != null && layout.getOrderColumns().isVisible(NOTES_COLUMN_ID);
    }

    /** Styles the component that renders a cell of the row. */
    public void style(TableRow row, Component component) {
        Order order = row == null ? null : row.getOrder();
        if (component == null || order == null || Order.isEmpty(order)) {
            return;
        }
        boolean done = order.getStatus() != null && order.getStatus().isFinal();
        switch (this) {
        case ORDER_BACKGROUND:
            component.setBackground(done ? ColorPalette.CLOSED_BACKGROUND
                    : order.isBuy() ? ColorPalette.BUY_HIGHLIGHT : ColorPalette.DIVEST_HIGHLIGHT);
            break;
        case ORDER_FOREGROUND:
            component.setForeground(done ? ColorPalette.INACTIVE_FOREGROUND : ColorPalette.DEFAULT_FOREGROUND);
            break;
        case ORDER_FONT:
            Font font = component.getFont();
            if (font != null) {
                component.setFont(font.deriveFont(order.isWorking() ? Font.BOLD : Font.PLAIN));
            }
            break;
        case COMPLETED:
            if (done) {
                component.setForeground(ColorPalette.DISABLED_FOREGROUND);
                component.setBackground(ColorPalette.CLOSED_BACKGROUND);
            }
            break;
        default:
            // a table rule has no cell style
            break;
        }
    }

    /** Lays out the table by the rule; row rules only repaint it. */
    public void layout(JTable table) {
        if (this == TRAILING_COLUMN) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            table.doLayout();
        }
        table.repaint();
    }
}
