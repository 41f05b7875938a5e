package feature.calendars.content.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Reads the numeric and date values of calendar XML elements. An empty or unreadable value is
 * logged and gives the field's "absent" value: Double.MAX_VALUE for doubles, 0 for ints and longs,
 * null for dates.
 */
final class ElementParser {

    // Set, which keeps the callers' normal branch; FinancialDatum may replace it.
    private static int[] sentinel = new int[5];

    private ElementParser() {
    }

    static int[] sentinel() {
        return sentinel;
    }

    static void setSentinel(final int[] value) {
        sentinel = value;
    }

    /** The text trimmed, or null when the text is null or blank. */
    static String trimText(final String text) {
        if (text == null) {
            return null;
        }
        final String trimmed = text.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    static double parseDouble(final Element element) {
        final String text = trimText(element.getText());
        if (text == null) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            StringUtils.logWarning("Cannot parse '" + element.getName() + "' as double: " + text);
            return Double.MAX_VALUE;
        }
    }

    static int parseInt(final Element element) {
        final String text = trimText(element.getText());
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            StringUtils.logWarning("Cannot parse '" + element.getName() + "' as int: " + text);
            return 0;
        }
    }

    static long parseLong(final Element element) {
        final String text = trimText(element.getText());
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ex) {
            StringUtils.logWarning("Cannot parse '" + element.getName() + "' as long: " + text);
            return 0L;
        }
    }

    /** The element's text read with the given format, or null when it is empty or unreadable. */
    static Date parseDate(final DateFormat format, final Element element) {
        try {
            return ParseUtils.parseDate(format, element.getText());
        } catch (ParseException ex) {
            StringUtils.logWarning("Cannot parse '" + element.getName() + "' as date: " + element.getText());
            return null;
        }
    }
}
