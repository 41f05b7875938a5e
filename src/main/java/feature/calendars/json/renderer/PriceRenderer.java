/*
 * Narrows the inline columns of the shared renderer to those typed price, and leaves the table
 * columns to the base class.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;

import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import jclient.ClientContext;

/**
 * Renders "price" events: the inline text shows only the price columns, the table all columns.
 */
public class PriceRenderer extends JsonEventMarkdownRenderer {

    private static final String PRICE_TYPE = "price";

    public PriceRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "price", zoneId);
    }

    @Override
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent eventMeta) {
        // Starts from the base selection, so a price column the base leaves out stays out, and the
        // order is kept.
        return super.selectInlineColumns(eventMeta).stream()
                .filter(field -> PRICE_TYPE.equals(field.getType()))
                .collect(Collectors.toList());
    }
}
