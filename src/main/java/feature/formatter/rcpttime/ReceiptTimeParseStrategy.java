/*
 * Reads a receipt time with the converter, requiring the whole trimmed text to match, then fills
 * the year, month and day the pattern does not show from today's date. Which date fields the
 * pattern shows is learned from the converter's notations.
 */
package feature.formatter.rcpttime;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

import jutils.CalendarDate;

/**
 * Reads receipt times written in a receipt time pattern. Date fields the pattern leaves out are
 * taken from today, so a time alone stands for that time today.
 */
final class ReceiptTimeParseStrategy {

    private ReceiptTimeParseStrategy() {
    }

    static Date parseDate(Converter converter, String value) throws ParseException {
        if (value == null) {
            throw new ParseException("No receipt time", 0);
        }
        String text = value.trim();
        ParsePosition position = new ParsePosition(0);
        Date parsed = converter.parse(text, position);
        // A parse that stops early leaves the index short of the text's end, so trailing text is
        // rejected; with "HH:mm", "10:15x" stops at 5 of 6.
        if (parsed == null || position.getIndex() != text.length()) {
            // The error index, when set, marks the failing character; otherwise the reported
            // position is where reading stopped.
            int at = position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex();
            throw new ParseException("Unparseable receipt time: " + value, at);
        }
        CalendarDate result = new CalendarDate(parsed);
        CalendarDate today = CalendarDate.now();
        boolean hasYear = false;
        boolean hasMonth = false;
        boolean hasDay = false;
        for (ReceiptTimeFieldNotation notation : converter.getNotations()) {
            hasYear |= notation.type() == ReceiptTimeFieldNotation.FieldType.YEAR;
            hasMonth |= notation.type() == ReceiptTimeFieldNotation.FieldType.MONTH;
            hasDay |= notation.type() == ReceiptTimeFieldNotation.FieldType.DAY;
        }
        // With "HH:mm" no flag is set, so all three fields come from today.
        if (!hasYear) {
            result.set(Calendar.YEAR, today.get(Calendar.YEAR));
        }
        if (!hasMonth) {
            result.set(Calendar.MONTH, today.get(Calendar.MONTH));
        }
        if (!hasDay) {
            result.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        }
        return result.getTime();
    }
}
