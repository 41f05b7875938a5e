package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;

import jclient.ClientContext;

/**
 * Renders "month_dots" events, which only mark a day in the month view: the short text is the
 * event type's title, the report the usual table.
 */
public class MonthDotsRenderer extends JsonEventMarkdownRenderer {

    public MonthDotsRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "month_dots", zoneId);
    }

    @Override
    public String renderText(CalendarMetaEvent eventMeta, CalendarEvent event, boolean brief) {
        if (brief && eventMeta != null) {
            return translate(eventMeta.getTitle());
        }
        return super.renderText(eventMeta, event, brief);
    }
}
