/*
 * Renders calendar events as markdown in three forms: a title line with a bold event name, a
 * comma-separated inline summary, or a full report made of a heading, a timestamp line, a
 * two-column table of the event's fields and a source line. The inline and table forms both take
 * fields from the event type's meta data and drop fields shown elsewhere or not meant for display.
 * Each kept value goes through formatColumnValue, which reformats dates, date-times, expiration
 * codes and prices. Date-times are shifted into the zone given at construction, while plain dates
 * keep their day. Subclasses can change the heading, footer, event name, column choice and value
 * formatting by overriding the protected methods.
 */
package feature.calendars.json.renderer;

import feature.calendars.shared.lib.DateTimeParser;
import feature.calendars.shared.lib.DateTimeType;
import feature.calendars.shared.lib.DateValue;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.CalendarEventUtils$ExpirationType;
import feature.rss.newswire.NewsFeed;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.iserver.TranslationContext;

/**
 * Base class for rendering events as markdown
 * */
public class JsonEventMarkdownRenderer {

    /**
     * dateKey, dateTimeKey, expirationTypeKey and priceKey are compared with a field's type, and
     * the rest with its id or category. before_after_market is also read as a message attribute.
     * Because they are static final literals, they are constants and can serve as switch case
     * labels.
     */
    private final static String
            companyKey = "company",
            callKey = "call",
            beforeAfterMarketKey = "before_after_market",
            startDateKey = "start_date",
            timeKey = "time",
            detailsKey = "details",
            eventDescriptionKey = "event_description",
            contractKey = "contract",
            dateKey = "date",
            dateTimeKey = "date_time",
            expirationTypeKey = "expiration_type",
            priceKey = "price";
    /**
     * MMMM gives the full month name in the default locale and zzz the short zone name, so output
     * reads as month, two-digit day, year, 24-hour hours and minutes, then zone.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy HH:mm zzz");
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy");
    private static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss zzz");

    /**
     * Matches a run of plus signs, digits, dots, dashes, parentheses and whitespace that holds a
     * digit after any leading plus signs and opening parentheses; find() takes the first such run.
     */
    private static final Pattern phonePattern = Pattern.compile("[\\+\\(]*\\d[\\+\\d\\.\\-\\(\\)\\s]*");
    /**
     * Removes dots, dashes, parentheses and whitespace from a matched number to form the tel:
     * target, keeping plus signs and digits; "+1 (555) 010-0199" becomes "+15550100199".
     */
    private static final Pattern phoneStripPattern = Pattern.compile("[\\.\\-\\(\\)\\s]");
    private static final Logger logger = LogManager.getLogger(JsonEventMarkdownRenderer.class);

    /**
     * May be null; only appendSource uses it, and without it feed names are not looked up.
     */
    private final ClientContext client;

    /**
     * The renderer's own key, separate from the message source id that appendSource prints.
     */
    private final String sourceId;
    /**
     * Display zone that timestamps and date-time values are converted into.
     */
    private final ZoneId  zoneId;

    public String getSourceId() {
        return sourceId;
    }

    /** The key the renderer is registered under: the event type it renders. */
    public String getKey() {
        return sourceId;
    }

    /**
     * The text of an event in the list: with brief, the inline fields; else the whole table. An
     * event type without meta data shows its headline.
     */
    public String renderText(CalendarMetaEvent eventMeta, CalendarEvent event, boolean brief) {
        // Without meta data there are no fields to show, so brief has no effect here.
        if (eventMeta == null) {
            return event.getHeadline();
        }
        return brief ? renderInline(eventMeta, event, true) : renderTable(eventMeta, event);
    }

    /** The event report: heading, timestamp, table and source. */
    public String renderReport(CalendarMetaEvent eventMeta, CalendarEvent event) {
        return renderText(eventMeta, event, false);
    }

    public JsonEventMarkdownRenderer(ClientContext client,
                                     String sourceId,
                                     ZoneId zoneId) {
        this.client = client;
        this.sourceId = sourceId;
        this.zoneId = zoneId;
    }

