/*
 * Checks the blotter receipt time helper in four parts: validating a pattern against its rules
 * through a listener, parsing text with a pattern, formatting a receipt time from the blotter
 * config's pattern and show-date option, and a key filter for typing patterns. The format test
 * changes the shared blotter config and restores both settings in finally.
 */
package feature.formatter.rcpttime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.blotter.BlotterConfig;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import jclient.ClientContext;
import jutils.CalendarDate;
import jutils.StringUtils;
import org.junit.jupiter.api.Test;

/** Blotter receipt time format: pattern validation rules, parsing, and the pattern picked per receipt date. */
class ReceiptTimeHelperTest {

    /**
     * Collects what validate reports, in call order: "valid" for a good pattern, otherwise the
     * message passed to onInvalid.
     */
    private static List<String> check(String pattern) throws Exception {
        List<String> told = new ArrayList<>();
        ReceiptTimeHelper.validate(new Converter(pattern), new ValidationListener() {
            public void onValid() { told.add("valid"); }
            public void onInvalid(String message) { told.add(message); }
        });
        return told;
    }

    @Test
    void validationTellsTheListenerEveryBrokenRuleInOrder() throws Exception {
        assertEquals(List.of("valid"), check("yyyyMMdd HH:mm:ss"));
        // Two broken rules give one message: the hour rule's description, a line break, then the
        // minute rule's, turned into HTML.
        assertEquals(List.of(StringUtils.toHtml(ReceiptTimeFormatRule.HAS_HOUR.description() + "<br/>"
                + ReceiptTimeFormatRule.HAS_MINUTE.description())), check("yyyyMMdd ss"));
        assertTrue(ReceiptTimeHelper.isValid("hh:mm a"), "am/pm belongs to the 12-hour field");
        // q is not a pattern letter; EEE is a known field but not one receipts carry.
        assertFalse(ReceiptTimeHelper.isValid("HH:mm q"), "unreadable letter");
        assertFalse(ReceiptTimeHelper.isValid("EEE HH:mm"), "day of week is not carried by receipts");
        assertFalse(ReceiptTimeHelper.isValid("HH:mm hh"), "hour shown twice");
        // An empty pattern is invalid as well.
        assertFalse(ReceiptTimeHelper.isValid(""));
    }

    @Test
    void parseFillsMissingDateFromTodayAndRefusesBadInput() throws Exception {
        // Surrounding spaces are tolerated, and with no date in the pattern the day is taken as
        // today.
        CalendarDate read = new CalendarDate(ReceiptTimeHelper.parse(new Converter("HH:mm"), " 09:30 "));
        assertTrue(read.isToday());
        assertEquals(9, read.getHour());
        assertEquals("20240305", new CalendarDate(ReceiptTimeHelper.parse(new Converter("yyyyMMdd HH:mm"), "20240305 10:00")).toDateString());
        // A pattern that breaks a rule gives null rather than throwing; text with extra characters
        // after the time throws ParseException.
        assertNull(ReceiptTimeHelper.parse(new Converter("ss"), "12"), "a pattern that breaks a rule reads nothing");
        assertThrows(ParseException.class, () -> ReceiptTimeHelper.parse(new Converter("HH:mm"), "09:30x"));
    }

    @Test
    void formatShowsTimeOnlyForTodayFullThisMonthAndDateOtherwise() {
        BlotterConfig config = ClientContext.getInstance().getFeatures().getBlotter().getConfig();
        String oldFormat = config.getReceiptTimeFormat();
        boolean oldShow = config.isShowDateForToday();
        try {
            // The quoted word is literal text in the pattern.
            config.setReceiptTimeFormat("yyyyMMdd 'at' HH:mm");
            // With the option off, a receipt from today shows only the time part of the pattern.
            config.setShowDateForToday(false);
            CalendarDate now = new CalendarDate(System.currentTimeMillis());
            assertEquals(now.format(new java.text.SimpleDateFormat("HH:mm")), ReceiptTimeHelper.format(now));
            config.setShowDateForToday(true);
            // With it on, today's receipt uses the whole configured pattern.
            assertEquals(now.format(new java.text.SimpleDateFormat("yyyyMMdd 'at' HH:mm")), ReceiptTimeHelper.format(now));
            // 400 days back is outside the current month, so only the date string is shown.
            CalendarDate old = new CalendarDate(now.getTimeInMillis() - 400L * 86_400_000L);
            assertEquals(old.toDateString(), ReceiptTimeHelper.format(old));
            // A null time gives empty text.
            assertEquals("", ReceiptTimeHelper.format(null));
        } finally {
            // Both settings are put back even when an assertion fails, because the config is
            // shared.
            config.setReceiptTimeFormat(oldFormat);
            config.setShowDateForToday(oldShow);
        }
    }

    @Test
    void keysOfUnsupportedFieldsAreNotTyped() {
        // The filter is built with null; only the consumed state of typed keys is checked.
        ReceiptTimeKeyFilter filter = new ReceiptTimeKeyFilter(null);
        KeyEvent day = new KeyEvent(new JLabel(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'E');
        KeyEvent hour = new KeyEvent(new JLabel(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'H');
        filter.keyTyped(day);
        filter.keyTyped(hour);
        // E, the day-of-week letter, is consumed so it never reaches the field; H, the hour
        // letter, passes through.
        assertTrue(day.isConsumed());
        assertFalse(hour.isConsumed());
    }
}
