/*
 * Renders economic release events as Markdown. renderTable writes, in order: the base header, an
 * optional "Release For" line, one small table per entry of the event's "values" JSON array, four
 * fixed text sections, two base64 chart images and the source. Each value table prints only those
 * rows from VALUE_FIELDS that the entry's keys support, in list order. Text sections turn a small
 * HTML subset into Markdown before they are written, and a section or image is skipped when its
 * column is absent or its text is empty.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import jclient.ClientContext;

import jutils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EconomicReleaseRenderer extends JsonEventMarkdownRenderer {

    /**
     * This list sets the row order of every value table. Each row decides through matches whether
     * the entry's key set supports it, and writes its own value. The second row uses
     * RangeSummaryModel, a ReleaseValueRow subtype.
     */
    private static final List<ReleaseValueRow> VALUE_FIELDS = Arrays.asList(
        new ReleaseValueRow("Consensus", "consensus"),
        new RangeSummaryModel("Consensus Range"),
        new ReleaseValueRow("Actual", "actual"),
        new ReleaseValueRow("Revised", "revised"),
        new ReleaseValueRow("Previous", "previous")
    );

    public EconomicReleaseRenderer(ClientContext context, String resource, ZoneId zoneId) {
        super(context, resource, zoneId);
    }

    @Override
    protected void appendHeading(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event) {
        target.append("### ");
        target.append(getEventName(event));
        // Unlike the economic events heading, the " - " separator is always written here.
        target.append(" - ");
        target.append(event.getSummaryText());
        target.append('\n');
    }

    @Override
    public String renderTable(CalendarMetaEvent metaEvent, CalendarEvent event) {
        StringBuilder result = new StringBuilder();
        appendHeader(result, metaEvent, event);

        String relFor = formatColumnValue(getColumn(metaEvent, "released_for"), event);
        if (StringUtils.isNotEmpty(relFor)) {
            result.append("Release For").append(" ").append(relFor).append('\n');
        }

        Optional<CalendarMetaField> valuesCol = findColumn(metaEvent, "values");
        // If the "values" column is missing, or its value is not a JSONArray, eventValues stays
        // null and no value tables are written.
        JSONArray eventValues = valuesCol.map(event::getValue).filter(JSONArray.class::isInstance).map(JSONArray.class::cast).orElse(null);
        if (eventValues != null) {
            for (int i = 0; i < eventValues.a(); i++) {
                JSONObject item = eventValues.o(i);
                // The entry's "value_name" becomes the "####" title of its table.
                String valueName = item.r("value_name");

                result.append("\n#### ");
                result.append(valueName);
                result.append("\n|   |   |\r");

                // The entry's key names, from JSONObject.a, go into a set so that each row can
                // test for its keys.
                Set<String> availableKey = new HashSet<>(Arrays.asList(JSONObject.a(item)));
                for (ReleaseValueRow field: VALUE_FIELDS) {
                    if (field.matches(availableKey)) {
                        String label = translate(field.getLabel());
                        result.append("| *").append(label).append("* | ");
                        field.appendValue(result, item);
                        result.append(" |\r");
                    }
                }

                result.append("\n\n");
            }
        }

        // The output order is fixed: four text sections, then chart_1 and chart_2, then the
        // source. A column the metadata lacks just drops its part.
        appendSection(result, metaEvent, event, "highlights", "Highlights");
        appendSection(result, metaEvent, event, "definition", "Definition");
        appendSection(result, metaEvent, event, "consensus_notes", "Consensus Note");
        appendSection(result, metaEvent, event, "event_description", "Description");
        appendImage(result, metaEvent, event, "chart_1");
        appendImage(result, metaEvent, event, "chart_2");
        appendSource(result, event);

        return result.toString();
    }

    private void appendImage(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event, String sectionName) {
        Optional<CalendarMetaField> imageCol = findColumn(metaEvent, sectionName);
        if (imageCol.isPresent()) {
            String imageContent = formatColumnValue(imageCol.get(), event);
            // Empty image text writes nothing, rather than an empty image link.
            if (!StringUtils.isNotEmpty(imageContent)) {
                return;
            }
            // The column text is placed as-is into a PNG data URI after a blank line. For section
            // "chart_1" this gives "![chart_1.png](data:image/png;base64,...)".
            target.append("\n\n![");
            target.append(sectionName).append(".png](data:image/png;base64,");
            target.append(imageContent);
            target.append(")");
        }
    }

    /**
     * Writes "#### label", then the converted text and a blank line. If findColumn returns empty,
     * the metadata has no such column and nothing is written.
     */
    private void appendSection(StringBuilder target, CalendarMetaEvent metaEvent, CalendarEvent event, String sectionName, String label) {
        Optional<CalendarMetaField> sectionCol = findColumn(metaEvent, sectionName);
        if (sectionCol.isPresent()) {
            // An event without this section has no text for it, and no section is written.
            String sectionContent = StringUtils.notNull(formatColumnValue(sectionCol.get(), event));

            // Turns the small HTML subset into Markdown: "--" becomes an em dash, <br> a paragraph
            // break, <b> bold, <u> is dropped, and anchors become links. For example, <a href="x"
            // target="_blank">Report</a> gives [Report](x). This runs before the emptiness check,
            // so text of dropped markup only, such as <u></u>, produces no section.
            sectionContent = sectionContent
                .replaceAll("--", "—")
                .replaceAll("<br/?>", "\n\n")
                .replaceAll("</?b>", "**")
                .replaceAll("</?u>", "")
                .replaceAll("<a href=\"([^\"]+)[^>]+>(.+?)</a>", "[$2]($1)");

            if (StringUtils.isNotEmpty(sectionContent)) {
                target.append("#### ").append(label).append('\n');
                target.append(sectionContent);
                target.append("\n\n");
            }
        }
    }

    @Override
    protected String getEventName(CalendarEvent event) {
        // As in the economic events renderer, the payload's "country" entry is the name in the
        // heading.
        return event.getMessage().getPayload().r("country");
    }

    @Override
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent metaEvent) {
        // Only released_for is an inline column here.
        return Arrays.asList(
            getColumn(metaEvent, "released_for")
        );
    }
}
