package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;

import jclient.ClientContext;

/**
 * Renders "header" events, which carry no columns of their own: the report is the heading, the
 * timestamp and the source.
 */
public class HeaderRenderer extends JsonEventMarkdownRenderer {

    public HeaderRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "header", zoneId);
    }

    @Override
    public String renderTable(CalendarMetaEvent eventMeta, CalendarEvent event) {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb, eventMeta, event);
        appendFooter(sb, eventMeta, event);
        return sb.toString();
    }
}
