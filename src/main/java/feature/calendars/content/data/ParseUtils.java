package feature.calendars.content.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.jdom.Element;

/**
 * Shared parsing helpers of the calendar content elements.
 */
final class ParseUtils {

    private static final String[] CONTRACT_ID_ATTRIBUTES = {"ConId", "conid", "conId", "CONID"};

    private ParseUtils() {
    }

    /**
     * Parses the text with the format; blank or missing text gives null. The shared format is
     * used under its own lock, since DateFormat is not thread safe.
     */
    static Date parseDate(final DateFormat format, final String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        synchronized (format) {
            return format.parse(text.trim());
        }
    }

    /** The contract id held by the element or its nearest ancestor that has one, for log lines. */
    static String contractId(final Element element) {
        for (Element e = element; e != null; e = e.getParentElement()) {
            for (final String name : CONTRACT_ID_ATTRIBUTES) {
                final String value = e.getAttributeValue(name);
                if (value != null) {
                    return value;
                }
            }
        }
        return "n/a";
    }
}
