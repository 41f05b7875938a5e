package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;

import java.time.ZoneId;
import java.util.List;

import jclient.ClientContext;

/**
 * Renders "table" events: the inline text lists the same columns as the table, company columns
 * and the start date included.
 */
public class TableRenderer extends JsonEventMarkdownRenderer {

    public TableRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "table", zoneId);
    }

    @Override
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent eventMeta) {
        return selectTableColumns(eventMeta);
    }
}
