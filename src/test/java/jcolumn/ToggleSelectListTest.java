package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import org.junit.jupiter.api.Test;

import talrenex.ToggleListModel;

/** The check list of movable lists: a press in the leading check area switches the item under it, elsewhere it only selects. */
class ToggleSelectListTest {

    /** Items that record which of them were switched. */
    private static class Items extends AbstractListModel<String> implements ToggleListModel<String> {
        final List<Integer> toggled = new ArrayList<>();

        @Override
        public int getSize() {
            return 3;
        }

        @Override
        public String getElementAt(int index) {
            return "item " + index;
        }

        @Override
        public void toggle(int index) {
            toggled.add(index);
        }
    }

    private static ToggleSelectList list(Items items, boolean consumeClicks) {
        ToggleSelectList list = new ToggleSelectList(items, consumeClicks);
        list.setFixedCellHeight(20);
        list.setSize(200, 60);
        return list;
    }

    private static void press(ToggleSelectList list, int x, int y) {
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0L, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void pressInTheCheckAreaSwitchesTheItemUnderTheMouse() {
        Items items = new Items();
        ToggleSelectList list = list(items, false);
        int check = list.getCellWidth();
        press(list, check, 45); // third row, right edge of the check area
        assertEquals(List.of(2), items.toggled);
        assertEquals(2, list.getSelectedIndex()); // the press still selects
        press(list, check + 1, 5); // first row, past the check area
        assertEquals(List.of(2), items.toggled);
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    void consumingListSwitchesWithoutSelectingAndDisabledListIgnoresPresses() {
        Items items = new Items();
        ToggleSelectList list = list(items, true);
        press(list, 2, 25);
        assertEquals(List.of(1), items.toggled);
        assertEquals(-1, list.getSelectedIndex());
        press(list, 100, 25);
        assertEquals(1, list.getSelectedIndex());

        list.setEnabled(false);
        press(list, 2, 5);
        press(list, 100, 5);
        assertEquals(List.of(1), items.toggled);
        assertEquals(1, list.getSelectedIndex());
    }

    @Test
    void pressBelowTheLastRowSwitchesNothing() {
        Items items = new Items();
        ToggleSelectList list = list(items, false);
        list.setSize(200, 120); // three 20-high rows in a taller list
        press(list, 2, 90);
        assertEquals(List.of(), items.toggled);
    }
}
