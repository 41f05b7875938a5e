/*
 * Static helpers for the unified calendar, in four groups. Contract resolution: resolveContracts
 * looks each event conid up in the contract cache, asks the contract resolver about any contract
 * that needs an exchange, and passes the found contracts and the consumer to a loader.
 * buildCalendarEvents then turns the event list and those maps into CalendarEvent objects.
 * Display: field values are formatted by their meta type, and date ranges are derived for month,
 * week and day modes. Tables: columns and column groups are built from meta columns and styled,
 * and grouping keys and a sidecar popup are produced. Shared static state is the icon cache and
 * the two column order maps.
 */
package feature.calendars.unified;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.lib.CalendarIconKey;
import feature.calendars.shared.lib.DateTimeParser;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.shared.meta.CalendarMetaFilters;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.calendars.unified.ui.CalendarPanel;
import feature.calendars.unified.ui.CalendarWindow;
import feature.calendars.ui.CalendarPopupContext;
import feature.calendars.unified.ui.meta.CalendarColumnGroup;
import feature.calendars.unified.ui.meta.CalendarMetaAlertColumn;
import feature.calendars.unified.ui.meta.CalendarMetaColumn;
import feature.calendars.unified.ui.meta.CalendarMetaTable;
import feature.calendars.unified.ui.meta.CalendarTableRow;
import feature.date.DaysCalendarModel;
import feature.date.DaysCalendarModel.Type;
import feature.font.FontType;
import feature.lineup.LineupColors;
import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import jclient.ContractUtils;
import jclient.Contract2;
import jclient.ClientContext;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import ji18n.Language;

import jtable.basic.ColumnLayout2;

import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.ComponentPointerSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.wintab.grid.WintabViewMode;

import jutils.Filter2;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils2;

/**
 * Calendar events utils.
 *
 */
public class CalendarEventUtils {

    private static final Logger LOG = LogManager.getLogger(CalendarEventUtils.class);

    /**
     * Public keys. LEFT is matched against a field's alignment, TABLE against a field's view, and
     * FILTER_BY_SYMBOL_DATE keys the synthetic date column.
     */
    public static final String SYMBOL                   = "symbol";
    public static final String LEFT                     = "left";
    public static final String SEARCH                   = "search";
    public static final String FILTER_BY_SYMBOL_DATE    = "filter_by_symbol_date";
    public static final String TABLE                    = "table";

    /**
     * Meta field type codes that formatFieldValue dispatches on.
     */
    private static final String dateKey                          = "date";
    private static final String priceKey                         = "price";
    private static final String EXPIRATION_TYPE_KEY              = "expiration_type";

    private static final String DATE_TIME_KEY         = "date_time";

    /**
     * A date whose year equals this value formats as null in shortOrLongDate.
     */
    private static final int YEAR_BASE = 1900;

    /**
     * Field format that makes date fields drop the year for dates in the current year.
     */
    private static final String MMDDYY                = "mmddyy";

    /**
     * MM/dd is used for dates in the current year, MM/dd/yyyy for any other year.
     */
    private static final DateTimeFormatter SHORT_DATE_FORMAT = DateTimeFormatter.ofPattern("MM/dd");
    private static final DateTimeFormatter LONG_DATE_FORMAT  = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /**
     * Lookup order for getEventName. The first of these names present among the meta event's
     * columns decides the result.
     */
    private static final List<String> NAME_FIELDS = new ArrayList<>(Arrays.asList("name", "desc", "event_description", "description"));

    /**
     * Keyed by CalendarIconKey.key() and read by getIcon; a key with no entry yields null.
     */
    private static final Map<String, Icon> iconCache = new HashMap<>();

    private static final String CONTRACT_KEY = "contract";

    private static final String EVENT_DESCRIPTION = "event_description";

    /**
     * Fixed column positions used by the no-argument-flag buildColumnGroups when the meta columns
     * have no contract column.
     */
    private static final Map<String, Integer> columnOrder = new HashMap<>();

    /**
     * Positions used instead of columnOrder when the meta columns contain a contract column, which
     * is the case for earnings tables.
     */
    private static final Map<String, Integer> earningsColumnOrder = new HashMap<>();

    static {
        columnOrder.put("start_date", 0);
        columnOrder.put(EVENT_DESCRIPTION, 1);
        columnOrder.put("period", 2);
        columnOrder.put("consensus", 3);
        columnOrder.put("actual", 4);
        columnOrder.put("surprise", 5);

        earningsColumnOrder.put(CONTRACT_KEY, 0);
        earningsColumnOrder.put("consensus", 1);
        earningsColumnOrder.put("actual", 2);
        earningsColumnOrder.put("surprise", 3);
    }

    /**
     * Calendar and filter type keys. Several of these are the cases getEventKey switches on.
     */
    public static final String PORTFOLIO = "portfolio";
    public static final String WATCHLIST = "watchlist";
    public static final String COMPETITORS = "competitors";
    public static final String SPLITS = "splits";
    public static final String SHOW_YOUR_OWN = "show_your_own";
    public static final String COUNTRY = "country";
    private static final String DIVIDENDS = "dividends";
    public static final String DIVIDENDS_SPLITS = "dividends_splits";
    private static final String HOLDINGS_EXPIRIES = "holdings_expiries";

    public static final String CORPORATE_EARNINGS = "corporate_earnings";
    public static final String CORPORATE_EVENTS = "corporate_events";
    public static final String CORP_EARNINGS = "corp_earnings";
    public static final String CORP_EVENTS = "corp_events";

    public static final String HOLIDAYS = "holidays";
    public static final String ECONOMIC_EVENTS = "economic_events";
    public static final String IPO = "ipo";
    public static final String IPOS = "ipos";
    public static final String SECONDARY_OFFERINGS = "secondary_offerings";

    /**
     * Meta column names that getEventKey reads through getFieldText to build its keys.
     */
    private static final String EVENT_DESCRIPTION_FIELD = "event_description";
    private static final String EXPIRATION              = "expiration";
    public static final String LAST_TRADE_DATE          = "last_trade_date";
    private static final String EXCHANGE                = "exchange";
    private static final String SEC_TYPE                = "sec_type";
    private static final String EXPIRATION_TYPE         = "expiration_type";
    public static final String DIV_EX_DATES             = "DivExDates";
    private static final String DATE_COLUMN             = "Date";
    public static final String COUNTRY_COLUMN           = COUNTRY;
    public static final String SYMBOL_COLUMN            = SYMBOL;

    private static ClientContext appContext() {
        return ClientContext.instance();
    }

