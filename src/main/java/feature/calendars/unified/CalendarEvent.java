package feature.calendars.unified;

import feature.calendars.shared.lib.CalendarIconKey;
import feature.calendars.shared.lib.DateTimeType;
import feature.calendars.shared.lib.EventContractSource;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.messages.EventMessage;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The wrapper for main information and formatting of calendar events.
 */
public class CalendarEvent {

    /**
     * The Logger.
     */
    public static final Logger logger = LogManager.getLogger(CalendarEvent.class);

    /**
     * The contract key.
     */
    private static final String CONTRACT_KEY = "contract";

    /**
     * The contract description key.
     */
    private static final String CONTRACT_DESCRIPTION_KEY = "contract_description";

    /**
     * The corporate earnings key.
     */
    private static final String CORP_EARNINGS_KEY = "corp_earnings";

    /**
     * The time not specified key.
     */
    private static final String TIME_NOT_SPECIFIED_KEY = "time_not_specified";

    /**
     * The BMO constant value.
     */
    private static final String BMO_VALUE = "BMO";

    /**
     * The AMC constant value.
     */
    private static final String AMC_VALUE = "AMC";

    /**
     * The underlying description key.
     */
    private static final String UNDERLYING_DESCRIPTION_KEY = "underlying_description";


    //Information used in all cases
    private final CalendarEventMessage message;
    /**
     * Can be null. getTitle and getSubtitle allow for that, but the tooltip, summary and date-time
     * methods dereference it.
     */
    private final CalendarMetaEvent metaConfig;
    private CalendarFilterSet metaSource;

    //Cached information
    private Contract2 contract;
    /**
     * Lazy caches: each is computed on first request and never recomputed afterward.
     */
    private String summary;
    private String tooltip;
    private String sourceLabel;
    private EventContractSource contractSource;
    private CalendarDate dateRange;
    /**
     * Always empty for events built from a contract id.
     */
    private final Collection<Contract2> contracts;

    /**
     * Keyed by field key. Only non-null tooltips are stored.
     */
    private Map<String, CalendarIconKey> tooltipCache = new HashMap<>();

    /** The event as the web calendar reads it; made from the message on first use when not given. */
    private EventMessage event;

    //Information from the supplied parameters when no contract is given
    private int id = -1;
    private String titleText;
    private String subtitleText;

    /**
     * Returns the type of the event message.
     *
     * @return the type
     */
    public int getType() {
        return message.getType();
    }

    /**
     * Returns the event message.
     *
     * @return the event message
     */
    public CalendarEventMessage getMessage() {
        return message;
    }

    /**
     * Returns {@link #contract}.
     *
     * @return the {@link #contract}
     */
    public Contract2 getContract() {
        return contract;
    }

    /**
     * Checks whether the event has a contract or a contract id.
     *
     * @return true if a contract or contract id is available
     */
    public boolean hasContract() {
        // True for a non-null contract that is not invalid. Otherwise it depends only on whether
        // an id other than -1 was given.
        return contract != null && !Contract2.isInvalid(contract) ? true : false || this.id != -1;
    }

    /**
     * Gets the contractId or the event type if no contract is available.
     *
     * @return the id
     */
    public int getId() {
        // Falls back to the message type when there is no contract and no id. An event built from
        // an id returns that id.
        return hasContract() ? contract != null ? contract.getContractId() : id : getType();
    }

    /**
     * Gets the metaConfig title.
     *
     * @return the title, or null without metaConfig
     */
    public String getTitle() {
        return metaConfig == null ? null : metaConfig.getTitle();
    }

    /**
     * Gets the metaConfig subtitle.
     *
     * @return the subtitle, or null without metaConfig
     */
    public String getSubtitle() {
        return metaConfig == null ? null : metaConfig.getSubtitle();
    }

    /**
     * The line the event is headed with: the contract's name, or the text shown in place of the
     * contract for an event built from a contract id.
     */
    public String getHeadline() {
        return contract != null ? contract.getDisplayName() : subtitleText;
    }

    /**
     * Create a CalendarEvent for a contract and its underlying contracts.
     */
    public CalendarEvent(Contract2 contract, List<Contract2> contracts,
                         CalendarEventMessage message, CalendarMetaEvent metaConfig, CalendarFilterSet metaSource) {
        this.contracts = contracts;
        this.contract = contract;
        this.message = message;
        this.metaConfig = metaConfig;
        this.metaSource = metaSource;
    }