    /**
     * A blank event name leaves only the headline, e.g. name "Earnings" and headline "Q3" give
     * "**Earnings** Q3", while a blank name gives "Q3".
     */
    public String renderTitle(CalendarEvent event) {
        StringBuilder sb = new StringBuilder();

        String eventName = getEventName(event);
        if (StringUtils.isNotBlank(eventName)) {
            sb.append("**");
            sb.append(eventName);
            sb.append("**");
            sb.append(' ');
        }
        sb.append(event.getHeadline());

        return sb.toString();
    }

    /**
     * Fields whose formatted value is blank are skipped, so an event with no values yields an
     * empty string. Unlike the table, no category is appended to titles here.
     */
    public String renderInline(CalendarMetaEvent eventMeta, CalendarEvent event,
                               boolean translate) {
        StringJoiner joiner = new StringJoiner(", ");
        for (CalendarMetaField field : selectInlineColumns(eventMeta) ) {
            String columnName = translate ?
                    translate(field.getTitle()) :
                    field.getTitle();
            String value = formatColumnValue(field, event);
            if(StringUtils.isNotBlank(value)) {
                joiner.add(columnName+": "+value);
            }
        }
        return joiner.toString();
    }

    public String renderTable(CalendarMetaEvent eventMeta, CalendarEvent event) {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb, eventMeta, event);

        // Empty two-cell header row; table rows end with "\r", and the table is closed with two
        // newlines before the footer.
        sb.append("|   |   |\r");

        for (CalendarMetaField field : selectTableColumns(eventMeta) ) {
            String columnName = field.getTitle();
            String columnCategory = field.getCategory();
            // append the capitalized category unless the title already ends with it
            if(StringUtils.isNotBlank(columnCategory)) {
                // isNotBlank ensures at least one character for substring. For example, title
                // "Date" with category "call" becomes "Date Call", while "Conference Call" stays
                // as it is.
                String capCategory = columnCategory.substring(0, 1).toUpperCase() + columnCategory.substring(1);
                if(!columnName.endsWith(capCategory)) {
                    columnName = columnName + ' '+ capCategory;
                }
            }
            // Translated after the category is joined, so the combined phrase is looked up as a
            // whole.
            columnName = translate(columnName);
            String columnValue = formatColumnValue(field, event);
            if (StringUtils.isNotBlank(columnValue)) {
                sb.append("| *").append(columnName).append("* | ");
                // Only the value is linked, and only after the blank check, so empty rows never
                // appear.
                columnValue = linkifyPhoneNumbers(field, columnValue);
                sb.append(columnValue);
                sb.append(" |\r");
            }
        }

        sb.append("\n\n");

        appendFooter(sb, eventMeta, event);

