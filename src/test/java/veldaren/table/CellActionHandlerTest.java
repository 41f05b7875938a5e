/*
 * Builds a one-row, two-column table whose renderer gives every cell a 16-pixel icon and a
 * CellAction under the "Exchange Currency Action" client property, then sends synthetic mouse
 * events to CellActionHandler. The action records the contract it was run for, so the ran list
 * shows whether it fired and for which row. Sizing the table to 200 pixels makes each column 100
 * wide, so the at helper can place an event by its offset into the second cell.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jcolumn.ExchangeCurrency;
import jfix.ColumnFilter;
import jtable.row.CellAction;

/** A click on the action icon of a row's cell runs the action for the row's contract; elsewhere it selects. */
class CellActionHandlerTest {

    private final Contract2 ibm = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final ExchangeCurrency row = new ExchangeCurrency() {
        public Contract2 getContract() { return ibm; }
    };
    private final List<Contract2> ran = new ArrayList<>();
    /**
     * Records each contract it receives and ignores the selection argument.
     */
    private final CellAction action = (selection, contract) -> ran.add(contract);
    private final JTable table = new JTable(1, 2);

    CellActionHandlerTest() {
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(t, v, s, f, r, c);
                label.setIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
                // Every rendered cell carries a blank 16x16 icon and the same action under this
                // key.
                label.putClientProperty("Exchange Currency Action", action);
                return label;
            }
        });
        // A width of 200 and the height of one row; doLayout then spreads the width over the two
        // columns at 100 each, which the at helper relies on.
        table.setSize(200, table.getRowHeight());
        table.doLayout();
    }

    /** An event x pixels into the second cell of the row. */
    private MouseEvent at(Object source, int id, int x) {
        // x is shifted by 100, the left edge of the second column, and y = 5 falls inside the row.
        return new MouseEvent((Component) source, id, 0, 0, 100 + x, 5, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void clickOnTheIconRunsTheActionForTheRowsContract() {
        CellActionHandler handler = new CellActionHandler();
        // Only the click runs the action; the press before it does not.
        handler.handleMouse(table, true, row, at(table, MouseEvent.MOUSE_PRESSED, 5));
        assertTrue(ran.isEmpty(), "a press alone does not run it");
        handler.handleMouse(table, true, row, at(table, MouseEvent.MOUSE_CLICKED, 5));
        assertEquals(List.of(ibm), ran);
        assertTrue(handler.isTarget(row) && handler.matchesAction(row, at(table, MouseEvent.MOUSE_CLICKED, 5)));
        // Over the icon, the handler reports both a target and an action match, and refuses
        // selection.
        assertFalse(handler.canSelect(row) || handler.canSelectAt(row, at(table, MouseEvent.MOUSE_CLICKED, 5)));
    }

    @Test
    void clickPastTheIconOrOutsideATableHitsNoAction() {
        // An offset of 17 still hits the action and 18 misses, so the hit area ends just past the
        // 16-pixel icon.
        assertSame(action, CellActionHandler.resolveAction(row, at(table, MouseEvent.MOUSE_CLICKED, 17)));
        assertNull(CellActionHandler.resolveAction(row, at(table, MouseEvent.MOUSE_CLICKED, 18)));
        // An event whose source is not the table finds no action.
        assertNull(CellActionHandler.resolveAction(row, at(new JLabel(), MouseEvent.MOUSE_CLICKED, 5)));
        CellActionHandler handler = new CellActionHandler();
        // At offset 40, well past the icon, nothing runs and the row may be selected.
        handler.handleMouse(table, false, row, at(table, MouseEvent.MOUSE_CLICKED, 40));
        assertTrue(ran.isEmpty() && handler.canSelect(row));
    }

    @Test
    void clickRightOfTheLastColumnHitsNoAction() {
        // The offset of 150 puts x at 250, beyond the table's 200 pixels.
        assertNull(CellActionHandler.resolveAction(row, at(table, MouseEvent.MOUSE_CLICKED, 150)));
    }
}