    /**
     * Create a CalendarEvent for a contract from an event of the web calendar.
     */
    public CalendarEvent(Contract2 contract, List<Contract2> contracts,
                         EventMessage event, CalendarMetaEvent metaConfig, CalendarFilterSet metaSource) {
        this(contract, contracts, event.getMessage(), metaConfig, metaSource);
        this.event = event;
    }

    /**
     * Create a CalendarEvent from a contract id and the texts shown in place of the contract.
     */
    public CalendarEvent(int contractId, String name, String information, CalendarEventMessage message, CalendarMetaEvent metaConfig, CalendarFilterSet metaSource) {
        // With no contract set, getValue and the tooltip use the title and subtitle texts instead.
        this.contracts = Collections.emptyList();
        this.id = contractId;
        this.titleText = name;
        this.subtitleText = information;
        this.message = message;
        this.metaConfig = metaConfig;
        this.metaSource = metaSource;
    }

    /**
     * @param field
     * @return value object
     */
    public Object getValue(CalendarMetaField field) {
        if (CONTRACT_KEY.equals(field.getKey())) {
            // Without a contract, the contract field shows the subtitle text, while the
            // description field below shows the title text.
            return this.contract != null ? contract.getDisplayName() : this.subtitleText;
        }
        if (CONTRACT_DESCRIPTION_KEY.equals(field.getKey())) {
            return this.contract != null ? this.contract.getDetails().getDescription() : this.titleText;
        }

        if (UNDERLYING_DESCRIPTION_KEY.equals(field.getKey())) {
            // One formatted contract per line, each line ending with a comma. With no contracts
            // the result is an empty string.
            return contracts.stream().map(CalendarEvent::formatContract).collect(Collectors.joining("," + System.lineSeparator()));
        }
        return message.getValue(this.metaConfig, field);
    }

    /**
     * @param field
     * @return the color that matches the metaConfig.
     */
    public Color getColor(CalendarMetaField field) {
        // Only the contract field and tooltip fields take the source colour. null means no colour
        // for this field.
        if (CONTRACT_KEY.equals(field.getKey()) || field.isInTooltip()) {
            return getSource().fg();
        }
        return null;
    }

    /**
     * @return filter label for coloring
     */
    public String getFilterLabel() {
        return CalendarEventUtils.getFilterLabel(metaSource, getSource().filterSource());
    }

    /**
     * Returns the {@link CalendarIconKey}.
     *
     * @param field
     * @return the {@link CalendarIconKey}
     */
    public CalendarIconKey getTooltip(CalendarMetaField field) {
        // A missing entry triggers a build attempt. When no tooltip JSON exists or parsing fails,
        // nothing is cached and the next call retries.
        CalendarIconKey ENTFormatterKey = tooltipCache.get(field.getKey());
        // Initialize the tooltip if it has not already been done.
        if (ENTFormatterKey == null) {
            try {
                org.json.h ENTFormatter = message.getTooltipJson(field);
                if (ENTFormatter != null) {
                    ENTFormatterKey = CalendarIconKey.fromJson(ENTFormatter);
                    tooltipCache.put(field.getKey(), ENTFormatterKey);
                }
            } catch (org.json.a e) {
                logger.error("ECCalendarEvent: unable to create event tooltip {}", e.getMessage());
            }
        }

        return ENTFormatterKey;
    }

    /**
     * Returns the {@link #sourceLabel}.
     *
     * @return the {@link #sourceLabel}
     */
    public String getSourceLabel() {
        // Cached on first use. If the message returns null, it is asked again next time.
        if (this.sourceLabel == null) {
            this.sourceLabel = message.getSourceLabel();

        }

        return this.sourceLabel;
    }

    /**
     * Returns the {@link EventContractSource}.
     *
     * @return the {@link EventContractSource}
     */
    public EventContractSource getSource() {
        // Without a message, the cache is returned as is, and it stays null because it is only
        // filled from the message.
        if (this.message == null) {
            return contractSource;
        }
        if (this.contractSource == null) {
            this.contractSource = EventContractSource.getByFilterSource(message.getFilterSource());
        }

        return this.contractSource;
    }

    /**
     * Returns the {@link CalendarDate}.
     *
     * @return the {@link CalendarDate}
     */
    public CalendarDate getDateRange() {
        if (this.dateRange == null) {
            // Converted with the client id current at the first call. Later calls reuse that
            // result.
            this.dateRange = message.getTime().toCalendarDate(ClientContext.instance().clientId());
        }

        return this.dateRange;
    }

