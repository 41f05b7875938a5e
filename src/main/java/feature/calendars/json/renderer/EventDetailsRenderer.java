/*
 * Adds a description paragraph ahead of the shared footer. The description column is looked up in
 * the event's metadata, its value is formatted for the event, and the base class then writes its
 * footer.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Renders "event_details" events: after the table the event's description is printed as its own
 * paragraph, before the source.
 */
public class EventDetailsRenderer extends JsonEventMarkdownRenderer {

    private static final String DESCRIPTION_KEY = "event_description";

    public EventDetailsRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "event_details", zoneId);
    }

    @Override
    protected void appendFooter(StringBuilder sb, CalendarMetaEvent eventMeta, CalendarEvent event) {
        String description = findColumn(eventMeta, DESCRIPTION_KEY).map(field -> formatColumnValue(field, event))
                .orElse(null);
        // A missing column gives null and a blank value is skipped, so no empty paragraph is
        // written.
        if (StringUtils.isNotBlank(description)) {
            sb.append(description).append("\n\n");
        }
        super.appendFooter(sb, eventMeta, event);
    }
}
