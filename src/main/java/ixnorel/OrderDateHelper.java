package ixnorel;

import norrivio.Attributes;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import feature.date.TimeZoneHelper;
import feature.date.ZoneChecks;
import feature.combo.TradingHours;
import feature.combo.TradingHoursRequest;
import feature.messages.MessageRules;
import feature.messages.Messages;

import jclient.OrderCreator;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import talrenex.DataRow;
import talrenex.ModeFlags;
import norrivio.DateTimeAttribute;
import jfix.Instrument;
import jutils.CalendarDate;
import jutils.DateFormatter2;
import jutils.StringUtils;

import trader.alert.data.AlertCondition;
import trader.alert.data.AlertConditions;
import trader.alert.data.TimeAlert;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.TimeZoneUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contains methods to handle orders that require date and time for/from the backend.
 */
public class OrderDateHelper {
    private static final Logger logger = LogManager.getLogger(OrderDateHelper.class);

    /**
     * Convenience method for getting the active trader session.
     *
     * @return the active {@link ClientContext} session.
     */
    protected static ClientContext getSession() {
        return ClientContext.instance();
    }

    /**
     * Returns {@code true} if the passed-in text can be recognized as
     * {@link LocalDateTime}.
     *
     * @param text the string
     * @return {@code boolean}
     */
    public static boolean isDateTime(final String text) {

        try {
            // The text must be eight date digits, a dash, then hours:minutes:seconds with no
            // surrounding spaces; a null text throws instead of returning false.
            LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyyMMdd-HH:mm:ss"));
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /**
     * Takes a {@code String} representing a Date or Date/Time and converts it to a
     * {@link CalendarDate}.
     *
     * <p>
     * Returns {@code null} if the string is neither a Date nor a Date/Time.
     * </p>
     *
     * @param date the date or date-time string.
     * @return a {@link CalendarDate} containing the parsed data.
     */
    public static CalendarDate parseDate(String date) {

        CalendarDate calDate = null;

        // The date-time form is tried first, so a timestamp keeps its time; padded date-time text
        // fails this check because it is trimmed only afterwards. Text matching neither form gives
        // null.
        if (isDateTime(date))
            return CalendarDate.parseDateTime(date.trim(), TimeZoneUtils.DATE_TIME_FORMAT, true);
        if (CalendarDate.isDate(date))
            calDate = CalendarDate.parseDate(date.trim(), true);

        return calDate;
    }

    /**
     * Returns {@code true} if the current order-creator contains date/time data that
     * needs a time zone.
     *
     * <p>The date can be found in several different data containers available in the
     * {@link OrderCreator}, which are checked one after the other.</p>
     *
     * @param creator the order-creator.
     * @return {@code boolean}
     */
    public static boolean hasDateAttributes(OrderCreator creator) {

        // A good-till date already in UTC or the system zone needs no conversion, so it does not
        // count here.
        if (Objects.nonNull(creator.details().goodTillDate())
                && !ZoneChecks.isUtcOrSystemZone(creator.details().goodTillDate()))
            return true;

        else if (creator.timeAttribute().isEnabled()
                && creator.timeAttribute().hasDate()
                && !ZoneChecks.isUtcOrSystemZone(creator.timeAttribute().date()))
            return true;

        else if (Objects.nonNull(creator.conditions()) && creator.conditions().containsDate(false))
            return true;

        else return creator.algoAttributes() != null && creator.algoAttributes().containsDate(false);
    }

    /**
     * Rejects the order associated with the passed-in session.
     *
     * @param orderctx the backend session to reject.
     * @param reason   the rejection reason.
     */
    public static void rejectOrder(OrderCreator orderctx, AwayConnectionListener reason) {

        RequestContext session = getSession()
                .sessions()
                .find(orderctx.sessionId());

        if (session == null) return;
        // Without a reason nothing is rejected or logged, but the order is still removed from a
        // session that exists.
        if (reason != null) {
            session.reject(orderctx.orderId(), reason);
            logger.error(reason.message());
        }
        session.remove(orderctx.orderId());
    }

    /**
     * Rejects the order associated with the passed-in session.
     *
     * @param sessionid the backend session to reject.
     * @param reason    the rejection reason.
     */
    public static void rejectOrderById(int sessionid, int errorCode, AwayConnectionListener reason) {

        RequestContext session = getSession()
                .sessions()
                .find(sessionid);

        if (session == null || reason == null) return;

        // An invalid-date rejection closes an open session and is sent only once; later ones for
        // the already closed session are dropped, while other reasons reject every time.
        if (reason == RejectReasons.INVALID_DATE) {
            if (session.isOpen()) {
                session.setOpen(false);
            } else
                return;
        }

        session.reject(errorCode, reason);
        logger.error(reason.message());
    }

    /**
     * Returns the correctly formatted date, using the correct timezone.
     *
     * @param date     the {@link CalendarDate} instance containing the date data.
     * @param contract the {@link Contract2} in the order.
     * @return the formatted date-string.
     */
    public static String formatDate(CalendarDate date, Contract2 contract) {

        if (date == null)
            return StringUtils.EMPTY;
        // Excluded contracts always give an empty string, even when a date is present.
        if (Contract2.isExcluded(contract))
            return StringUtils.EMPTY;
        else if (RequestContext.usesExchangeTime())
            return DateFormatter2.formatForContract(date, contract);
        else if (RequestContext.usesLocalTime())
            return DateFormatter2.formatLocal(date);

        return DateFormatter2.format(date);
    }

    /**
     * Returns the correctly formatted date, using the correct timezone.
     *
     * @param date  the {@link CalendarDate} instance containing the date data.
     * @param order the {@link Order} contained.
     * @return the formatted date-string.
     */
    public static String formatDateForOrder(CalendarDate date, Order order) {

        if (date == null || order == null) return StringUtils.EMPTY;

        if (RequestContext.usesExchangeTime())
            return DateFormatter2.formatForOrder(date, order);
        else if (RequestContext.usesLocalTime())
            return DateFormatter2.formatLocal(date);

        return DateFormatter2.format(date);
    }

    private static boolean isDateOrder(Order order) {

        // Unlike hasDateAttributes, any date counts whatever its zone, and a good-after time also
        // counts.
        if (Objects.nonNull(order.details().goodTillDate()))
            return true;
        else if (order.timeAttribute().isEnabled() && order.timeAttribute().hasDate())
            return true;
        else if (order.conditions() != null && order.conditions().containsDate(true))
            return true;
        else if (order.algoAttributes() != null && order.algoAttributes().containsDate(true))
            return true;
        else
            return order.details().goodAfterTime() != null;
    }

    /**
     * Runs the {@link Runnable} once the trading hours of the order's contract are available,
     * if exchange time is in use and the passed-in {@link Order} contains date/time data;
     * otherwise runs it directly.
     */
    public static void runWhenDated(Order order, Runnable run) {

        if (RequestContext.usesExchangeTime()) {
            if (isDateOrder(order)) {
                fetchDateInfo(order.contract(), zone -> runDirect(run, zone));
            } else
                run.run();
        } else
            run.run();
    }

    /**
     * Runs the {@link Runnable} once the trading hours of every passed-in {@link Order} with
     * date/time data are available; runs it directly if exchange time is not in use or the
     * list is empty.
     */
    public static void runWhenAllDated(List<Order> orders, Runnable run) {

        if (RequestContext.usesExchangeTime() && orders.size() > 0) {
            // The counter starts at 1 so that the n-th getAndIncrement returns n; run fires once,
            // on the call that returns orders.size(), whether that comes from a callback or from
            // an order without dates.
            final AtomicInteger last = new AtomicInteger(1);
            for (Order order : orders) {
                if (isDateOrder(order)) {
                    // A cached lookup calls back synchronously, so the count can reach the list
                    // size inside this loop; otherwise it reaches it later on the request
                    // callback.
                    fetchDateInfo(order.contract(), zone -> runOnLastCountedAsync(last, orders, run, zone));
                } else if (last.getAndIncrement() == orders.size())
                    run.run();
            }
        } else
            run.run();
    }

    /**
     * Runs the {@link Runnable} once the trading hours for the contracts of all passed-in
     * {@link DataRow}s are available; runs it directly if exchange time is not in use or the
     * list is empty.
     */
    public static void runForEachDated(List<DataRow> queries, Runnable run) {

        if (RequestContext.usesExchangeTime() && queries.size() > 0) {
            // Every row triggers a fetch, so run fires only after the last of the trading-hours
            // callbacks has counted in.
            final AtomicInteger last = new AtomicInteger(1);
            for (DataRow query : queries) {
                Contract2 contract2 = ModeFlags.contractOf(query);
                fetchDateInfo(contract2, zone -> runOnLastCounted(last, queries, run, zone));
            }
        } else run.run();
    }

    /**
     * Runs the passed-in {@link Runnable} once the trading hours of the passed-in
     * {@link Contract2} are available, or directly if exchange time is not in use.
     */
    public static void runWithTimeZone(Contract2 contract, Runnable runnable) {

        if (RequestContext.usesExchangeTime())
            fetchDateInfo(contract, zone -> runCallback(runnable, zone));
        else
            runnable.run();
    }

    /**
     * Rejects the order with the passed-in ids if the check on the passed-in time zone id
     * succeeds.
     */
    public static void rejectInvalidDate(final String timeZone, final int symbolId, final int sessId) {

        boolean valid = ZoneChecks.isValidZoneId(timeZone);
        if (valid)
            rejectOrderById(sessId, symbolId, RejectReasons.INVALID_DATE);
    }

    /**
     * Fetches zone information for the passed-in {@link Contract2} and runs the consumer function as
     * a callback on completion.
     */
    public static void fetchDateInfo(Contract2 contract, Consumer<TradingHours> run) {

        TradingHours info = getSession()
                .marketData()
                .tradingHours()
                .get((Instrument) contract);

        if (info == null) {
            // Only when no trading hours are cached; the consumer then runs when the request
            // completes, not on the calling thread.
            new TradingHoursRequest(new TradingHoursCallback(run, contract))
                    .forContract(contract).send();
        } else {
            // Cached hours run the consumer immediately, before fetchDateInfo returns.
            run.accept(info);
        }
    }

    /**
     * Applies the contract's time zone to the passed-in dates once its trading hours are
     * available, and sets the default time zone on {@code orderAttrib}.
     */
    public static void applyTimeZone(Contract2 contract, CalendarDate lastSent, DateTimeAttribute type, AlgoAttributeMap algoAttributes, AlertConditions type2, CalendarDate orderAttrib) {
        // The passed-in dates get the contract zone only once the hours arrive, while orderAttrib
        // is set to the default zone straight away, so it may change before them.
        fetchDateInfo(contract, zone -> applyTimeZoneTo(contract, lastSent, type, algoAttributes, type2, zone));
        if (orderAttrib != null)
            orderAttrib.setTimeZone(TimeZone.getDefault());
    }

    public static boolean usesTimeZone(Contract2 contract) {
        // The session config switch overrides the contract having a zone.
        return !getSession().config().ignoresTimeZones() && contract.hasTimeZone();
    }

    public static void setDateAttributes(Contract2 contract2, Attributes attributes) {

        // The restricted check takes precedence over the limited one and also shows a notice; a
        // contract that is neither keeps its current date mode.
        if (MessageRules.isRestricted(contract2)) {
            MessageRules.show(Messages.DATE_NOTICE, contract2);
            attributes.setDateMode(3);
        } else if (MessageRules.isLimited(contract2)) {
            attributes.setDateMode(4);
        }
    }

    private static void applyTimeZoneTo(Contract2 contract, CalendarDate lastSent, DateTimeAttribute type, AlgoAttributeMap algoAttributes, AlertConditions type2, TradingHours info) {

        // The zone comes from TimeZoneHelper, not from the hours passed in; TimeZone.getTimeZone
        // falls back to GMT for an id it does not recognise.
        TimeZone timeZone = TimeZone.getTimeZone(TimeZoneHelper.getZoneIdFor(contract));
        if (lastSent != null)
            lastSent.setTimeZone(timeZone);
        // Unlike the other arguments, type must not be null.
        if (type.isEnabled()
                && type.hasDate()) {
            type.date().setTimeZone(timeZone);
        }

        boolean user = false;
        if (algoAttributes != null) {
            for (AlgoAttribute value : algoAttributes.values()) {
                // The flag is recomputed for each value; only non-empty date-typed values that are
                // CalendarDate instances get the zone.
                user = AlgoAttribute.isDateType(value.getType());
                if (user && !CollectionUtils.isEmpty(value.getValue())
                        && value.getValue() instanceof CalendarDate)
                    ((CalendarDate) value.getValue()).setTimeZone(timeZone);
            }
        }

        if (type2 != null) {
            for (AlertCondition alarmItem : type2.items()) {
                if (alarmItem instanceof TimeAlert)
                    ((TimeAlert) alarmItem).getTime().setTimeZone(timeZone);
            }
        }
    }

    /**
     * The trading hours are only the signal that the fetch completed; their value is not used.
     */
    private static void runCallback(Runnable callback, TradingHours zone) {
        callback.run();
    }

    private static void runOnLastCounted(AtomicInteger last, List<DataRow> queries, Runnable run, TradingHours zoneInfo) {
        if (last.getAndIncrement() == queries.size())
            run.run();
    }

    private static void runOnLastCountedAsync(AtomicInteger last, List<Order> orders, Runnable run, TradingHours zoneInfo) {
        if (last.getAndIncrement() == orders.size())
            run.run();
    }

    private static void runDirect(Runnable run, TradingHours zoneInfo) {
        run.run();
    }

    /**
     * Gives other classes of this package access to the logger.
     */
    static Logger getLogger() {
        return logger;
    }
}
