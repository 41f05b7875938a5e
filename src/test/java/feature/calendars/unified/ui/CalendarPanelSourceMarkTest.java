/*
 * Builds a CalendarPanel holding two events from different sources and gathers its
 * CenteredSampleLabel marks depth-first. It checks there is one mark per event, in event order,
 * each coloured with its source's fg(). It also checks that a 10 point font makes the panel
 * compact, which the marks centre by.
 */
package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.json.h;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.EventContractSource;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;

/** Each event line of a calendar cell's panel carries a centred source mark in its list's colour. */
class CalendarPanelSourceMarkTest {

    /**
     * The message's JSON object supplies a date and a source string. The assertions tie
     * "portfolio" and "watchlist" to the PORTFOLIO and WATCHLIST colours. The meta event has empty
     * column sets.
     */
    private static CalendarEvent event(String name, String source) {
        CalendarMetaEvent meta = new CalendarMetaEvent("earnings", "Earnings", "", new CalendarMetaColumns(), new CalendarMetaColumns());
        return new CalendarEvent(7, name, name, new CalendarEventMessage(0, new h(Map.of("date", "20250314", "source", source))), meta, null);
    }

    /**
     * Walks children in component order, so the first mark found belongs to the first event line.
     */
    private static void collect(Container parent, List<CenteredSampleLabel> marks) {
        for (Component child : parent.getComponents()) {
            if (child instanceof CenteredSampleLabel) marks.add((CenteredSampleLabel) child);
            if (child instanceof Container) collect((Container) child, marks);
        }
    }

    @Test
    void everyEventLineHasTheMarkOfItsSource() throws Exception {
        List<CenteredSampleLabel> marks = new ArrayList<>();
        List<Boolean> compact = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // IBM comes from the portfolio and AAPL from the watchlist, so the two marks must
            // differ in colour.
            CalendarPanel panel = new CalendarPanel(null, new Font("Dialog", Font.PLAIN, 10),
                    List.of(event("IBM", "portfolio"), event("AAPL", "watchlist")));
            collect(panel, marks);
            compact.add(CalendarPanel.isCompact(panel));
        });
        // Exactly two marks: one per event line and no others.
        assertEquals(2, marks.size());
        assertEquals(EventContractSource.PORTFOLIO.fg(), marks.get(0).getTextColor());
        assertEquals(EventContractSource.WATCHLIST.fg(), marks.get(1).getTextColor());
        assertTrue(compact.get(0), "a 10 pt panel is compact, which the marks centre by");
    }
}
