/*
 * Parses a one-filter scanner parameters XML whose field is a calendar date, shows it on a
 * FilterContainer and keeps the date input the panel built for it. Each check types text into that
 * input on the Swing event thread, applies it to a new AdvancedFilter and reads back the stored
 * value or the ValidationException. Dates are typed and stored as yyyyMMdd, the BASIC_ISO_DATE
 * form.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.date.DateChooser;

import mivalia.Util;
import mivalia.XmlParser;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.ui.FilterComponent2;

import trader.common.ValidationException;

/** The date input the scanner filter panel builds for a calendar date field. */
class CalendarDateBindingTest {

    private FilterComponent2 input;

    /** Shows one date filter from the server's scanner parameters on a filter panel. */
    private void showDateFilter(boolean future) throws Exception {
        // The future flag is spliced in as true or false; the field's code expiryAfter is the key
        // the value is stored under.
        String xml = "<r type='scanner.ScanParameterResponse'><l varName='m_filterList' type='scanner.filter.FilterList'>"
                + "<SimpleFilter><s varName='m_id'>EXPIRY</s><f varName='m_field' type='scanner.filter.CalendarDateField'>"
                + "<s varName='m_code'>expiryAfter</s><s varName='m_displayName'>Expiry After</s>"
                + "<b varName='m_isFuture'>" + future + "</b></f></SimpleFilter></l></r>";
        FilterList list = ((ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))),
                ScanParameterResponse.class)).getFilterList();
        // The panel and its views are built on the event thread, and invokeAndWait returns only
        // after input has been set.
        SwingUtilities.invokeAndWait(() -> {
            FilterContainer panel = new FilterContainer(null);
            panel.setFilters(list, list);
            input = panel.getFilterViews().get(list.get(0));
        });
    }

    /** Types the text into the date input and applies it to a scan filter, as the panel's apply does. */
    private AdvancedFilter apply(String typed) throws Exception {
        AdvancedFilter filter = new AdvancedFilter();
        // The lambda cannot throw a checked exception, so a ValidationException is carried out in
        // this array and rethrown on the test thread.
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            field().setText(typed);
            try {
                input.applyFilter(filter);
            } catch (ValidationException e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        return filter;
    }

    /** The text field the user types the date into. */
    private JTextField field() {
        // The view's component is a DateChooser; the typed text goes into its inner text field.
        return (JTextField) ((DateChooser) input.getComponent()).getInputComponent();
    }

    private static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Test
    void futureDateFilterStoresATypedFutureDateAndRejectsAPastOne() throws Exception {
        showDateFilter(true);
        assertInstanceOf(CalendarDateBinding.class, input);
        String next = day(LocalDate.now().plusDays(30));
        assertEquals(next, apply(next).getValue("expiryAfter"));
        // Today is accepted, so the future check rejects only days strictly before today.
        assertEquals(day(LocalDate.now()), apply(day(LocalDate.now())).getValue("expiryAfter")); // today is not past
        ValidationException past = assertThrows(ValidationException.class, () -> apply(day(LocalDate.now().minusDays(1))));
        // The error refers to the inner text field itself, not to the DateChooser around it.
        assertSame(field(), past.getRelativeComponent());
    }

    @Test
    void invalidTextIsRejectedAndEmptyTextClearsTheValue() throws Exception {
        showDateFilter(false);
        assertEquals("20000131", apply("20000131").getValue("expiryAfter")); // past is fine when not marked future
        // Month 13 with day 45 fails, as does a bare four-digit year.
        assertThrows(ValidationException.class, () -> apply("20001345"));
        assertThrows(ValidationException.class, () -> apply("2000"));
        // Empty text stores no value rather than failing validation.
        assertNull(apply("").getValue("expiryAfter"));
    }
}