    /**
     * Returns the tooltip formatted with the available metaConfig.
     *
     * @return the tooltip
     */
    public String getTooltipText() {
        if (this.tooltip == null) {
            // Starts with the contract name, or the subtitle for id-based events, or empty when
            // there is neither. Tooltip fields follow, each separated by a single space.
            this.tooltip = hasContract() ? ((contract == null ? subtitleText : contract.getDisplayName())) : StringUtils.EMPTY;

            // Requires a non-null metaConfig.
            Iterator iterator = metaConfig.getFields().iterator();
            while (iterator.hasNext()) {
                CalendarMetaField field = (CalendarMetaField) iterator.next();
                //Continue if a field is not included in the tooltip
                if (!field.isInTooltip()) {
                    continue;
                }

                String value = CalendarEventUtils.formatValue(metaConfig, field, this);

                //Append the value to the tooltip
                this.tooltip += (this.tooltip.length() > 0 ? " " : StringUtils.EMPTY) + value;

            }
        }

        return this.tooltip;
    }

    /**
     * Returns the summary which is the text that goes on the event block.
     *
     * @return the summary text
     */
    public String getSummaryText() {
        if (this.summary == null) {
            // Built only from summary fields, separated by spaces. With none, the summary stays
            // empty and that empty value is cached.
            this.summary = StringUtils.EMPTY;
            Iterator iterator = metaConfig.getFields().iterator();
            while (iterator.hasNext()) {
                CalendarMetaField field = (CalendarMetaField) iterator.next();
                //Append the value to the summary if the field is included in it
                if (field.isInSummary()) {
                    String value = CalendarEventUtils.formatValue(metaConfig, field, this);
                    this.summary += (this.summary.length() > 0 ? " " : StringUtils.EMPTY) + value;
                }
            }
        }

        return this.summary;
    }

    /**
     * Returns {@link DateTimeType} derived from the value of field before_after_market.
     */
    public DateTimeType getDateTimeType() {

        // TNS is the default for every path that cannot read a value.
        DateTimeType dateTimeType = DateTimeType.TNS;

        // Only corporate earnings events have this field. Any other type logs an error and returns
        // TNS.
        if (!StringUtils.equals(metaConfig.getEventType(), CORP_EARNINGS_KEY)) {
            logger.error("should not call this method for " + metaConfig.getEventType());
            return dateTimeType;
        }

        CalendarMetaField corpBeforeAfterField = metaConfig.getFields().getField("before_after_market");

        if (corpBeforeAfterField == null) {
            return dateTimeType;
        }

        // Must not be null here, because switching on a null String throws NullPointerException.
        String corpBeforeAfter = CalendarEventUtils.formatValue(metaConfig, corpBeforeAfterField, this);
        switch (corpBeforeAfter) {
            case BMO_VALUE:
                return DateTimeType.BMO;
            case AMC_VALUE:
                return DateTimeType.AMC;
            // The time-not-specified value and any unknown value both map to TNS.
            case TIME_NOT_SPECIFIED_KEY:
            default:
                return DateTimeType.TNS;
        }
    }

    public Object value(CalendarMetaField field) {
        return getValue(field);
    }

    /** The event as the web calendar reads it. */
    public EventMessage getEvent() {
        if (event == null) {
            event = new EventMessage(message);
        }
        return event;
    }

    /** Which of the user's lists the event's contract comes from, as getSource. */
    public EventContractSource getOrigin() {
        return getSource();
    }

    public CalendarEventMessage message() {
        return message;
    }

    public Contract2 contract() {
        return contract;
    }

    /** Whether the event's contract was found: a valid contract is set. */
    public boolean isResolved() {
        return contract != null && !Contract2.isInvalid(contract);
    }

    /** The day of the event, for the current client. */
    public CalendarDate date() {
        return getDateRange();
    }

    /** The event type key of the meta data, or the message's when there is no meta data. */
    public String typeKey() {
        return metaConfig != null ? metaConfig.getEventType() : message.getEventType();
    }

    /** The meta data of the event's type; null when the type is not in the meta data. */
    public CalendarMetaEvent getInfo() {
        return metaConfig;
    }

    /** The language key of the event's title. */
    public String label() {
        return getTitle();
    }

    private static String formatContract(Contract2 contract) {
        return contract.format(false);
    }

}
