package jclient.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import norrivio.attribs.history.CompletedEventType;
import veldaren.CheckList;
import veldaren.enumfilter.EnumFilter;

/** The completed orders filter page shows the filter's types checked and stores the types the user checks. */
class CompletedFilterPageTest {

    private static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(CheckList list, Object item) {
        for (int row = 0; row < list.getModel().getSize(); row++) {
            if (item.equals(list.getModel().getElementAt(row))) {
                Rectangle cell = list.getCellBounds(row, row);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0L, 0,
                        cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        }
    }

    @Test
    void pageShowsTheFilterAndItsButtonStoresTheCheckedTypes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EnumFilter<CompletedEventType> filter = new EnumFilter<>(CompletedEventType.FILTER);
            filter.setSelected(EnumSet.of(CompletedEventType.FILLED, CompletedEventType.REJECTED));
            CompletedFilterPage page = CompletedEventFilter.createPage(new JPanel(), false, filter);
            try {
                page.refresh();
                CheckList list = find(page, CheckList.class, l -> true);
                list.setSize(200, 200);
                list.doLayout();
                page.getFilterPanel().readSelection();
                assertEquals(EnumSet.of(CompletedEventType.FILLED, CompletedEventType.REJECTED), page.getFilterPanel().getSelectedTypes(),
                        "the list shows the filter's types checked");

                click(list, CompletedEventType.REJECTED);
                click(list, CompletedEventType.EXPIRED);
                JButton apply = find(page, JButton.class,
                        b -> java.util.Arrays.stream(b.getActionListeners()).anyMatch(FilterButtonListener.class::isInstance));
                apply.doClick();
                assertEquals(Set.of(CompletedEventType.FILLED, CompletedEventType.EXPIRED), filter.getSelected());

                filter.setSelected(EnumSet.allOf(CompletedEventType.class));
                page.refresh();
                page.getFilterPanel().applySelection(); // nothing to fill in: some are checked
                page.getFilterPanel().readSelection();
                assertEquals(EnumSet.allOf(CompletedEventType.class), page.getFilterPanel().getSelectedTypes());
                assertTrue(page.getFilterPanel().hasMatchingSelection(), "FILLED is outside the blinking types");

                page.getFilterPanel().setSelectedTypes(EnumSet.noneOf(CompletedEventType.class));
                assertTrue(page.getFilterPanel().isNoneSelected());
                page.getFilterPanel().applySelection(); // an empty filter becomes a full one
                assertFalse(page.getFilterPanel().isNoneSelected());
            } finally {
                page.dispose();
            }
        });
    }
}
