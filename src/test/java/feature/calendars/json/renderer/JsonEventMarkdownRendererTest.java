package feature.calendars.json.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.h;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;
import trader.common.tag.Tags;

/** The markdown a unified calendar event is shown as: its title, its inline summary and its detail table with header and source. */
class JsonEventMarkdownRendererTest {

    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    private final JsonEventMarkdownRenderer renderer = new JsonEventMarkdownRenderer(null, "default", NEW_YORK);

    /** A time of day in New York as the renderer writes it (month names follow the locale). */
    private static String at(int year, int month, int day, int hour, int minute) {
        return ZonedDateTime.of(year, month, day, hour, minute, 0, 0, NEW_YORK).format(DateTimeFormatter.ofPattern("MMMM dd, yyyy HH:mm zzz"));
    }

    private static String day(int year, int month, int day) {
        return LocalDate.of(year, month, day).format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"));
    }

    private static CalendarMetaField field(String key, String title, String category, String type) {
        return new CalendarMetaField(key, title, category, type, "", "", "", true, false, false, "", true, false, "", false);
    }

    private static CalendarMetaEvent meta(CalendarMetaField... fields) {
        CalendarMetaColumns columns = new CalendarMetaColumns();
        columns.addAll(List.of(fields));
        return new CalendarMetaEvent("earnings", "Earnings", "", columns, new CalendarMetaColumns());
    }

    private static CalendarEvent event(CalendarMetaEvent meta, Map<String, Object> fields) {
        Map<String, Object> json = new HashMap<>(fields);
        return new CalendarEvent(7, "Acme Corp", "ACME", new CalendarEventMessage(0, new h(json)), meta, null);
    }

    private static final CalendarMetaEvent EARNINGS = meta(
            field("company", "Company", "company", "string"),
            field("group1", "Group", "", "group"),
            field("before_after_market", "When", "", "string"),
            field("time", "Time", "", "string"),
            field("contract", "Contract", "", "string"),
            field("event_description", "Description", "", "string"),
            field("start_date", "Start", "", "date"),
            field("details", "Conference", "call", "string"),
            field("eps", "EPS Call", "call", "price"),
            field("expiry", "Expiry", "", "expiration_type"),
            field("empty", "Empty", "", "string"));

    private static Map<String, Object> earnings() {
        Map<String, Object> f = new HashMap<>();
        f.put("company", "Acme Corp");
        f.put("group1", "x");
        f.put("before_after_market", "BMO");
        f.put("time", "2035-03-05T14:30:00Z");
        f.put("contract", "ACME");
        f.put("event_description", "Quarterly results");
        f.put("start_date", "2035-03-01");
        f.put("details", "+1 (555) 123-4567");
        f.put("eps", "1234.50");
        f.put("expiry", " w ");
        f.put("empty", "  ");
        f.put("date", "2035-03-05");
        f.put("source_id", "DJN");
        return f;
    }

    @Test
    void tableHasHeadingTimeRowsAndSource() {
        String expected = "### ACME\n"
                + "-- BMO " + at(2035, 3, 5, 9, 30) + " --\n\n" // in the display zone
                + "|   |   |\r"
                + "| *Company* | Acme Corp |\r"
                + "| *Start* | " + day(2035, 3, 1) + " |\r"
                + "| *Conference Call* | [+1 (555) 123-4567](tel:+15551234567) |\r" // the number as a tel: link
                + "| *EPS Call* | 1,234.5 |\r"
                + "| *Expiry* | " + new Tags("Expiration_Weekly").text() + " |\r"
                + "\n\n"
                + "-- " + Tags.LC.text() + ": DJN --"; // without a client the provider id is shown as is
        assertEquals(expected, renderer.renderTable(EARNINGS, event(EARNINGS, earnings())));
    }

    @Test
    void inlineSummaryLeavesOutCompanyStartAndHeaderFields() {
        assertEquals("Conference: +1 (555) 123-4567, EPS Call: 1,234.5, Expiry: " + new Tags("Expiration_Weekly").text(),
                renderer.renderInline(EARNINGS, event(EARNINGS, earnings()), false));
        assertEquals("**Earnings** ACME", renderer.renderTitle(event(EARNINGS, earnings())));
    }

    @Test
    void timestampFallsBackToTheEventDateAndSkipsTheTradingSessionMarker() {
        CalendarMetaEvent plain = meta(field("eps", "EPS", "", "price"));
        Map<String, Object> allDay = new HashMap<>(Map.of("date", "2035-03-05", "before_after_market", "TNS", "eps", "12.5%", "source_id", "XYZ"));
        assertEquals("### ACME\n-- " + day(2035, 3, 5) + " --\n\n|   |   |\r| *EPS* | 12.5% |\r\n\n-- " + Tags.LC.text() + ": XYZ --",
                renderer.renderTable(plain, event(plain, allDay)));

        Map<String, Object> timed = new HashMap<>(Map.of("date_time", "2035-07-01T20:00:00Z", "eps", "n/a"));
        assertEquals("### ACME\n-- " + at(2035, 7, 1, 16, 0) + " --\n\n|   |   |\r| *EPS* | n/a |\r\n\n-- " + Tags.LC.text() + ":  --",
                renderer.renderTable(plain, event(plain, timed)));
    }

    @Test
    void columnValuesAreFormattedByType() {
        CalendarMetaEvent typed = meta(field("d", "D", "", "date"), field("dt", "DT", "", "date_time"),
                field("p", "P", "", "price"), field("x", "X", "", "expiration_type"));
        CalendarEvent e = event(typed, Map.of("d", "20350305", "dt", "2035-01-10T15:00:00Z", "p", "-0.50%", "x", "ZZ"));
        assertEquals("D: " + day(2035, 3, 5) + ", DT: " + at(2035, 1, 10, 10, 0) + ", P: -0.5%, X: ZZ", renderer.renderInline(typed, e, false));
    }
}
