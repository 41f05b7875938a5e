/*
 * Renders secondary offering events as Markdown, with the same header layout as dividend ex-dates:
 * contract description, contract, timestamp, then heading. Inline columns come unchanged from the
 * base renderer. The table takes that same selection without the contract and contract description
 * fields, which the header already shows.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;
import java.util.List;

import jclient.ClientContext;

public class SecondaryOfferingRenderer extends JsonEventMarkdownRenderer {

    private static final String CONTRACT_KEY = "contract";
    private static final String CONTRACT_DESCRIPTION_KEY = "contract_description";

    public SecondaryOfferingRenderer(ClientContext context, ZoneId zoneId) {
        super(context, "secondary_offerings", zoneId);
    }

    @Override
    protected void appendHeader(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event) {
        target.append(formatColumnValue(getColumn(metaEvent, CONTRACT_DESCRIPTION_KEY), event)).append("\n\n");
        target.append(formatColumnValue(getColumn(metaEvent, CONTRACT_KEY), event)).append("\n\n");
        appendTimestamp(target, metaEvent, event);

        appendHeading(target, metaEvent, event);
    }

    @Override
    protected List<CalendarMetaField> selectTableColumns(CalendarMetaEvent metaEvent) {
        // removeIf is applied directly to the list from the base class, so that list must allow
        // removal.
        List<CalendarMetaField> result = super.selectInlineColumns(metaEvent);
        result.removeIf(SecondaryOfferingRenderer::isContractField);
        return result;
    }

    private static boolean isContractField(CalendarMetaField f) {
        return CONTRACT_KEY.equals(f.getName())
            || CONTRACT_DESCRIPTION_KEY.equals(f.getName());
    }
}
