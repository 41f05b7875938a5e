/*
 * Turns an ENTRYLIST element into a list of calendar entries, creating one CalendarEvent through
 * CalendarEvent.fromElement for each E child and ignoring other children. The list is also the
 * EntryCollection implementation, so it can be passed wherever an EntryCollection is expected.
 */
package feature.calendars.content.data;

import java.util.ArrayList;

import feature.calendars.content.CalendarContent;
import feature.calendars.content.EntryCollection;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * List of calendar entries
 * 
 * <pre>
 * &lt;ENTRYLIST&gt;
 *     &lt;E Id="61558" Type="Conference Call"&gt;
 *         . . . 
 *     &lt;/E&gt;
 *     ...
 * &lt;/ENTRYLIST&gt;
 * </pre>
 * 
 * 
 */

public class EntryList extends ArrayList<CalendarContent> implements EntryCollection {

    public static EntryList parse(Element e) {

        EntryList list = new EntryList();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "E")) {

                    CalendarEvent event = CalendarEvent.fromElement(xe);
                    list.add(event);
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // One entry per line, each followed by a newline.
        for (CalendarContent event : this) {
            b.append(event.toString());
            b.append('\n');
        }
        return b.toString();
    }
}
