/*
 * Renders economic calendar events as Markdown. The output is a "### country - summary" heading,
 * an optional "Release For" line from the period column, a two-column label/value table, then the
 * source. Table columns come in two steps: selectInlineColumns drops the country field from the
 * base selection, and selectTableColumns drops period from that, since both already appear above
 * the table. Table rows end with a carriage return rather than a newline.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;
import java.util.List;

import jclient.ClientContext;

import jutils.StringUtils;

public class EconomicEventsRenderer extends JsonEventMarkdownRenderer {

    private static final String PERIOD_KEY = "period";

    public EconomicEventsRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "economic_events", zoneId);
    }

    @Override
    protected void appendHeading(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event) {
        target.append("### ").append(getEventName(event));
        String summaryText = event.getSummaryText();
        // Summary text that starts with an apostrophe is appended directly with no " - "
        // separator. For example, country DE with summary GDP gives "### DE - GDP".
        if (!summaryText.startsWith("'")) {
            target.append(" - ");
        }
        target.append(summaryText);
        target.append('\n');
    }

    @Override
    public String renderTable(CalendarMetaEvent metaEvent, CalendarEvent event) {
        StringBuilder result = new StringBuilder();
        appendHeader(result, metaEvent, event);

        String relFor = formatColumnValue(getColumn(metaEvent, PERIOD_KEY), event);
        if (StringUtils.isNotEmpty(relFor)) {
            result.append("Release For").append(" ").append(relFor).append('\n');
        }
        // This is the empty header row of the label/value table. Rows whose formatted value is
        // empty are skipped, so an event with no values gets only this row.
        result.append("|   |   |\r");

        for (CalendarMetaField field: selectTableColumns(metaEvent)) {
            String value = formatColumnValue(field, event);
            if (StringUtils.isNotEmpty(value)) {
                // Labels pass through translate before being set in italics.
                String label = translate(field.getLabel());
                result.append("| *").append(label).append("* | ");
                result.append(value).append(" |\r");
            }
        }

        result.append("\n\n");
        appendSource(result, event);
        return result.toString();
    }

    @Override
    protected String getEventName(CalendarEvent event) {
        // The payload's "country" entry, read with r, is used as the event name in the heading.
        return event.getMessage().getPayload().r("country");
    }

    @Override
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent metaEvent) {
        List<CalendarMetaField> result = super.selectInlineColumns(metaEvent);
        result.removeIf(EconomicEventsRenderer::isCountryField);
        return result;
    }

    @Override
    protected List<CalendarMetaField> selectTableColumns(CalendarMetaEvent metaEvent) {
        List<CalendarMetaField> result = selectInlineColumns(metaEvent);
        result.removeIf(EconomicEventsRenderer::isPeriodField);
        return result;
    }

    private static boolean isPeriodField(CalendarMetaField f) {
        return PERIOD_KEY.equals(f.getName());
    }

    private static boolean isCountryField(CalendarMetaField f) {
        return "country".equals(f.getName());
    }
}