        return sb.toString();
    }

    /**
     * Only the first match becomes a link. "Dial +1 (555) 010-0199 now" gives "Dial [+1 (555)
     * 010-0199 ](tel:+15550100199)now", because the match takes in the trailing space.
     */
    private String linkifyPhoneNumbers(CalendarMetaField field, String text) {
        // phone numbers are only expected in the details of call columns
        if(!detailsKey.equals(field.getId())
                || !callKey.equals(field.getCategory())) {
            return text;
        }
        // turn the first phone number into a tel: link
        Matcher matcher = phonePattern.matcher(text);
        if (matcher.find()) {
            StringBuilder sb = new StringBuilder(text.length() * 3);
            String phone = matcher.group();
            String phoneUrl = phoneStripPattern.matcher(phone).replaceAll("");
            sb.append(text.substring(0, matcher.start()));
            sb.append('[').append(phone).append("](tel:").append(phoneUrl).append(')');
            sb.append(text.substring(matcher.end()));
            text = sb.toString();
        }
        return text;
    }

    protected void appendHeader(StringBuilder sb, CalendarMetaEvent eventMeta, CalendarEvent event) {
        appendHeading(sb, eventMeta, event);

        appendTimestamp(sb, eventMeta, event);
    }

    protected void appendHeading(StringBuilder sb, CalendarMetaEvent eventMeta, CalendarEvent event) {
        sb.append("### ").append(event.getHeadline()).append('\n');
    }

    /**
     * Writes "-- [market hours ]date --" and then a blank line. It reads eventMeta's fields, so
     * the meta data must be non-null.
     */
    protected void appendTimestamp(StringBuilder sb, CalendarMetaEvent eventMeta, CalendarEvent event) {
        ZoneId zoneId = this.zoneId;
        sb.append("-- ");

        String marketHours = event.getMessage().getAttributes().getString(beforeAfterMarketKey);
        // A market-hours attribute equal to the TNS type name is left out, as is a missing one.
        if (marketHours != null
                && !marketHours.equals(DateTimeType.TNS.name())) {
            sb.append(marketHours).append(' ');
        }

        // Precedence: a non-blank time field is parsed and shifted into the display zone,
        // otherwise a DateValue date is printed unshifted, and otherwise the message's date-time
        // is shifted.
        CalendarMetaField timeColumn = eventMeta.getFields().find(timeKey);
        String eventTime = timeColumn == null ? null : (String) event.getValue(timeColumn);
        if (StringUtils.isNotBlank(eventTime)) {
            // convert datetime to the display timezone
            ZonedDateTime zonedDateTime = DateTimeParser.parseDateTime(eventTime);
            zonedDateTime = zonedDateTime.withZoneSameInstant(zoneId);
            sb.append(formatDateTime(zonedDateTime));
        } else if (event.getMessage().getDateValue() instanceof DateValue) {
            // date value - do not convert to different timezone
            LocalDate localDate = ((DateValue) event.getMessage().getDateValue()).getDate();
            sb.append(formatDate(localDate));
        } else {
            // other date-time values are shown in the display timezone
            ZonedDateTime zonedDateTime = event.getMessage().getDateValue().getDateTime();
            // ofInstant keeps the same instant, so the displayed clock time changes but not the
            // moment shown.
            zonedDateTime = ZonedDateTime.ofInstant(zonedDateTime.toInstant(), zoneId);
            sb.append(formatDateTime(zonedDateTime));
        }

        sb.append(" --");
        sb.append('\n');

        sb.append('\n');
    }

    protected void appendFooter(StringBuilder sb, CalendarMetaEvent eventMeta,
                                CalendarEvent event) {
        appendSource(sb, event);
    }

    /**
     * Prints the message's source id, or a friendlier name when one is known. No newline follows,
     * so this ends the report.
     */
    protected void appendSource(StringBuilder sb, CalendarEvent event) {
        String sourceId = event.getMessage().getSourceId();
        // This fixed id gets a fixed display name with no feed lookup.
        if (sourceId.equals("IBDATES")) {
            sourceId = "Example Brokerage";
        } else if (client != null){
            NewsFeed newsFeed = client.getServices().getNewsFeeds().findFeed(sourceId);
            if(newsFeed != NewsFeed.NONE) {
                sourceId = newsFeed.copyright().text();
            }
        }
        // sources should not be translated
        sb.append("-- ").append(Tags.LC.text()).append(": ").append(sourceId).append(" --");
    }

    /**
     * Used by renderTitle as the bold prefix; subclasses may supply another name.
     */
    protected String getEventName(CalendarEvent event) {
        return event.getTitle();
    }

    /**
     * Keeps meta order and drops group fields plus market hours and time, which appear in the
     * timestamp line, and description and contract fields.
     */
    protected List<CalendarMetaField> selectTableColumns(CalendarMetaEvent eventMeta) {
        return StreamSupport.stream(eventMeta.getFields().spliterator(), false)
                           .filter(col -> !col.getType().equals("group"))
                           .filter(col -> !beforeAfterMarketKey.equals(col.getId()))
                           .filter(col -> !timeKey.equals(col.getId()))
                           .filter(col -> !eventDescriptionKey.equals(col.getId()))
                           .filter(col -> !contractKey.equals(col.getId()))
                           .collect(Collectors.toList());
    }

    /**
     * Drops the same fields as the table and also company-category fields and the start date,
     * keeping the summary short.
     */
    protected List<CalendarMetaField> selectInlineColumns(CalendarMetaEvent eventMeta) {
        return StreamSupport.stream(eventMeta.getFields().spliterator(), false)
                           .filter(col -> !col.getType().equals("group"))
                           .filter(col -> !companyKey.equals(col.getCategory()))
                                .filter(col -> !beforeAfterMarketKey.equals(col.getId()))
                                .filter(col -> !timeKey.equals(col.getId()))
                                .filter(col -> !startDateKey.equals(col.getId()))
                                .filter(col -> !eventDescriptionKey.equals(col.getId()))
                                .filter(col -> !contractKey.equals(col.getId()))
                           .collect(Collectors.toList());
    }

    /**
     * An absent column throws IllegalArgumentException naming the column and event type;
     * findColumn returns empty instead.
     */
    protected CalendarMetaField getColumn(CalendarMetaEvent eventMeta, String columnVar) {
        return findColumn(eventMeta, columnVar)
                .orElseThrow(() -> unknownColumnError(columnVar, eventMeta));
    }

    protected Optional<CalendarMetaField> findColumn(CalendarMetaEvent eventMeta, String columnVar) {
        CalendarMetaField fieldDetails = eventMeta.getFields().find(columnVar);
        return Optional.ofNullable(fieldDetails);
    }

    public static String formatDateTime(ZonedDateTime dateTime) {
        return dateTime.format(dateTimeFormatter);
    }

    public static String formatDate(LocalDate date) {
        return date.format(dateFormatter);
    }

    /** The time of day with its zone, such as "14:05:30 EST". */
    public static String formatTime(ZonedDateTime dateTime) {
        return dateTime.format(timeFormatter);
    }

    /** The label translated into the user's language; null stays null. */
    public static String localizeLabel(String label) {
        return label == null ? null : translate(label);
    }

    /**
     * Override this method to re-format columns in your customized renderer
     * */
    protected String formatColumnValue(CalendarMetaField field, CalendarEvent event) {
        // The cast requires the stored value to be a String or null, or a ClassCastException
        // follows.
        String columnValue = (String) event.getValue(field);

        // Null and blank values are returned unchanged, and both callers then skip the field.
        if (StringUtils.isBlank(columnValue)) {
            return columnValue;
        }

        String columnType = field.getType();
        switch (columnType) {
            // Plain dates are not shifted, so the calendar day stays the one given.
            case dateKey:
                LocalDate date = DateTimeParser.parseDate(columnValue);
                return formatDate(date);
            case dateTimeKey: {
                ZoneId zoneId = this.zoneId;
                ZonedDateTime dateTime = DateTimeParser.parseDateTime(columnValue);
                dateTime = dateTime.withZoneSameInstant(zoneId);
                return formatDateTime(dateTime);
            }
            case expirationTypeKey: {
                for (CalendarEventUtils$ExpirationType expirationType : CalendarEventUtils$ExpirationType.values()) {
                    // Codes match after trimming and ignoring case; an unknown code is logged and
                    // shown raw.
                    if (expirationType.code().equalsIgnoreCase(StringUtils.trim(columnValue))) {
                        return expirationType.languageTag().text();
                    }
                }
                logger.error("CalendarEventUtils: invalid expiration type {}", columnValue);
                return columnValue;
            }
            case priceKey:
                // purely numeric values are reformatted, keeping a trailing percent sign
                if(columnValue.chars().noneMatch(Character::isAlphabetic)) {
                    double val = Double.MAX_VALUE;
                    int pIndex = columnValue.indexOf("%");
                    String pVal = pIndex == -1 ? columnValue : columnValue.substring(0, pIndex);
                    if((val = StringUtils.parseDouble(pVal)) != Double.MAX_VALUE) {
                        columnValue = StringUtils.formatDouble(val);
                    } else {
                        columnValue = StringUtils.NO_VALUE;
                    }
                    if(pIndex != -1) {
                        columnValue += "%";
                    }
                }
                return columnValue;
        }

        return columnValue;
    }

    /**
     * Marks the shared TranslationContext as translating for the duration of the lookup. The
     * finally block sets the flag back to false even when translation throws.
     */
    public static String translate(String originalText) {
        try {
            TranslationContext.getInstance().setTranslating(true);
            return Language.translate(originalText);
        } finally {
            TranslationContext.getInstance().setTranslating(false);
        }
    }

    /**
     * Only builds the exception; getColumn throws it lazily through orElseThrow, only when the
     * column is absent.
     */
    private static IllegalArgumentException unknownColumnError(String columnVar,
                                                               CalendarMetaEvent eventMeta) {
        return new IllegalArgumentException(
                "unknown column " + columnVar + " for event type " + eventMeta.getEventType());
    }
}
