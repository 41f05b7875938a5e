/*
 * Tests the tickets pane of a BlotterPanel, reached through ticketsPanelOf and wired to a main
 * OrderDefaultsPanel2 whose percent, limit, range and size fields feed it. countField walks the
 * component tree depth first and returns the first JTextField; here it finds the count field
 * inside the pane's first child. Index 0 selects the count option and index 1 the leg option,
 * whose pane is the third child. Switching options notifies the page's change listeners.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import trader.common.ValidationException;

/** The tickets pane of the blotter defaults: a count of orders, or its own leg values when the leg option is chosen. */
class ComboTextPanelTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets fresh panels.
     */
    private final OrderDefaultsPanel2 main = new OrderDefaultsPanel2();
    private final OrderDefaultPanel page = new OrderDefaultPanel();
    private final BlotterPanel blotter = new BlotterPanel(main, page);
    private final ComboTextPanel tickets = BlotterPanel.ticketsPanelOf(blotter);

    private static JTextField countField(Container c) {
        for (Component child : c.getComponents()) {
            // Recurses into containers, so a field nested at any depth is found, and null is
            // returned when there is none.
            JTextField found = child instanceof JTextField ? (JTextField) child
                    : child instanceof Container ? countField((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void choosingTheLegOptionShowsTheLegPaneAndCountingResetsTheCount() throws Exception {
        List<ChangeEvent> heard = new ArrayList<>();
        page.addChangeListener(heard::add);
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setTicketCount(5);
        blotter.loadDefaults(preset);
        main.limitField.setText("10");
        main.rangeField.setText("1");
        main.sizeField.setText("100");
        Component legPane = tickets.getComponent(2);
        JTextField count = countField((Container) tickets.getComponent(0));
        assertEquals("5", count.getText());
        assertFalse(legPane.isVisible());

        // Selecting the leg option hides the count field and shows the leg pane.
        tickets.selectIndex(1);
        assertTrue(legPane.isVisible());
        assertFalse(count.isVisible());
        // The listener was added before loading, so this single event shows the load sent none and
        // the switch sent one.
        assertEquals(1, heard.size(), "the page hears of the change");

        tickets.selectIndex(0);
        assertFalse(legPane.isVisible());
        assertTrue(count.isVisible());
        // Going back to counting resets the count to 1.
        assertEquals(1, tickets.parseValue(true), "back to a count of one");
    }

    @Test
    void countPaneCountsOnlyWhenPercentTimesCountExceedsOneHundred() throws Exception {
        JTextField count = countField((Container) tickets.getComponent(0));
        main.percentField.setText("30");
        // 30 percent times 4 tickets is 120, over 100, so the pane is checked; times 3 is 90, so
        // it is not.
        tickets.setValueText(4);
        assertTrue(tickets.isChecked(), "30 x 4");
        tickets.setValueText(3);
        assertFalse(tickets.isChecked(), "30 x 3");

        count.setText("");
        // parseValue(true) rejects an empty count, while parseValue(false) reads it as 1.
        assertThrows(ValidationException.class, () -> tickets.parseValue(true));
        assertEquals(1, tickets.parseValue(false));
        main.percentField.setText("120");
        // 120 percent times the count of 1 exceeds 100.
        assertTrue(tickets.isChecked(), "an empty count counts as one");
        main.percentField.setText("");
        assertFalse(tickets.isChecked(), "no percentage");

        tickets.selectIndex(1);
        // The leg option is checked even with an empty percentage.
        assertTrue(tickets.isChecked(), "the leg option is always in use");
    }
}
