/*
 * Request key that asks the FIX schedule service for trading hours by query id and turns the
 * answer into TradingHours. sendQuery registers onExchange as the callback. That callback, or
 * sendQuery itself when the request was not sent or threw, completes the RequestNotification, with
 * null meaning no hours. buildScheduleWith groups the entries per day with DailyScheduleBuilder,
 * relative to today in the response's time zone. Equality and hashing rest on the query id alone.
 */
package feature.combo;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Function;

import javax.naming.NameNotFoundException;

import jclient.ClientContext;

import jfix.ColumnFilter;
import jfix.FixScheduleResponse;

import jutils.CalendarDate;
import jutils.DateUtil;
import jutils.StringJoiner2;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExchangeSubscription implements ExchangeRequest {

    private static final Logger logger = LogManager.getLogger(ExchangeSubscription.class);

    /**
     * isReady checks that this is non-empty, and it is the only field used by equals and hashCode.
     */
    private final String queryId;
    private final String exchangeName;
    private final ColumnFilter params;

    @Override
    public boolean isReady() {
        return StringUtils.isNotEmpty (getQueryId());
    }

    @Override
    public IRequestKey.RequestKeyType getRequestKeyType() {
        return IRequestKey.RequestKeyType.NATIVE;
    }

    @Override
    public void reset() {
    }

    @Override
    public final String getQueryId() {
        return queryId;
    }

    @Override
    public String getName() {
        return exchangeName;
    }

    public ColumnFilter getParams() {
        return params;
    }

    ExchangeSubscription(String queryId, String node, ColumnFilter params) {
        this.queryId = queryId;
        this.params = params;
        this.exchangeName = node;
    }

    @Override
    public void sendQuery (RequestNotification ctx) {
        try {
            // True means the request was registered and onExchange completes later. False is
            // logged, then completes with null, which RequestNotification turns into onUnavailable
            // for queued entries.
            boolean sent = querySchedule(ctx);
            if (TradingHours.guard() == null) {
                if (!sent)
                    logger.info("FIX schedule query was not sent, will try again on connect {}", getQueryId());
                else return;
            }
            ctx.complete(null);
        } catch (Exception e) {
            logger.catching(e);
            // A failure also completes with null, so waiting entries are not left queued.
            ctx.complete (null);
        }

    }

    private boolean querySchedule (final RequestNotification info) throws NameNotFoundException {
        // The callback is bound to this notification, and the FIX layer passes it the response,
        // which may be null.
        return ClientContext.getInstance().getServices().getFix().getScheduleQueries().request(
                getQueryId(), response -> onExchange (info, response), false);
    }

    public static TradingHours buildSchedule (FixScheduleResponse response) {
        return buildScheduleWith (response, null);
    }

    static TradingHours buildScheduleWith (FixScheduleResponse response, Function<TimeZone, CalendarDate> tzdOffset) {
        // Today is taken in the response's own zone, so near midnight it can differ from the local
        // date.
        final LocalDate date = DateUtil.toLocalDate(CalendarDate.now (response.getTimeZone()));
        final DailyScheduleBuilder builder = new DailyScheduleBuilder (response, date);

        for (ScheduleEntry entry: response.getEntries()) {
            builder.addEntry (entry);
            if (TradingHours.guard() == null) {
            } else break;
        }

        // The all-entry ranges come first and the liquid-only ranges second. The day count is the
        // number of builder days before today. tzdOffset goes to withDateSource and is null when
        // called through buildSchedule.
        return new TradingHours (response.getTimeZone(), response.getCode(),
                builder.getFirstRanges(), builder.getSecondRanges(),
                ClientContext.getInstance(), builder.countDays())
                .withDateSource(tzdOffset);
    }

    public static CalendarDate toDateTime(LocalDate date, TimeZone zone) {
        // Start of the given day in the given zone, converted to a CalendarDate.
        return TimeConversion.toCalendarDate (DateUtil.atStartOfDay(date, zone));
    }

    @Override
    public int hashCode() {
        // Two subscriptions with the same id but different exchange names or params are equal and
        // hash alike.
        return Objects.hash (getQueryId());
    }

    @Override
    public boolean equals (Object obj) {
        if (TradingHours.guard() == null)
            if (this == obj) return true;
        if (!(obj instanceof ExchangeSubscription)) return false;
        if (!StringUtils.isEqual(getQueryId(), ((ExchangeSubscription) obj).getQueryId())) return false;
        return true;
    }

    @Override
    public String toString() {
        return StringJoiner2.concat(new Serializable[] {getRequestKeyType(), ": ",
                StringUtils.toText (getQueryId()), " ", StringUtils.toText (params)});
    }

    private void onExchange(final RequestNotification info, FixScheduleResponse response) {
        if (TradingHours.guard() == null) {
            if (response != null) {
                // A null response instead falls through to completing with null.
                info.complete (buildSchedule(response));
                return;
            }
            logger.info("Null exchange param id for {}", getQueryId());
            info.complete (null);
        }
        if (TradingHours.guard() == null) {
            return;
        }
        info.complete (buildSchedule(response));
    }
}
