/*
 * Builds DateField bounds tied to a RangeSide, then checks validateField against a text field
 * holding typed dates, and the static parse and format helpers. The left side stores its text with
 * a StartOfDay encoder and the right with EndOfDay; stored text is kept as typed, while the
 * helpers turn it into yyyyMMdd.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import trader.common.ValidationException;

/** A date bound of a scanner range filter: typed dates checked and stored with the encoder of their side, months widened to whole days. */
class DateFieldTest {

    private static DateField bound(String code, RangeSide side) {
        DateField field = new DateField("Date", "", "");
        field.setCode(code);
        field.applyRange(side);
        return field;
    }

    @Test
    void aValidDateIsStoredWithTheEncoderOfItsSide() throws Exception {
        AdvancedFilter filter = new AdvancedFilter();
        DateField from = bound("dateAbove", RangeSide.LEFT);
        DateField to = bound("dateBelow", RangeSide.RIGHT);
        from.validateField(new JTextField("2024-01-15"), filter);
        to.validateField(new JTextField("02/2024"), filter);
        assertEquals("2024-01-15", filter.getValue("dateAbove"));
        // A month-only date is accepted and stored unchanged, not widened to a day.
        assertEquals("02/2024", filter.getValue("dateBelow"));
        assertSame(EncoderType.StartOfDay, filter.getEncoder("dateAbove"));
        assertSame(EncoderType.EndOfDay, filter.getEncoder("dateBelow"));
    }

    @Test
    void textThatIsNoDateIsRejectedAndNotStored() {
        AdvancedFilter filter = new AdvancedFilter();
        DateField from = bound("dateAbove", RangeSide.LEFT);
        // Month 13, February 31, a dotted day-first form and a bare year are all rejected.
        for (String bad : new String[] {"2024-13-01", "20240231", "15.01.2024", "2024"}) {
            assertThrows(ValidationException.class, () -> from.validateField(new JTextField(bad), filter), bad);
        }
        // A rejected date leaves the key absent or empty.
        assertTrue(filter.getValue("dateAbove") == null || filter.getValue("dateAbove").isEmpty());
    }

    @Test
    void aMonthStartsOnItsFirstAndEndsOnItsLastDay() {
        assertEquals("20240201", DateField.parseDate("2024-02").toText());
        // 2024 is a leap year, so the last day of February is the 29th.
        assertEquals("20240229", DateField.parseLastDate("2024-02").toText());
        assertEquals("20231231", DateField.parseLastDate("12/2023").toText());
        assertEquals("20240210", DateField.parseLastDate("2024-02-10").toText()); // a day stays that day
        assertEquals("20240229", DateField.formatLastDate("202402"));
        // 01/05/2024 reads as January 5, month first.
        assertEquals("20240105", DateField.formatDate("01/05/2024"));
        assertEquals("soon", DateField.formatDate("soon")); // unparsable text is kept
        assertEquals("", DateField.formatLastDate(""));
    }
}