    /**
     * Builds one CalendarEvent per message the filter accepts, keeping the list order. The filter
     * and filterSet must not be null. The primary contract comes from contracts by the message's
     * conid. The contract list maps each of the message's conids through contracts, replaces
     * derivatives with their underlying from secondContracts, drops nulls at both steps and
     * removes duplicates by equals. For example, an option and its stock map to the same stock, so
     * only one entry is kept.
     */
    public static List<CalendarEvent> buildCalendarEvents(CalendarFilterSet filterSet,
                                                          CalendarEventList eventList,
                                                          Map<Integer, Contract2> contracts,
                                                          Map<Integer, Contract2> secondContracts,
                                                          Filter2<CalendarEventMessage> filter) {
        List<CalendarEvent> result = new ArrayList<>();

        // A null list yields an empty, modifiable result rather than null.
        if (eventList == null) {
            return result;
        }

        for (CalendarEventMessage message : eventList) {
            if (filter.accepts(message)) {
                // Missing contracts are replaced by the empty contract
                Contract2 contract = contracts == null ? Contract2.EMPTY : contracts.get(message.conid());
                if (contract == null) {
                    contract = Contract2.EMPTY;
                }

                // Null when the message's event type is not in the meta data; it is passed on as
                // is.
                CalendarMetaEvent metaEvent = filterSet.events().get(message.eventType());

                // A message without conids gets an empty related-contract list.
                int[] ids = message.conids();
                List<Contract2> contractList = ids == null ?
                        Collections.emptyList() :
                        IntStream.of(ids).boxed().
                                map(id -> resolveContractById(contracts, id)). // Resolve contracts
                                filter(Objects::nonNull).
                                map(c -> resolveContract(secondContracts, c)). // Resolve related contracts
                                filter(Objects::nonNull).
                                distinct().
                                collect(Collectors.toList());

                result.add(new CalendarEvent(contract, contractList, message, metaEvent, filterSet));
            }
        }

        return result;
    }

    /**
     * Tries the NAME_FIELDS in order and stops at the first one the meta event defines. If that
     * field's value is not a String, the method logs an error and returns null without trying the
     * later names. For example, with both desc and description defined, only desc is read. Returns
     * null also when the event type is unknown or none of the names is defined.
     */
    public static String getEventName(CalendarFilterSet filterSet, CalendarEventMessage message) {
        CalendarMetaEvent metaEvent = filterSet.events().get(message.eventType());

        if (metaEvent != null) {
            for (String nameField : NAME_FIELDS) {

                CalendarMetaField field = metaEvent.columns().get(nameField);

                if (field == null) {
                    continue;
                }
                Object value = message.fieldValue(filterSet, field);

                if (value instanceof String) {
                    return (String) value;
                }
                LOG.error("CalendarEventUtils: invalid type for name field {}", field);
                return null;
            }
        }
        return null;
    }

