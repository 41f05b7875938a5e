package jsecdef;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jfix.ColumnFilter;

/**
 * Lays out a cell of a contract definition table by its column: names read from the left,
 * quotes and numbers from the right, buttons are centred. A thin line closes a cell whose
 * right-hand neighbour belongs to another group of columns (name, quotes, other fields).
 */
public final class ColumnCellStyler {
    private static final Color GROUP_LINE = new Color(0xC0C0C0);
    private static final Color SELECTED_GROUP_LINE = new Color(0x808080);

    private ColumnCellStyler() {
    }

    /**
     * Styles the cell component for its column. The security type decides how non-quote fields
     * of a row align: bond fields are text (ratings, issuers) and read from the left, the fields
     * of other types are numbers. next is the column to the right, null on the last column.
     */
    public static void apply(boolean selected, Component component, ColumnFilter secType, ColumnIdEnum columnId, ColumnIdEnum next) {
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(alignmentOf(columnId, secType));
        }
        if (component instanceof JComponent) {
            JComponent cell = (JComponent) component;
            if (next != null && groupOf(next) != groupOf(columnId)) {
                cell.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, selected ? SELECTED_GROUP_LINE : GROUP_LINE));
            } else {
                cell.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
            }
        }
    }

    private static int alignmentOf(ColumnIdEnum columnId, ColumnFilter secType) {
        switch (groupOf(columnId)) {
            case 0:
                return SwingConstants.LEFT;
            case 1:
                return SwingConstants.RIGHT;
            case 2:
                return SwingConstants.CENTER;
            default:
                boolean bond = secType != null && "BOND".equalsIgnoreCase(secType.getCode());
                return bond ? SwingConstants.LEFT : SwingConstants.RIGHT;
        }
    }

    /** 0: the name column, 1: the quote columns, 2: the RFQ button, 3: every other field. */
    private static int groupOf(ColumnIdEnum columnId) {
        if (columnId == null) {
            return 3;
        }
        switch (columnId) {
            case CONTRACT_NAME_BOND_CONSOLIDATED:
                return 0;
            case BID_CONSOLIDATED:
            case ASK_CONSOLIDATED:
                return 1;
            case RFQ_SUBMIT:
                return 2;
            default:
                return 3;
        }
    }
}
