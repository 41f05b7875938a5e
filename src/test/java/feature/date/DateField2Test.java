/*
 * Tests JTSDateCellEditor's date-time editor and the DateField2 it wraps. A cell value handed in
 * shows as text in the field's pattern, and typed text becomes the edited CalendarDate when
 * editing stops. Blank text falls back to the base date, cancel restores the text last applied,
 * and empty text parses to null. Everything runs on the event thread.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;
import trader.common.tag.Tags;
import veldaren.JTSDateCellEditor;

/** The good-till date cell editor: typed text becomes the edited date, cancel restores the text. */
class DateField2Test {

    /**
     * Milliseconds are zeroed because set leaves the current ones in place, which would make
     * getTimeInMillis comparisons differ.
     */
    private static CalendarDate at(int y, int m, int d, int hh, int mm, int ss) {
        CalendarDate date = new CalendarDate();
        date.setTimeZone(TimeZone.getDefault());
        date.set(y, m - 1, d, hh, mm, ss);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    @Test
    void typedDateTimeBecomesTheCellValue() throws Exception {
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            JTSDateCellEditor editor = JTSDateCellEditor.newDateTimeEditorInstance();
            DateField2 field = editor.datePanel();
            // No table is passed, so the editor works from the value alone.
            editor.getTableCellEditorComponent(null, at(2026, 3, 4, 10, 0, 0), true, 0, 0);
            out[0] = field.getText();
            field.setText("20260105 14:30:15");
            // Stopping parses the field's text, so the editor's value is then the typed date
            // rather than 4 March.
            editor.stopCellEditing();
            out[1] = ((CalendarDate) editor.getCellEditorValue()).getTimeInMillis();
        });
        assertEquals("20260304 10:00:00", out[0]);
        assertEquals(at(2026, 1, 5, 14, 30, 15).getTimeInMillis(), out[1]);
    }

    @Test
    void aFieldMadeWithACalendarShowsThatCalendarsDate() throws Exception {
        String[] out = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = new DateField2(Tags.ANALOG_CLOCK, at(2025, 7, 9, 8, 15, 0), "yyyyMMdd HH:mm:ss");
            out[0] = field.getText();
        });
        assertEquals("20250709 08:15:00", out[0]);
    }

    @Test
    void blankTextFallsBackToBaseDateAndCancelRestoresText() throws Exception {
        Object[] out = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            JTSDateCellEditor editor = JTSDateCellEditor.newDateTimeEditorInstance();
            DateField2 field = editor.datePanel();
            CalendarDate base = at(2025, 12, 31, 16, 0, 0);
            field.setBaseDate(base);
            // Text of only spaces is committed; the assertion expects the field's date to equal
            // the base date.
            field.setText("  ");
            editor.stopCellEditing();
            out[0] = field.getDate().getTimeInMillis() == base.getTimeInMillis();

            field.setText("20260201 09:00:00");
            // Applying makes this text the one cancel returns to, so the later "garbage" text is
            // discarded by cancelCellEditing.
            field.applyTextToDate();
            field.setText("garbage");
            editor.cancelCellEditing();
            out[1] = field.getText();
            // blank text parses to no date
            field.setText("");
            out[2] = field.parseDate();
        });
        assertEquals(true, out[0]);
        assertEquals("20260201 09:00:00", out[1]);
        assertNull(out[2]);
    }
}
