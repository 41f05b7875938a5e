package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.ArString;

/** The switch items as a table: a check box column that selects the item, the item name and its description. */
class SwitchTableModelTest {

    private final SwitchModel switches = new SwitchModel();
    private final List<String> changes = new ArrayList<>();

    SwitchTableModelTest() {
        switches.addItem(new SwitchItem("STK", "S", "Stocks", true));
        switches.addItem(new SwitchItem("OPT", "O", "Options", false));
        switches.addListener(new Converter() {
            public void onInserted(int index) { }
            public void onRemoved(int index) { }
            public void onChanged(int index, boolean selected) { changes.add(index + "=" + selected); }
            public void onSelectionChanged(ArString oldSelection, ArString newSelection) { }
        });
    }

    @Test
    void rowsShowTheCheckTheNameAndTheDescription() {
        SwitchTableModel model = new SwitchTableModel(switches);
        assertEquals(2, model.getRowCount());
        assertEquals(3, model.getColumnCount());
        assertEquals(Boolean.class, model.getColumnClass(0));
        assertEquals(String.class, model.getColumnClass(2));
        assertEquals(true, model.getValueAt(0, 0));
        assertEquals("OPT", model.getValueAt(1, 1));
        assertEquals("Options", model.getValueAt(1, 2));
        assertTrue(model.isCellEditable(1, 0));
        assertFalse(model.isCellEditable(1, 1));
        assertFalse(model.isCellEditable(1, 2));
    }

    @Test
    void editingTheCheckColumnSelectsTheItem() {
        SwitchTableModel model = new SwitchTableModel(switches);
        model.setValueAt(Boolean.TRUE, 1, 0);
        model.setValueAt("ignored", 1, 1); // other columns are not written
        assertTrue(switches.getItem(1).isSelected());
        assertEquals("OPT", switches.getItem(1).getLabel());
        assertEquals(List.of("1=true"), changes);
    }

    @Test
    void setRowCheckedSelectsTheItemOfTheRow() {
        SwitchTableModel model = new SwitchTableModel(switches);
        model.setRowChecked(0, false);
        model.setRowChecked(1, true);
        assertFalse(switches.getItem(0).isSelected());
        assertTrue(switches.getItem(1).isSelected());
        assertEquals(false, model.getValueAt(0, 0));
        assertEquals(List.of("0=false", "1=true"), changes);
    }

    @Test
    void theNameCellOfARowShowsThatItemsOwnTooltip() {
        List<String> shown = new ArrayList<>();
        switches.getItem(0).setClickHandler(e -> shown.add("STK"));
        switches.getItem(1).setClickHandler(e -> shown.add("OPT"));
        SwitchTable table = new SwitchTable(new SwitchTableModel(switches));
        table.setSize(261, 200);
        table.doLayout();
        for (int row = 0; row < 2; row++) {
            Rectangle cell = table.getCellRect(row, 1, false);
            MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false);
            assertNull(table.getToolTipText(e)); // the handler shows the tooltip itself
        }
        assertEquals(List.of("STK", "OPT"), shown);
        Rectangle below = table.getCellRect(1, 1, false);
        table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, below.x + 2, below.y + below.height + 30, 0, false));
        assertEquals(2, shown.size()); // outside any row nothing is shown
        Rectangle check = table.getCellRect(1, 0, false);
        // the other columns take the table's own tooltip, and a click there is not sent to cell columns
        assertDoesNotThrow(() -> table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, check.x + 2, check.y + 2, 0, false)));
        assertDoesNotThrow(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, check.x + 2, check.y + 2, 1, false, MouseEvent.BUTTON1)));
    }
}
