/*
 * Checks the filter row of the company events panel. Each event kind has a check box labelled with
 * the kind's display name, and the box is enabled only when the loaded events include that kind.
 * Ticking a box changes which rows the events table holds. The panel is built and filled on the
 * Swing event thread, the queue is drained, and every check box look-up and click then also runs
 * on that thread.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEventType;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import pelbetec.selection.Context;

/** The kinds of company events the user ticks are the ones the events table shows; kinds without events are greyed out. */
class CompanyFilterPanelTest {

    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /**
     * Builds an IBM event of the given kind on the given day of the current month at 10:00. The
     * kind's display name is its text and the other fields are null.
     */
    private static CompanyEvent event(CompanyEventType type, int day) {
        CalendarDate date = new CalendarDate();
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, 10);
        date.getTime();
        return new CompanyEvent(IBM, null, type, date, "10:00", null, type.getDisplayName(), null, null);
    }

    /**
     * Finds the check box whose text equals the kind's display name among the panel's direct
     * children. A missing box fails the test with an AssertionError.
     */
    private static JCheckBox box(CompanyFilterPanel filters, CompanyEventType type) {
        for (Component c : filters.getComponents()) {
            if (c instanceof JCheckBox && type.getDisplayName().equals(((JCheckBox) c).getText())) return (JCheckBox) c;
        }
        throw new AssertionError("no box for " + type);
    }

    /**
     * Each invokeAndWait returns only after the event thread has run everything queued before it.
     * These empty round trips let updates the panel posted finish before the test reads the panel.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void untickingAKindHidesItsEventsAndTickingShowsThemAgain() throws Exception {
        CompanyEvent earnings = event(CompanyEventType.EARNINGS, 10);
        CompanyEvent dividend = event(CompanyEventType.DIVIDEND, 12);
        // A one-element array lets the lambda run on the event thread hand the panel back to the
        // test thread.
        CompanyEventsPanel[] panel = new CompanyEventsPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new CompanyEventsPanel(Context.COMPANY_CALENDAR, null, null, null);
            panel[0].setEvents(Arrays.asList(earnings, dividend));
        });
        flush();
        CompanyFilterPanel filters = panel[0].filterPanel;
        CompanyEventsTable<CompanyEvent> rows = CompanyEventsView.modelOf(panel[0].leftFeed);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(box(filters, CompanyEventType.SPLIT).isEnabled(), "no split among the events");
            assertTrue(box(filters, CompanyEventType.DIVIDEND).isEnabled());

            // Unticking DIVIDEND leaves only the earnings row, and ticking it again restores both
            // rows in their original order.
            box(filters, CompanyEventType.DIVIDEND).doClick();
            assertEquals(List.of(earnings), rows.getItems());
            box(filters, CompanyEventType.DIVIDEND).doClick();
            assertEquals(List.of(earnings, dividend), rows.getItems());
        });
    }
}
