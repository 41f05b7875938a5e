/*
 * Drives MovableListPanel through a small in-memory model. Its buttons and list are found by
 * walking the component tree, and clicks are checked against the model's list, its selection and
 * its hiding flag. The model reports moves by firing contents-changed events and records the moved
 * item's new index in selected, which the panel's list selection is expected to follow. Hiding
 * changes reach the panel through the filter listener the panel registers on the model in
 * setModel. A third test checks that the orientation chosen in the panel is passed to the consumer
 * given to the constructor.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.Test;

import feature.selector.FilterableListModel;
import ji18n.Language;
import talrenex.MovableListModel;

/** The list of a layout's fields with buttons to move the selected one and to show or hide disabled ones. */
class MovableListPanelTest {

    /** Items that can be moved and whose disabled items ("-" prefix) can be hidden. */
    private static class Items extends AbstractListModel<String>
            implements MovableListModel<String, String>, FilterableListModel {
        /**
         * Starts as ["a","b","-c"]; the "-" prefix marks the one disabled item, and its presence
         * is what makes the show/hide button visible.
         */
        final List<String> items = new ArrayList<>(List.of("a", "b", "-c"));
        boolean hiding;
        ChangeListener filterListener;
        /**
         * Index of the element the model last moved, -1 before any move; getSelectedElement reads
         * it, so the panel's selected item comes from the model.
         */
        int selected = -1;

        @Override public int getSize() { return items.size(); }
        @Override public String getElementAt(int index) { return items.get(index); }
        /**
         * Does nothing, since no test here enables or disables an item.
         */
        @Override public void toggle(int index) { }

        @Override
        public boolean moveUp(int index) {
            // Refuses at the top: moveUp(0) returns false and changes nothing, which the second
            // click on up relies on. For index 1 it swaps positions 0 and 1 and reports the range
            // 0..1 as changed.
            if (index <= 0) return false;
            Collections.swap(items, index, index - 1);
            selected = index - 1;
            fireContentsChanged(this, index - 1, index);
            return true;
        }

        @Override
        public boolean moveDown(int index) {
            // Refuses at the bottom: with three items moveDown(2) returns false, while moveDown(1)
            // swaps positions 1 and 2 and sets selected to 2.
            if (index < 0 || index >= items.size() - 1) return false;
            Collections.swap(items, index, index + 1);
            selected = index + 1;
            fireContentsChanged(this, index, index + 1);
            return true;
        }

        @Override public String getSelectedElement() { return selected < 0 ? null : items.get(selected); }
        @Override public boolean isHidingDisabled() { return hiding; }

        @Override
        public void setHidingDisabled(boolean hiding) {
            this.hiding = hiding;
            // Notifies the listener supplied through setFilterListener, so this must only be
            // called after setModel has registered one, or filterListener is still null.
            filterListener.stateChanged(new ChangeEvent(this));
        }

        @Override public boolean hasDisabledItems() { return items.stream().anyMatch(s -> s.startsWith("-")); }
        @Override public void setFilterListener(ChangeListener listener) { filterListener = listener; }
        /**
         * Clears the flag only and sends no notification.
         */
        @Override public void resetFilter() { hiding = false; }
    }

    /**
     * Depth-first walk of the whole panel; only buttons carrying an Action are collected, and the
     * order they are found in fixes which index is up, down and show-disabled.
     */
    private static void collect(Container c, List<JButton> buttons, List<JList<?>> lists) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && ((JButton) child).getAction() != null) buttons.add((JButton) child);
            if (child instanceof JList) lists.add((JList<?>) child);
            if (child instanceof Container) collect((Container) child, buttons, lists);
        }
    }

    @Test
    void moveButtonsFollowTheSelectionAndMoveTheItemWithIt() {
        MovableListPanel<String, String> panel = new MovableListPanel<>("Fields", true, true);
        Items items = new Items();
        panel.setModel(items, new DefaultListCellRenderer());
        List<JButton> buttons = new ArrayList<>();
        List<JList<?>> lists = new ArrayList<>();
        collect(panel, buttons, lists);
        // Up and down are taken as the first two action buttons in tree order.
        JButton up = buttons.get(0), down = buttons.get(1);
        JList<?> list = lists.get(0);
        assertFalse(up.isEnabled()); // nothing selected yet
        assertFalse(down.isEnabled());

        // Selecting "b" at index 1 should enable both buttons, since it can move either way.
        list.setSelectedIndex(1);
        assertTrue(up.isEnabled());
        assertTrue(down.isEnabled());

        // Trace: "b" swaps to index 0, the model sets selected to 0, and the list selection
        // follows it there.
        up.doClick();
        assertEquals(List.of("b", "a", "-c"), items.items);
        assertEquals(0, list.getSelectedIndex());
        assertEquals("b", panel.getSelectedItem());
        up.doClick(); // already first: the model refuses and the selection stays
        assertEquals(List.of("b", "a", "-c"), items.items);
        assertEquals(0, list.getSelectedIndex());

        // From ["b","a","-c"] with selection 0, the first down gives ["a","b","-c"] at 1 and the
        // second gives ["a","-c","b"] at 2.
        down.doClick();
        down.doClick();
        assertEquals(List.of("a", "-c", "b"), items.items);
        assertEquals(2, list.getSelectedIndex());
    }

    @Test
    void showDisabledButtonFlipsHidingAndItsTextTellsTheNextStep() {
        MovableListPanel<String, String> panel = new MovableListPanel<>("Fields", true, true);
        Items items = new Items();
        panel.setModel(items, new DefaultListCellRenderer());
        List<JButton> buttons = new ArrayList<>();
        collect(panel, buttons, new ArrayList<>());
        // The show-disabled button is taken as the last action button found.
        JButton showDisabled = buttons.get(buttons.size() - 1);
        assertTrue(showDisabled.isVisible()); // the model has a disabled item
        assertTrue(showDisabled.isEnabled()); // needs no selection
        // The text names what the next click will do: while disabled items are shown it offers
        // Hide_Disabled.
        assertEquals(Language.get("Hide_Disabled"), showDisabled.getText());

        showDisabled.doClick();
        assertTrue(items.hiding);
        assertEquals(Language.get("Show_Disabled"), showDisabled.getText());
        showDisabled.doClick();
        assertFalse(items.hiding);
        assertEquals(Language.get("Hide_Disabled"), showDisabled.getText());

        // Replacing "-c" by "c" leaves no disabled item; changing the list directly sends no
        // event, so the listener is fired by hand and the panel must then hide the button.
        items.items.set(2, "c"); // no disabled item left
        items.filterListener.stateChanged(new ChangeEvent(items));
        assertFalse(showDisabled.isVisible());
    }

    @Test
    void orientationChosenInTheComboIsPassedOn() {
        List<Object> told = new ArrayList<>();
        // The five-argument form takes a consumer; told::add records each orientation the panel
        // passes on.
        MovableListPanel<String, String> panel = new MovableListPanel<>("Fields", false, false, true, told::add);
        veldaren.table.sparse.LayoutOrientation other = null;
        // Keeps the last value in UI_VALUES that differs from the current orientation, so
        // setOrientation is a real change; assertNotNull fails if every UI value equals the
        // current one.
        for (veldaren.table.sparse.LayoutOrientation o : veldaren.table.sparse.LayoutOrientation.UI_VALUES) {
            if (o != panel.getOrientation()) other = o;
        }
        assertNotNull(other);
        panel.setOrientation(other);
        assertEquals(other, panel.getOrientation());
        // Exactly one notification, carrying the new orientation.
        assertEquals(List.of(other), told);
    }
}
