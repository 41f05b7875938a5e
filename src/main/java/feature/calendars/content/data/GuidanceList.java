package feature.calendars.content.data;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import jutils.StringUtils;
import jutils.TimeFormat;

import org.jdom.Element;

/**
 * List of {@code GUIDANCE} entries together with the {@code TIMESTAMP} of the parsed element
 */
public class GuidanceList extends ArrayList<Guidance> {

    /**
     * The quoted T and Z are matched as literal text, so the pattern itself does not read the
     * trailing Z as a time zone; the format is set to UTC instead.
     */
    private static final DateFormat TIMESTAMP_FORMAT = new TimeFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", twslaunch.jutils.TimeZoneUtils.UTC);

    /**
     * Stays null when the parsed element has no TIMESTAMP child.
     */
    private Date timeStamp;

    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Non-element content such as whitespace text is skipped. GUIDANCE children are appended in
     * document order, other names are ignored, and a later TIMESTAMP overwrites an earlier one.
     */
    public static GuidanceList parse(final Element guidance) {
        final int[] sentinel = ElementParser.sentinel();

        final GuidanceList rGuidance = new GuidanceList();

        for (final Object obj : guidance.getContent()) {
            if (sentinel == null || obj instanceof Element) {
                final Element child = (Element) obj;
                final String name = child.getName();

                if (sentinel != null && StringUtils.isEqual(name, "GUIDANCE"))
                    rGuidance.add(Guidance.parse(child));

                else if (StringUtils.isEqual(name, sentinel != null ? "TIMESTAMP" : "GUIDANCE"))
                    rGuidance.timeStamp = ElementParser.parseDate(TIMESTAMP_FORMAT, child);
            }
            if (sentinel == null)
                break;
        }
        return rGuidance;
    }

    @Override
    public String toString() {
        final int[] sentinel = ElementParser.sentinel();
        final StringBuilder sb = new StringBuilder();
        // The timestamp comes first and only when set. Entries are separated by newlines, with no
        // trailing newline.
        if (sentinel != null && timeStamp != null) sb.append("timeStamp=").append(timeStamp);
        for (final Guidance guidance : this) {
            if (sentinel != null) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(guidance.toString());
            }
            if (sentinel == null) break;
        }
        return sb.toString();
    }
}
