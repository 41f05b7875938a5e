/*
 * Renders a dividend ex-date calendar event as Markdown through the hooks of
 * JsonEventMarkdownRenderer. The header puts the contract description and the contract text first,
 * each followed by a blank line, then the timestamp and the heading. Inline columns are a fixed
 * four: payment amount, payment currency, ex-dividend and payment date. The table instead takes
 * the base class's inline selection without the two contract fields, so they are not printed
 * twice.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

public class DividendExDatesRenderer extends JsonEventMarkdownRenderer {

    private static final String CONTRACT_KEY = "contract";
    private static final String CONTRACT_DESCRIPTION_KEY = "contract_description";

    public DividendExDatesRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "DivExDates", zoneId);
    }

    @Override
    protected void appendHeader(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event) {
        target.append(formatColumnValue(getColumn(metaEvent, CONTRACT_DESCRIPTION_KEY), event)).append("\n\n");
        target.append(formatColumnValue(getColumn(metaEvent, CONTRACT_KEY), event)).append("\n\n");
        appendTimestamp(target, metaEvent, event);

        appendHeading(target, metaEvent, event);
    }

    @Override
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent metaEvent) {
        return Arrays.asList(
            getColumn(metaEvent, "payment_amount"),
            getColumn(metaEvent, "payment_currency"),
            getColumn(metaEvent, "ex_dividend"),
            getColumn(metaEvent, "payment_date")
        );
    }

    @Override
    protected List<CalendarMetaField> selectTableColumns(CalendarMetaEvent metaEvent) {
        // Calls super.selectInlineColumns rather than this class's fixed list, so the table
        // follows the base selection. removeIf needs that list to be modifiable.
        List<CalendarMetaField> result = super.selectInlineColumns(metaEvent);
        result.removeIf(DividendExDatesRenderer::isContractField);
        return result;
    }

    private static boolean isContractField(CalendarMetaField f) {
        return CONTRACT_KEY.equals(f.getName())
            || CONTRACT_DESCRIPTION_KEY.equals(f.getName());
    }
}