    /**
     * Formats a field by its type. Date fields use the mmddyy rule or the standard date format.
     * Date-time fields go through epoch millis. Expiration codes become their translated text.
     * Price fields are reformatted as numbers. Any other type uses toString. Null event, field or
     * value gives null. An exception is logged at debug level and the result set so far is
     * returned, which is null for dates.
     */
    public static String formatFieldValue(CalendarMetaEvent metaEvent, CalendarMetaField field, CalendarEvent event) {
        String result = null;

        if (event == null || field == null) {
            return result;
        }
        Object value = event.value(field);

        if (value != null) {
            try {
                // Date
                if (dateKey.equals(field.type())) {
                    LocalDate date = DateTimeParser.parseDate(value.toString());

                    // An unparsable date gives null rather than the raw text.
                    if (date == null) {
                        return result;
                    }
                    // With the mmddyy format, a date in the current year shows month and day only,
                    // a date in another year adds the year, and year 1900 gives null.
                    return MMDDYY.equals(field.format()) ?
                            shortOrLongDate(date) :
                            date.format(CalendarDate.DATE_FORMATTER);
                }

                // Date time
                if (DATE_TIME_KEY.equals(field.type())) {
                    ZonedDateTime time = DateTimeParser.parseDateTime(value.toString());

                    if (time == null) {
                        return result;
                    }
                    return CalendarDate.formatDateTime(time.toInstant().toEpochMilli());
                }

                // Expiration type
                if (EXPIRATION_TYPE_KEY.equals(field.type())) {
                    // Codes are matched case-insensitively after trimming, so " m " matches a type
                    // whose code is "M".
                    for (CalendarEventUtils$ExpirationType type : CalendarEventUtils$ExpirationType.values()) {
                        if (type.code().equalsIgnoreCase(StringUtils.trim(value.toString()))) {
                            result = type.languageTag().text();
                            break;
                        }
                    }
                    // An unknown code, or a known one whose translated text is empty, falls back
                    // to the raw value and logs an error.
                    if (!StringUtils.isEmpty(result)) {
                        return result;
                    }
                    result = value.toString();
                    LOG.error("CalendarEventUtils: invalid expiration type {}", value.toString());
                    return result;
                }
                // Price
                else if (priceKey.equals(field.type())) {
                    result = value.toString();

                    // Text with any alphabetic character is returned unchanged, so "1.2E3" or
                    // "n/a" is not reformatted.
                    if (StringUtils.isNotEmpty(result) && !containsLetter(result)) {
                        // A percent sign is cut off before parsing and added back afterwards. For
                        // example, "12.50%" parses as 12.5, is formatted, and ends with "%" again.
                        int index = result.indexOf("%");

                        if (index != -1) {
                            result = result.substring(0, index);
                        }
                        double number = StringUtils.parseDouble(result.toString());
                        // Double.MAX_VALUE is treated as the parse result for text that is not a
                        // number, and that case gives an empty string.
                        if (number != Double.MAX_VALUE) {
                            result = StringUtils.formatNumber(number);
                        } else {
                            result = StringUtils.EMPTY;
                        }
                        if (index != -1) {
                            return result + "%";
                        }
                    }
                } else {
                    result = value.toString();
                }
            }
            catch (Exception e) {
                LOG.debug("CalendarEventUtils: invalid event data {}", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Same result as formatFieldValue. The metaEvent argument is not read on that path.
     */
    public static String formatValue(CalendarMetaEvent metaEvent, CalendarMetaField field, CalendarEvent event) {
        return formatFieldValue(metaEvent, field, event);
    }

    /** The formatted value, or an empty string where there is none. */
    public static String formatDefault(CalendarMetaEvent metaEvent, CalendarMetaField field, CalendarEvent event) {
        return StringUtils.nullToEmpty(formatFieldValue(metaEvent, field, event));
    }

    /**
     * Character.isAlphabetic covers letters of any script, not only ASCII.
     */
    private static boolean containsLetter(String value) {
        for (char c : value.toCharArray()) {
            if (Character.isAlphabetic(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the time part of a date_time field through CalendarDate.formatTime. Fields of
     * any other type, missing values and unparsable text give null. Parse exceptions are logged at
     * debug level.
     */
    public static String formatDateTimeValue(CalendarMetaEvent metaEvent, CalendarMetaField field, CalendarEvent event) {
        String result = null;

        if (event == null || field == null) {
            return result;
        }
        Object value = event.value(field);

        if (value != null) {
            try {
                // Date time
                if (!DATE_TIME_KEY.equals(field.type())) {
                    return result;
                }
                ZonedDateTime time = DateTimeParser.parseDateTime(value.toString());

                if (time != null) {
                    result = new CalendarDate(time.toInstant().toEpochMilli()).formatTime();
                }
            }
            catch (Exception e) {
                LOG.debug("CalendarEventUtils: invalid event data {}", e.getMessage());
            }
        }
        return result;
    }

    /**
     * The year test uses the system clock through LocalDate.now, so the same date can switch
     * between the short and long form at the turn of a year.
     */
    private static String shortOrLongDate(LocalDate date) {
        LocalDate today = LocalDate.now();
        if (date.getYear() == YEAR_BASE) {
            return null;
        } else {
            return (date.getYear() == today.getYear()) ? SHORT_DATE_FORMAT.format(date) : LONG_DATE_FORMAT.format(date);
        }
    }

    /**
     * Splits every conid of every event into two sets. Contracts the cache holds ready go straight
     * into the map. Contracts for which Contract2.needsExchange is true are collected as
     * conid/ANYEXCH pairs for the resolver. The map and consumer are wrapped in a
     * ContractMapLoader. When no pair was collected, the loader runs later through
     * StringUtils.runLater; otherwise it is handed to the contract resolver with the pairs. Either
     * way the consumer is called after this method returns, not inside it.
     */
    public static void resolveContracts(CalendarEventList eventList,
                                        BiConsumer<Map<Integer, Contract2>, Map<Integer, Contract2>> consumer) {
        Map<Integer, Contract2> contracts = new HashMap<>();
        // Created only when the first contract needing an exchange appears.
        ArConidExchangePair pairs = null;

        if (eventList != null) {
            for (CalendarEventMessage event : eventList) {
                if (event.hasContracts()) {
                    int[] ids = event.conids();
                    for (int id : ids) {
                        Contract2 contract = appContext().contractCache().get(id);

                        // We need to resolve contract exchange here, set ANYEXCH
                        if (Contract2.needsExchange(contract)) {
                            if (pairs == null) {
                                pairs = new ArConidExchangePair();
                            }
                            // A repeated conid across events is added as a new pair each time it
                            // is met.
                            pairs.add(new ConidExchangePair(id, "ANYEXCH"));
                        } else {
                            contracts.put(id, contract);
                        }
                    }
                }
            }
        }

        // Despite its name, the flag is true when there is nothing to send to the resolver.
        boolean requestRequired = CollectionUtils2.isEmpty((Collection) pairs);

        if (requestRequired) {
            StringUtils.runLater(new UnderlyingLookupTask(new ContractMapLoader(contracts, consumer)));
        } else {
            appContext().services().contractResolver().resolve(pairs, new ContractMapLoader(contracts, consumer));
        }
    }

    /**
     * The second pass, for underlying contracts. It is reached here only through
     * resolveContractsFor. For each contract with a valid underlying conid it looks up the
     * underlying in the cache and splits it into ready contracts and ANYEXCH pairs, as
     * resolveContracts does. It then hands both the underlying map and the original map to a
     * ContractIndexLoader, either later or through the resolver.
     */
    private static void resolveMapContracts(Map<Integer, Contract2> contracts, BiConsumer<Map<Integer, Contract2>, Map<Integer, Contract2>> consumer) {
        Map<Integer, Contract2> secondContracts = new HashMap<>();
        ArConidExchangePair pairs = null;

        for (Map.Entry<Integer, Contract2> entry : contracts.entrySet()) {
            Contract2 contract = entry.getValue();
            int conid = contract.underlyingConid();
            if (ContractUtils.isValidConid(conid)) {
                // The variable now holds the underlying contract, looked up by the underlying
                // conid rather than the map key.
                contract = appContext().contractCache().get(conid);

                // We need to resolve contract exchange here, set ANYEXCH
                if (Contract2.needsExchange(contract)) {
                    if (pairs == null) {
                        pairs = new ArConidExchangePair();
                    }
                    pairs.add(new ConidExchangePair(conid, "ANYEXCH"));
                } else {
                    secondContracts.put(conid, contract);
                }
            }
        }

        boolean requestRequired = CollectionUtils2.isEmpty((Collection) pairs);

        if (requestRequired) {
            StringUtils.runLater(new ContractIndexCallbackTask(new ContractIndexLoader(secondContracts, consumer, contracts)));
        } else {
            appContext().services().contractResolver().resolve(pairs, new ContractIndexLoader(secondContracts, consumer, contracts));
        }
    }

    /**
     * Spans from today minus the length of the current month to two month lengths ahead. For
     * example, today in a 31-day January, the range starts 31 days back and ends 31 plus 28 or 29
     * days forward.
     */
    public static CalendarDateRange defaultDateRange() {
        CalendarDate today = CalendarDate.now();
        CalendarDate before = minusMonthLength(today);
        CalendarDate maxDate = addMonths(today, 2);

        return new CalendarDateRange(before.getTime(), maxDate.getTime());
    }

    /**
     * The range of events a request asks for the date in the mode: the weeks or month shown, the
     * single day in day mode, or the default range without a date.
     */
    public static CalendarDateRange getRange(CalendarDate date, CalendarDateMode mode) {
        // Without a date, the default range around today is used.
        if (date == null) {
            return defaultDateRange();
        }
        if (mode == CalendarDateMode.MONTH || mode == CalendarDateMode.WEEK || mode == CalendarDateMode.WEEK_MONTH) {
            return getDateRange(date, mode);
        }
        // In any other mode the range is a single day, from its midnight to one millisecond before
        // the next midnight.
        CalendarDate start = date.copy();
        CalendarDate.truncateToDay(start);
        CalendarDate end = start.copy().plusDays(1);
        end.add(Calendar.MILLISECOND, -1);
        return new CalendarDateRange(start.getTime(), end.getTime());
    }

    /** The range the portfolio's events are asked for: from the date's day to two months on. */
    public static CalendarDateRange getNextRange(CalendarDate date) {
        // The end is two calendar months after the start's midnight, using Calendar arithmetic
        // rather than summed day counts. For example, the 15th of a month at midnight runs to the
        // 15th two months on at midnight.
        if (date == null) {
            return defaultDateRange();
        }
        CalendarDate start = date.copy();
        CalendarDate.truncateToDay(start);
        CalendarDate end = start.copy();
        end.add(Calendar.MONTH, 2);
        return new CalendarDateRange(start.getTime(), end.getTime());
    }

    /** The range of a portfolio-only request: the default range around today. */
    public static CalendarDateRange getPortfolioRange() {
        return defaultDateRange();
    }

    /** The range first asked for once the meta data is known. */
    public static CalendarDateRange getDefaultRange(CalendarFilterSet filterSet) {
        return defaultDateRange();
    }

    /** Clears the filter's value and those of the filters that depend on it. */
    public static void resetFilter(CalendarFilterSet filterSet, CalendarFilterData filterData, CalendarMetaFilter<?> filter) {
        // A null filter leaves the filter data unchanged.
        if (filter != null) {
            applyFilterValue(filterSet, filterData, filter);
        }
    }

    /** The calendar of the day of the date. */
    public static CalendarDate toCalendarDate(java.util.Date date) {
        return new CalendarDate(date);
    }

    /**
     * In WEEK_MONTH mode the start is moved back to the Sunday of the date's week and then clamped
     * by nearestPastDate. The end is the Saturday of the week that holds the clamped start. For
     * example, for a Wednesday the offset is -3, giving that week's Sunday. If clamping moves the
     * start to a Tuesday, the offset is -2, so the end is that Tuesday plus 4 days.
     */
    public static CalendarDateRange getDateRange(CalendarDate date, CalendarDateMode type) {
        CalendarDate before = date.copy();
        CalendarDate end = null;

        if (type == CalendarDateMode.MONTH) {
            return getMonthRange(date);
        }
        else if (type == CalendarDateMode.WEEK) {
            before = nearestPastDate(before);
            end = before.copy();
        }
        else if (type == CalendarDateMode.WEEK_MONTH) {
            int remainder = weekStartOffset(date);
            CalendarDate start = date.copy().plusDays(remainder);
            before = nearestPastDate(start);
            int offset = weekStartOffset(before);
            CalendarDate last = (start.isSameDay(before)) ?
                    before.copy().plusDays(6) :
                    before.copy().plusDays(6 + offset);
            end = last.copy();
        }
        return new CalendarDateRange(before.getTime(), end.getTime());
    }

    /**
     * Days back to the week's Sunday, using Calendar's numbering where Sunday is 1. Sunday gives 0
     * and Saturday gives -6.
     */
    private static int weekStartOffset(CalendarDate date) {
        return (date.get(Calendar.DAY_OF_WEEK) - 1) * -1;
    }

    /**
     * The range starts at the Sunday on or before the first of the date's month, clamped by
     * nearestPastDate. It ends the number of days of DaysCalendarModel's month grid after that
     * Sunday, without the clamp. For example, if the first is a Thursday (DAY_OF_WEEK 5), the grid
     * starts four days earlier.
     */
    public static CalendarDateRange getMonthRange(CalendarDate date) {
        CalendarDate end = date.copy();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -end.get(Calendar.DAY_OF_WEEK) + 1);
        CalendarDate start = nearestPastDate(end.copy());
        int length = DaysCalendarModel.Type.MONTH.numberOfDays();
        end = end.plusDays(length - 1);
        return new CalendarDateRange(start.getTime(), end.getTime());
    }

    // Future dates are kept; past dates outside the last month fall back to one month ago
    public static CalendarDate nearestPastDate(CalendarDate before) {
        CalendarDate today = CalendarDate.now();
        if (before.after(today)) {
            return before;
        }
        // One month ago here means today minus the number of days in today's month.
        CalendarDate monthAgo = minusMonthLength(today);
        // Months are compared by number only, ignoring the year. A difference of 11 is the
        // December-before-January case; other cases where the date's month is higher always fall
        // back to one month ago.
        int m1 = before.get(Calendar.MONTH);
        int m2 = today.get(Calendar.MONTH);
        boolean res = false;
        if (m1 > m2) {
            int month = m1 - m2;
            if (month == 11) {
                res = before.isBetween(monthAgo, today);
            }
        } else {
            res = before.isBetween(monthAgo, today);
        }
        return res ? before : monthAgo;
    }

    /**
     * Goes back by the length of the date's own month. For example, a date in a 30-day month moves
     * back 30 days.
     */
    public static CalendarDate minusMonthLength(CalendarDate before) {
        int length = daysInMonth(before);
        return before.plusDays(-length);
    }

    /**
     * Calendar months count from 0 while YearMonth counts from 1, hence the +1.
     */
    static int daysInMonth(CalendarDate date) {
        YearMonth ym = YearMonth.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1);
        return ym.lengthOfMonth();
    }

    /**
     * The day count is summed from the given date's month onward but added to now, not to the
     * given date. For example, quantity 2 from a January date in a non-leap year adds 59 days to
     * the current time.
     */
    public static CalendarDate addMonths(CalendarDate before, int quantity) {
        int length = 0;
        CalendarDate modifiedDate = before.copy();

        for (int i = 0; i < quantity; i++) {
            length += daysInMonth(modifiedDate);
            modifiedDate.add(Calendar.MONTH, 1);
        }
        return CalendarDate.now().plusDays(length);
    }

    /**
     * Resolves the contracts of the event list, as resolveContracts; the consumer later gets the
     * contracts by conid and the related (underlying) contracts.
     */
    public static void loadData(CalendarEventList eventList,
                                BiConsumer<Map<Integer, Contract2>, Map<Integer, Contract2>> consumer) {
        resolveContracts(eventList, consumer);
    }

    /** Resolves the contracts of the event list, as loadData. */
    public static void resolve(CalendarEventList eventList,
                               BiConsumer<Map<Integer, Contract2>, Map<Integer, Contract2>> consumer) {
        resolveContracts(eventList, consumer);
    }

    /** The events of the list the filter accepts, built as buildCalendarEvents does. */
    public static List<CalendarEvent> filterEvents(CalendarFilterSet filterSet,
                                                   CalendarEventList eventList,
                                                   Map<Integer, Contract2> contracts,
                                                   Map<Integer, Contract2> relatedContracts,
                                                   Filter2<CalendarEventMessage> filter) {
        return buildCalendarEvents(filterSet, eventList, contracts, relatedContracts, filter);
    }

    /** Orders the events for display, as sortEventsByOrderA. */
    public static void sortEvents(List<CalendarEvent> events) {
        sortEventsByOrderA(events);
    }

    /**
     * Drops an event that repeats the one before it: same message and same contract. The list
     * must be sorted first, so repeats stand next to each other.
     */
    public static void normalizeEvents(List<CalendarEvent> events) {
        // Only the last kept event is compared, so repeats that are not adjacent survive. The list
        // must support Iterator.remove. A null list or one with fewer than two events is left
        // alone.
        if (events == null || events.size() < 2) {
            return;
        }
        CalendarEvent previous = null;
        for (java.util.Iterator<CalendarEvent> it = events.iterator(); it.hasNext(); ) {
            CalendarEvent event = it.next();
            if (previous != null
                    && Objects.equals(previous.getMessage(), event.getMessage())
                    && Objects.equals(previous.getContract(), event.getContract())) {
                it.remove();
            } else {
                previous = event;
            }
        }
    }

    /**
     * Sorts in place with PrimaryEventComparator. Collections.sort is stable, so equal events keep
     * their order. A null list is ignored.
     */
    public static void sortEventsByOrderA(List<CalendarEvent> events) {
        if (events != null) {
            Collections.sort(events, new PrimaryEventComparator());
        }
    }

    /**
     * Sorts in place with SecondaryEventComparator; a null list is ignored.
     */
    public static void sortEventsByOrderB(List<CalendarEvent> events) {
        if (events != null) {
            Collections.sort(events, new SecondaryEventComparator());
        }
    }

    /**
     * Returns the translated label of the first event whose label is not empty, or null if there
     * is none. The list itself must not be null.
     */
    public static String getFirstEventText(List<CalendarEvent> events) {
        String value = null;

        for (CalendarEvent event : events) {
            if (StringUtils.isNotEmpty(event.label())) {
                value = translate(event.label());
                break;
            }
        }
        return value;
    }

    /**
     * Clears the current filter's key and the keys of filters whose parentKey equals it. Only
     * direct children are cleared; a child's own children keep their values. For example, clearing
     * a country filter also clears an exchange filter whose parent is country.
     */
    public static void applyFilterValue(CalendarFilterSet filterSet, CalendarFilterData filterData, CalendarMetaFilter<?> currentFilter) {
        filterData.clear(currentFilter.key());

        for (CalendarMetaFilter<?> stateFilter : filterSet.filters()) {
            String key = stateFilter.parentKey();
            if (key != null) {
                if (stateFilter.parentKey().equals(currentFilter.key())) {
                    filterData.clear(stateFilter.key());
                }
            }
        }
    }

    /**
     * Each group-type meta column becomes a group of the indexes of its members in
     * getVisibleColumns. Indexes therefore count from the synthetic date column when visibleSymbol
     * is set. For example, with the date column first, members at list positions 2 and 3 give
     * indexes 2 and 3, matching the layout from buildMetaColumns with the same flag. A group with
     * no visible member is left out.
     */
    public static CalendarColumnGroup[] buildColumnGroups(CalendarMetaColumns columns, boolean visibleSymbol) {
        List<CalendarColumnGroup> result = new ArrayList<>();

        if (columns != null) {
            List<CalendarMetaField> visibleFields = getVisibleColumns(columns, visibleSymbol);
            for (CalendarMetaField column : columns) {
                if (CalendarEventUtils$ColumnType.GROUP.code().equals(column.type())) {
                    String name = column.name();
                    List<Integer> indexes = new ArrayList<>();
                    for (int i = 0; i < visibleFields.size(); i++) {
                        if (name.equals(visibleFields.get(i).group())) {
                            indexes.add(i);
                        }
                    }
                    if (!indexes.isEmpty()) {
                        result.add(new CalendarColumnGroup(translate(column.title()), indexes.toArray(new Integer[indexes.size()])));
                    }
                }
            }
        }
        return result.toArray(new CalendarColumnGroup[result.size()]);
    }

    /**
     * Unlike the overload above, every column is checked as a possible group. Indexes come from
     * a fixed column order map, not from list positions.
     */
    public static CalendarColumnGroup[] buildColumnGroups(CalendarMetaColumns columns) {
        List<CalendarColumnGroup> result = new ArrayList<>();

        if (columns != null) {
            List<CalendarMetaField> visibleFields = getNonGroupFields(columns);
            // The presence of a contract column selects the earnings order, so the contract,
            // consensus, actual and surprise columns map to positions 0 to 3.
            Map<String, Integer> order = columns.get(CONTRACT_KEY) != null ? earningsColumnOrder : columnOrder;
            for (CalendarMetaField column : columns) {
                // Get name of column from where all groups will be taken
                String name = column.name();

                // Collect the column positions of the fields in this group
                List<Integer> indexes = new ArrayList<>();

                for (int i = 0; i < visibleFields.size(); i++) {
                    if (name.equals(visibleFields.get(i).group())) {
                        // The index comes from the order map by field name. A name missing from
                        // the map yields null in the group.
                        indexes.add(order.get(visibleFields.get(i).name()));
                    }
                }
                if (!indexes.isEmpty()) {
                    result.add(new CalendarColumnGroup(translate(column.title()), indexes.toArray(new Integer[indexes.size()])));
                }
            }
        }
        return result.toArray(new CalendarColumnGroup[result.size()]);
    }

    /**
     * With visibleSymbol set, a synthetic left-aligned Date column of width 70 comes first.
     * Visibility is decided by the field's view (empty or table), not by isVisible. The first real
     * column never gets a left gap, because lastVisibleField is still null when it is added.
     */
    public static ColumnLayout2 buildMetaColumns(CalendarMetaEvent metaEvent, WintabViewMode mode, boolean visibleSymbol) {
        ColumnLayout2 columns = new ColumnLayout2();

        CalendarMetaColumns fields = metaEvent.columns();
        if (fields != null) {
            CalendarMetaField lastVisibleField = null;

            if (visibleSymbol) {
                CalendarMetaField dateColumn = new CalendarMetaField(FILTER_BY_SYMBOL_DATE, DATE_COLUMN, StringUtils.EMPTY,
                        CalendarEventUtils$ColumnType.STRING.code(), LEFT, "70", StringUtils.EMPTY,
                        false, false, false, StringUtils.EMPTY, false, false, StringUtils.EMPTY, false);
                columns.add(createColumn(metaEvent, dateColumn, mode));
            }

            for (CalendarMetaField field : fields) {
                if (!CalendarEventUtils$ColumnType.GROUP.code().equals(field.type())) {
                    if (isColumnVisible(field)) {
                        CalendarMetaColumn<CalendarTableRow> column = createColumn(metaEvent, field, mode);
                        if (lastVisibleField != null) {
                            // A left-aligned column that follows a right-aligned one gets a gap
                            column.setLeftGap(getAlignment(field) == SwingConstants.LEFT && getAlignment(lastVisibleField) == SwingConstants.RIGHT);
                        }
                        columns.add(column);
                        lastVisibleField = field;
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Visibility here comes from field.isVisible, not from the view value, so the two overloads
     * can show different columns for the same meta event.
     */
    public static ColumnLayout2 buildMetaColumns(CalendarMetaEvent metaEvent, WintabViewMode mode) {
        ColumnLayout2 columns = new ColumnLayout2();

        CalendarMetaColumns fields = metaEvent.columns();
        if (fields != null) {
            CalendarMetaField lastVisibleField = null;

            for (CalendarMetaField field : fields) {
                if (!CalendarEventUtils$ColumnType.GROUP.code().equals(field.type())) {
                    if (field.isVisible()) {
                        CalendarMetaColumn<CalendarTableRow> column = createColumn(metaEvent, field, mode);
                        if (lastVisibleField != null) {
                            // A left-aligned column that follows a right-aligned one gets a gap
                            column.setLeftGap(getAlignment(field) == SwingConstants.LEFT && getAlignment(lastVisibleField) == SwingConstants.RIGHT);
                        }
                        columns.add(column);
                        lastVisibleField = field;
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Alert-type fields get the alert column class; every other field type gets a plain meta
     * column.
     */
    @SuppressWarnings("unchecked")
    private static CalendarMetaColumn<CalendarTableRow> createColumn(CalendarMetaEvent metaEvent, CalendarMetaField field, WintabViewMode mode) {
        return CalendarEventUtils$ColumnType.ALERT.code().equals(field.type()) ?
                new CalendarMetaAlertColumn(metaEvent, field, mode) :
                new CalendarMetaColumn<>(metaEvent, field, mode);
    }

    /**
     * Keeps the same column choice and order as buildMetaColumns with the same flag, so the group
     * indexes from buildColumnGroups line up with the built columns.
     */
    public static List<CalendarMetaField> getVisibleColumns(CalendarMetaColumns columns, boolean visibleSymbol) {
        List<CalendarMetaField> result = new ArrayList<>();

        if (columns != null) {
            // Add symbol date column
            if (visibleSymbol) {
                CalendarMetaField dateColumn = new CalendarMetaField(FILTER_BY_SYMBOL_DATE, DATE_COLUMN, StringUtils.EMPTY,
                        CalendarEventUtils$ColumnType.STRING.code(), LEFT, "70", StringUtils.EMPTY,
                        false, false, false, StringUtils.EMPTY, false, false, StringUtils.EMPTY, false);
                result.add(dateColumn);
            }

            for (CalendarMetaField field : columns) {
                if (!CalendarEventUtils$ColumnType.GROUP.code().equals(field.type())) {
                    if (isColumnVisible(field)) {
                        result.add(field);
                    }
                }
            }
        }
        return result;
    }

    /**
     * A field must pass both the view check and isVisible, so it is the narrowest of the
     * visible-field lists.
     */
    public static List<CalendarMetaField> getNonGroupFields(CalendarMetaColumns columns) {
        List<CalendarMetaField> result = new ArrayList<>();

        if (columns != null) {
            for (CalendarMetaField field : columns) {
                if (!CalendarEventUtils$ColumnType.GROUP.code().equals(field.type())) {
                    if (isColumnVisible(field)) {
                        if (field.isVisible()) {
                            result.add(field);
                        }
                    }
                }
            }
        }
        return result;
    }

    // Columns without a view or with the table view are shown
    private static boolean isColumnVisible(CalendarMetaField field) {
        if (field == null) {
            return false;
        }
        return StringUtils.isEmpty(field.view()) || TABLE.equals(field.view());
    }

    /**
     * Only the exact value "left" aligns left; empty, null or any other value aligns right.
     */
    public static int getAlignment(CalendarMetaField field) {
        String alignment = field.alignment();
        if (!StringUtils.isNotEmpty(alignment)) {
            return SwingConstants.RIGHT;
        }
        return alignment.equals(LEFT) ? SwingConstants.LEFT : SwingConstants.RIGHT;
    }

    /**
     * Compact mode ignores the meta width. Earnings columns are 45 for contract and 60 otherwise;
     * other calendars are 220 for the event description and 50 otherwise. In the other modes an
     * empty width gives 0, and text that is not an integer throws NumberFormatException to the
     * caller.
     */
    public static int getColumnWidth(CalendarMetaField field, CalendarMetaEvent metaEvent, WintabViewMode mode) {
        int result = 0;

        // Compact mode uses fixed widths
        if (mode == WintabViewMode.COMPACT) {
            if (StringUtils.equals(metaEvent.type(), UnifiedCalendarContent.UnifiedCalendarType.EARNINGS.tag())) {
                return StringUtils.equals(field.name(), CONTRACT_KEY) ? 45 : 60;
            }
            return StringUtils.equals(field.name(), EVENT_DESCRIPTION) ? 220 : 50;
        }

        String width = field.width();
        if (StringUtils.isNotEmpty(width)) {
            result = Integer.parseInt(width);
        }
        return result;
    }

    /** The header title of a column, from its name. */
    public static String getTitle(String name) {
        return translate(name);
    }

    /**
     * Looks the key up in the language resources; every title and label shown here passes through
     * this.
     */
    public static String translate(String key) {
        return Language.getString(key);
    }

    /**
     * Seeds filter data from the meta defaults. A string array contributes only its first element,
     * and an empty array contributes nothing. A Boolean is stored as "true" only when true, so
     * false leaves no entry. A plain String is stored as is. Any other value type is logged and
     * skipped.
     */
    public static CalendarFilterData buildFilterData(CalendarFilterSet filterSet) {
        CalendarFilterData filterData = new CalendarFilterData();

        for (CalendarMetaFilter<?> filter : filterSet.filters()) {
            if (filter.value() instanceof String[]) {
                String[] ids = (String[]) filter.value();
                if (ids.length > 0) {
                    filterData.put(filter.key(), ids[0]);
                }
            } else if (filter.value() instanceof Boolean) {
                if (Boolean.TRUE.equals(filter.value())) {
                    filterData.put(filter.key(), Boolean.TRUE.toString());
                }
            } else if (filter.value() instanceof String) {
                filterData.put(filter.key(), (String) filter.value());
            } else {
                LOG.error("CalendarMetaDataUtils: invalid filter {}", filter);
            }
        }

        return filterData;
    }

    /**
     * Returns the first filter whose key equals the given key, or null when the set, its filters
     * or a match is missing.
     */
    public static CalendarMetaFilter<?> findFilter(CalendarFilterSet filterSet, String key) {
        CalendarMetaFilter<?> filter = null;

        if (filterSet != null) {
            CalendarMetaFilters filters = filterSet.filters();
            if (filters != null) {
                for (CalendarMetaFilter<?> target : filters) {
                    if (StringUtils.equals(target.key(), key)) {
                        filter = target;
                        break;
                    }
                }
            }
        }

        return filter;
    }

    /**
     * The translated title of the matching filter, or null when no filter has the key.
     */
    public static String getFilterDisplayValue(CalendarFilterSet filterSet, String key) {
        CalendarMetaFilter<?> filter = findFilter(filterSet, key);

        return filter != null ? translate(filter.title()) : null;
    }

    /** The tooltip of a contract source's mark: the title of the source's filter. */
    public static String getSourceTooltip(CalendarFilterSet filterSet, String source) {
        return getFilterDisplayValue(filterSet, source);
    }

    public static String getFilterLabel(CalendarFilterSet filterSet, String key) {
        return getFilterDisplayValue(filterSet, key);
    }

    /** The label of a contract source's group: the title of the source's filter. */
    public static String groupLabel(CalendarFilterSet filterSet, String source) {
        return getFilterLabel(filterSet, source);
    }

    /**
     * The key a calendar cell groups the event under: the id of its contract, or of the event
     * without one. Empty when the event's type is not in the meta data, so it is not shown.
     */
    public static String eventKey(CalendarMetaEvent type, CalendarEvent event) {
        // An empty key for a null type or event keeps the event out of every cell group.
        return type == null || event == null ? "" : String.valueOf(event.getId());
    }

    /**
     * Compact mode only recolors the header with the lineup background. Other modes take table,
     * selection and header colors from the theme. The grid uses the table background color, so
     * grid lines blend in.
     */
    public static void styleTable(CalendarMetaTable<CalendarTableRow> table, WintabViewMode mode) {
        JTableHeader header = table.getTableHeader();
        if (mode == WintabViewMode.COMPACT) {
            header.setBackground(LineupColors.BACKGROUND);
        } else {
            table.setBackground(ColorTransforms.color("MosaicUIColors.calendarTable.background"));
            table.setForeground(ColorTransforms.color("MosaicUIColors.calendarTable.foreground"));
            table.setSelectionBackground(ColorTransforms.color("MosaicUIColors.calendarTable.selection.background"));
            table.setSelectionForeground(ColorTransforms.color("MosaicUIColors.calendarTable.selection.foreground"));
            table.setGridColor(ColorTransforms.color("MosaicUIColors.calendarTable.background"));
            header.setBackground(ColorTransforms.color("MosaicUIColors.calendarTableHeader.background"));
            header.setForeground(ColorTransforms.color("MosaicUIColors.calendarTableHeader.foreground"));
        }
    }

    /** Columns of a meta event's table; every visible column in the order the meta data gives. */
    public static ColumnLayout2 buildColumnLayout(CalendarMetaEvent metaEvent, WintabViewMode mode) {
        return buildMetaColumns(metaEvent, mode);
    }

    /** As above; with detailed set, a date column comes first and the view value decides visibility. */
    public static ColumnLayout2 buildColumnLayout(CalendarMetaEvent metaEvent, WintabViewMode mode, boolean detailed) {
        return buildMetaColumns(metaEvent, mode, detailed);
    }

    /** Styles a meta table of any row type for its view mode. */
    @SuppressWarnings("unchecked")
    public static void configureTable(CalendarMetaTable<?> table, WintabViewMode mode) {
        // The cast only fixes the generic type for styleTable; the table object itself is
        // unchanged.
        styleTable((CalendarMetaTable<CalendarTableRow>) table, mode);
        table.setShowVerticalLines(false);
        // Outside compact mode the table fills the viewport height, so its background covers empty
        // space below the rows.
        table.setFillsViewportHeight(mode != WintabViewMode.COMPACT);
    }

    /**
     * The compact view draws no group header row; the groups of its columns are positioned by the
     * fixed column order instead of list positions.
     */
    public static CalendarColumnGroup[] prepareCompact(CalendarMetaColumns columns) {
        return buildColumnGroups(columns);
    }

    /**
     * Compact mode also switches to the daily lineup font and lineup background; other modes only
     * set theme colors.
     */
    public static void styleComponent(Component component, WintabViewMode mode) {
        if (mode != WintabViewMode.COMPACT) {
            component.setBackground(ColorTransforms.color("MosaicUIColors.calendarTable.background"));
            component.setForeground(ColorTransforms.color("MosaicUIColors.calendarTable.foreground"));
        } else {
            component.setFont(FontType.DAILY_LINEUP.font());
            component.setBackground(LineupColors.BACKGROUND);
            component.setForeground(ColorTransforms.color("MosaicUIColors.calendarTable.foreground"));
        }
    }

    /**
     * A null key or a key with no cached entry gives null.
     */
    public static Icon getIcon(CalendarIconKey key) {
        Icon icon = null;
        if (key != null) {
            icon = iconCache.get(key.key());
        }
        return icon;
    }

    /**
     * Builds the key that identifies an event within its calendar type. An unresolved or
     * unsupported contract gives an empty key. The default case needs at least one conid on the
     * message.
     */
    public static String getEventKey(CalendarMetaEvent metaEvent, CalendarEvent event) {
        String culture = metaEvent.type();
        CalendarEventMessage message = event.message();
        String key = StringUtils.EMPTY;

        switch (culture) {
            // Dividends, holdings and corporate calendars are keyed by their contract
            case DIVIDENDS:
            case DIVIDENDS_SPLITS:
            case HOLDINGS_EXPIRIES:
            case CORP_EARNINGS:
            case CORP_EVENTS: {
                if (message.hasContracts()) {

                    // We can have a message we can't resolve conid
                    if (event.isResolved()) {

                        // We can have a cash or unsupported symbol
                        if (event.contract().isSupported()) {
                            // Key is first conid, then date key, then type key.
                            key = Integer.toString(message.conids()[0]) + event.date().toKey() + event.typeKey();
                        }
                    }
                }
            }
            break;

            case DIV_EX_DATES: {
                Integer id = message.conid();
                Contract2 contract = appContext().contractCache().get(id);

                if (contract != null) {
                    // Here the order is symbol, type key, then date key, and the contract is
                    // looked up in the cache by the message's single conid.
                    key = contract.isSupported() ?
                            contract.symbol() + event.typeKey() + event.date().toKey() :
                            StringUtils.EMPTY;
                } else {
                    key = StringUtils.EMPTY;
                }
            }
            break;

            case EXPIRATION:
            case LAST_TRADE_DATE: {
                String exchange = getFieldText(metaEvent, message, EXCHANGE);
                String secType = getFieldText(metaEvent, message, SEC_TYPE);
                String exchType = getFieldText(metaEvent, message, EXPIRATION_TYPE);

                // Built from three meta fields; a field missing from the meta columns adds an
                // empty string.
                key = exchange + secType + exchType;
            }
            break;

            case HOLIDAYS: {
                // The first part is the message date formatted for the current client id, despite
                // the variable name; the name is appended to it.
                String countryCode = message.date().forClient(ClientContext.instance().clientId()).format();
                String moniker = message.name();

                key = countryCode + moniker;
            }
            break;

            case IPOS:
            case SECONDARY_OFFERINGS:
                key = getFieldText(metaEvent, message, EVENT_DESCRIPTION_FIELD);
                break;

            case ECONOMIC_EVENTS:
                // Description, country, date and time together, so two events with the same
                // description in different countries or at different times get distinct keys.
                key = getFieldText(metaEvent, message, EVENT_DESCRIPTION_FIELD)
                        + getFieldText(metaEvent, message, COUNTRY)
                        + message.date().toString()
                        + message.time();
                break;

            default:
                key = Integer.toString(message.conids()[0]);
                break;
        }

        return key;
    }

    /**
     * A column absent from the meta event gives an empty string. The value is cast to String, so a
     * non-string value throws ClassCastException.
     */
    private static String getFieldText(CalendarMetaEvent metaEvent, CalendarEventMessage message, String key) {
        CalendarMetaField field = metaEvent.columns().get(key);
        if (field == null) {
            return StringUtils.EMPTY;
        }
        return (String) message.value(metaEvent, field);
    }

    /**
     * Always builds a fresh CalendarWindow and disposes the previous one first if it is still
     * live, so only one sidecar stays open per reference holder. The panel is laid out before it
     * becomes the content. setUndecorated has to come before pack, because pack makes the window
     * displayable and decoration can no longer change after that.
     */
    public static void showSidecar(Component refComponent, CalendarPanel panel, SpreadBuilderSidecar spreadDialog,
                                    AtomicReference<SidecarDialog> sidecar) {
        if (sidecar.get() == null) {
            sidecar.set(new CalendarWindow(SwingUtilities.getWindowAncestor(refComponent), spreadDialog));
        }
        else {
            if (!sidecar.get().isDisposed()) {
                sidecar.get().dispose();
            }
            sidecar.set(new CalendarWindow(SwingUtilities.getWindowAncestor(refComponent), spreadDialog));
        }
        panel.doLayout();
        SidecarDialog sideCarDialog = sidecar.get();
        sideCarDialog.contentPanel().setContent(panel);
        sideCarDialog.setUndecorated(true);
        sideCarDialog.pack();
        sideCarDialog.setVisible(true);
    }

    /** Shows the panel in the calendar popup, placed beside the clicked component. */
    public static void openPanel(Component refComponent, CalendarPanel panel, CalendarPopupContext context,
                                 AtomicReference<SidecarDialog> sidecar) {
        // The context's component is preferred as the anchor; the clicked component is used only
        // when the context has none. The sidecar is placed to the right of the anchor.
        Component anchor = context.getComponent() != null ? context.getComponent() : refComponent;
        SpreadBuilderSidecar placement = new ComponentPointerSidecarStrategy(context.getWindow(), anchor, SidecarSideLocation.RIGHT);
        showSidecar(anchor, panel, placement, sidecar);
    }

    /**
     * Plain int sum of all values; a very large total wraps around, and a null value throws on
     * unboxing.
     */
    public static int sumColumnWidths(Map<String, Integer> columnWidthMap) {
        int totalWidth = 0;

        for (int width : columnWidthMap.values()) {
            totalWidth += width;
        }
        return totalWidth;
    }

    // Utility method to load local meta
    public static CalendarFilterSet loadMetaData() {
        CalendarFilterSet filterSet = null;

        try {
            // Reads meta_data.json from the client's directory using the platform default charset.
            String meta = new String(Files.readAllBytes(Paths.get(ClientContext.instance().directories().path() + File.separator + "meta_data.json")));
            filterSet = CalendarFilterSet.parse(meta);
            LOG.debug("Test JSON meta data is loaded {}", meta);
        } catch (IOException e) {
            LOG.error("CalendarMetaData: error {}", e);
        }
        return filterSet;
    }

    // Utility method to load events from file
    public static CalendarEventList loadEvents() {
        CalendarEventList eventList = null;

        String events;
        try {
            // Reads events.json from the same directory, with the same handling: an IOException
            // gives null, and parse errors propagate.
            events = new String(Files.readAllBytes(Paths.get(ClientContext.instance().directories().path() + File.separator + "events.json")));
            eventList = CalendarEventList.parse(events);
            LOG.debug("Test events is loaded {}", events);
        } catch (IOException e) {
            LOG.error("CalendarMetaData: error {}", e);
        }
        return eventList;
    }

    /**
     * A derivative is replaced by its underlying, looked up by underlyingConid. If the underlying
     * is missing, null is returned, and buildCalendarEvents filters it out. Non-derivatives pass
     * through unchanged.
     */
    private static Contract2 resolveContract(Map contracts, Contract2 contract) {
        if (StringUtils.isDerivative(contract.secType())) {
            contract = (Contract2) contracts.get(contract.underlyingConid());
        }

        return contract;
    }

    /**
     * With a null map every id resolves to the empty contract. An id missing from a non-null map
     * gives null, which the caller drops.
     */
    private static Contract2 resolveContractById(Map contracts, Integer id) {
        if (contracts == null) {
            return Contract2.EMPTY;
        }
        return (Contract2) contracts.get(id);
    }

    /**
     * Package entry point to the underlying-contract pass, using raw types so any map and consumer
     * can be passed.
     */
    static void resolveContractsFor(Map map, BiConsumer consumer) {
        resolveMapContracts(map, consumer);
    }
}
