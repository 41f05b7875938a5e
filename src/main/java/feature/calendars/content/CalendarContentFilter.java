package feature.calendars.content;

import solleza.xml.XmlPayload;

import jutils.StringUtils;

/**
 * Tells calendar results apart from other fundamentals results: a calendar result is an entry
 * list document (see {@link feature.calendars.content.data.EntryList}).
 */
public final class CalendarContentFilter {

    /** The root element of a calendar entry list. */
    public static final String ENTRY_LIST_TAG = "ENTRYLIST";

    private CalendarContentFilter() {
    }

    /** True when the XML result is a calendar entry list. */
    public static boolean matches(String xml) {
        return StringUtils.nameEquals(XmlPayload.rootElementName(xml), ENTRY_LIST_TAG);
    }
}
