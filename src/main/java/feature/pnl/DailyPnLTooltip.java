/*
 * Holds one contract's daily P&L snapshot and renders it as an HTML tooltip. The snapshot covers
 * position and market price now and at the period start, net traded, daily P&L and the
 * midnight-price status. update, both copyFrom overloads and setPriceStatus fill the fields and
 * set initialized. buildTooltip then formats them; when nothing was ever set, it falls back to a
 * leg-by-leg tooltip for combo contracts. Numbers without a value are replaced by status text
 * chosen from priceStatus. getPeriodDescription works out when the P&L period began, from exchange
 * trading hours when those are in use and loaded, otherwise from the daily reset time zone.
 */
package feature.pnl;

import feature.activitymonitor.columns.PnlGroupColumn;
import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.formatter.DateFormatType;
import feature.combo.DayRange;
import feature.combo.SessionQuery;
import feature.combo.TimeRange;
import feature.combo.TradingHours;
import feature.pnl.DailyPnLCalculator.PriceAtMidnightStatus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;

import jcolumn.MarkPriceColumn;
import jcolumn.PAndLColumn;
import jcolumn.portfolio.PositionView;

import talrenex.calc.AveragePriceCalc;

import jfix.InstrumentKey;

import jutils.CalendarDate;
import jutils.PlainDecimalFormat;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.pattern.Tuple;

import portfolio.PortfolioPosition;

import trader.common.tag.Tags;
import twslaunch.jutils.TimeZoneUtils;

public class DailyPnLTooltip {

    /**
     * Has no grouping and up to four decimals; used for net traded and as the fallback for prices.
     */
    private static final DecimalFormat plainFormat =
        new PlainDecimalFormat("###################0.####");
    /**
     * Groups thousands; used for positions when the contract does not format its own quantities,
     * so 12345 shows as "12,345".
     */
    private static final DecimalFormat groupedFormat =
        new PlainDecimalFormat("#,###,##0.####");

    private final Contract2          contract;
    /**
     * Zero means no timestamp was set, and getLastUpdatedText then shows the not-updated text.
     */
    private long                     timestamp;
    private Quantity              position;
    /**
     * Double.MAX_VALUE is also what mergeDouble yields when neither side has a number.
     */
    private double                  marketPriceNow          = Double.MAX_VALUE;
    private double                  netTradedSinceMidnight  = Double.MAX_VALUE;
    private double                  dailyPnL                = Double.MAX_VALUE;
    private Quantity              positionMidnight;
    /**
     * Already a display string; getMarketPriceText shows it unchanged, and refreshMidnightPrice
     * may replace it.
     */
    private String                  marketPriceMidnight;
    private PriceAtMidnightStatus   priceStatus;
    /**
     * Set by every method that stores values; buildTooltip uses it to choose between the main
     * layout and the combo fallback.
     */
    private boolean                 initialized;
    /**
     * A weak reference, so the tooltip does not keep the source reachable; once the source is
     * collected, refreshMidnightPrice does nothing.
     */
    private WeakReference<MidnightPriceSource> source;
    /** Names the part of the position the tooltip describes; shown as its heading. */
    private String label;

    /**
     * Returns the contract, not a quantity; refreshMidnightPrice passes it to the price source.
     */
    public Contract2 getPosition() {
        return contract;
    }

    /**
     * Returns true whatever the fields hold, even before initialized is set.
     */
    public boolean hasData() {
        return true;
    }

    public Quantity getPositionNow() {
        return position;
    }

    public Quantity getPositionMidnight() {
        return positionMidnight;
    }

    public double getNetTradedSinceMidnight() {
        return netTradedSinceMidnight;
    }

    public double getDailyPnL() {
        return dailyPnL;
    }

    public void setTimestamp(long timestamp)
    { this.timestamp = timestamp; }

    public void setLabel(String label)
    { this.label = label; }

    private static final ClientContext globalState() {
        return ClientContext.instance();
    }


    public DailyPnLTooltip(Contract2 contract) {
        this.contract = contract;
    }


    /**
     * Stores the field-by-field difference of two snapshots, actual minus expected. Example:
     * positions 10 and 4 give 6; only actual 10 gives 10; only expected 4 gives -4; neither gives
     * null. marketPriceNow comes from actual unchanged, and the string, status and source fields
     * take actual's value when it is not null. label and timestamp are left as they were.
     */
    public void copyFrom(DailyPnLTooltip actual, DailyPnLTooltip expected) {
        position                = mergePosition(actual.position,                expected.position);
        marketPriceNow          = actual.marketPriceNow;
        positionMidnight        = mergePosition(actual.positionMidnight,        expected.positionMidnight);
        marketPriceMidnight     = firstNonNull( actual.marketPriceMidnight,     expected.marketPriceMidnight);
        netTradedSinceMidnight  = mergeDouble(  actual.netTradedSinceMidnight,  expected.netTradedSinceMidnight);
        dailyPnL                = mergeDouble(  actual.dailyPnL,                expected.dailyPnL);
        priceStatus             = firstNonNull( actual.priceStatus,             expected.priceStatus);
        initialized             = true;
        source                  = firstNonNull( actual.source,                  expected.source);
    }

    private static <T> T firstNonNull(T one, T two) {
        return one != null ? one : two;
    }

    /**
     * Example: 150.0 and 20.0 give 130.0; 150.0 and an invalid value give 150.0; an invalid value
     * and 20.0 give -20.0; two invalid values give Double.MAX_VALUE.
     */
    private static double mergeDouble(double one, double two) {
        return StringUtils.isValid(one)
            ? StringUtils.isValid(two) ? one - two : one
            : StringUtils.isValid(two)
            ? -two
            : Double.MAX_VALUE;
    }

    /**
     * Same rule as mergeDouble for quantities, but two invalid quantities give null, not a marker
     * value.
     */
    private static Quantity mergePosition(
        Quantity one, Quantity two)
    {
        return Quantity.isValid(one)
            ? Quantity.isValid(two)
            ? one.minus(two)
            : one
            : !Quantity.isValid(two) ? null : two.negate();
    }


    /**
     * Replaces every value at once. A new WeakReference is created on each call, even for a null
     * source, in which case refreshMidnightPrice later finds nothing to ask.
     */
    public void update(
        MidnightPriceSource              source,
        Quantity                  positionNow,
        double                       marketPriceNow,
        Quantity                  positionMidnight,
        String                       priceAtMidnight,
        double                       tradesSinceMidnight,
        double                       dailyPnL,
        PriceAtMidnightStatus     priceStatus)
    {
        this.position                = positionNow;
        this.marketPriceNow          = marketPriceNow;
        this.positionMidnight        = positionMidnight;
        this.marketPriceMidnight     = priceAtMidnight;
        this.netTradedSinceMidnight  = tradesSinceMidnight;
        this.dailyPnL                = dailyPnL;
        this.priceStatus             = priceStatus;
        this.initialized             = true;

        this.source = new WeakReference<>(source);
    }


    /**
     * Setting only the status still marks the snapshot initialized, so buildTooltip shows the main
     * layout with status text wherever a number is missing.
     */
    public void setPriceStatus(PriceAtMidnightStatus value) {
        this.priceStatus = value;
        this.initialized = true;
    }


    /**
     * Copies values one to one, without merging; source, label and timestamp are kept from this
     * object.
     */
    public void copyFrom(DailyPnLTooltip copy) {
        this.position               = copy.position;
        this.marketPriceNow         = copy.marketPriceNow;
        this.positionMidnight       = copy.positionMidnight;
        this.marketPriceMidnight    = copy.marketPriceMidnight;
        this.netTradedSinceMidnight = copy.netTradedSinceMidnight;
        this.dailyPnL               = copy.dailyPnL;
        this.priceStatus            = copy.priceStatus;
        this.initialized            = true;
    }


    /**
     * Re-reads the period-start price string from the source given to update. It is skipped when
     * the contract is undefined, no source was stored, or the source has been collected.
     */
    public void refreshMidnightPrice() {
        if (Contract2.isUndefined(getPosition())) return;
        if (source == null) return;

        MidnightPriceSource handler = source.get();
        if (handler != null)
            marketPriceMidnight = handler.priceAtMidnight(getPosition());
    }


    /**
     * Returns null when no data was set and the contract is undefined, is not a combo, or combo
     * tooltips are turned off in the display config.
     */
    public String buildTooltip() {
        if (initialized) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            if (StringUtils.isNotEmpty(label)) {
                sb.append("<b>").append(label).append("</b><br>");
            }

            // First block shows the current position and market price.
            sb.append(getLastUpdatedText())
                .append("<br>")
                .append("&nbsp;").append(" - ")
                    .append(Tags.POSITION.text())
                .append(" ").append(formatPosition(position))
                .append("<br>")
                .append("&nbsp;").append(" - ")
                    .append(Tags.MARKET_PRICE.text())
                .append(" ").append(formatPrice(marketPriceNow))
                .append("<br>");

            // Second block shows the same two values at the start of the period described by
            // getPeriodDescription.
            sb.append("<br>")
                .append(getPeriodDescription())
                .append("<br>")
                .append("&nbsp;").append(" - ")
                    .append(Tags.POSITION.text())
                .append(" ").append(formatPosition(positionMidnight))
                .append("<br>")
                .append("&nbsp;").append(" - ")
                    .append(Tags.MARKET_PRICE.text())
                .append(" ").append(getMarketPriceText())
                .append("<br>");

            sb.append("<br>")
                .append(Tags.NET_TRADED.text())
                .append(" ").append(formatPlain(
                    netTradedSinceMidnight))
                .append("<br>");

            // daily P&L in the contract's currency

            String ccy =
                Contract2.isUndefined(contract    ) ? "" :
                StringUtils.isValid(  dailyPnL) ? contract.currency() : "";

            // The currency is added only for a valid P&L, so status words such as the awaiting
            // text are not followed by a currency code.
            sb.append(Tags.DAILY_PNL.text())
                .append(" ").append(formatPnL(dailyPnL))
                .append(" ").append(ccy).append("<br>");

            // The base-currency line is added only when the contract is defined and the P&L can be
            // converted; otherwise the HTML is closed and returned early.
            if (!Contract2.isUndefined(contract)) {
                if (!InstrumentState.canConvertToBase(
                    dailyPnL, contract))
                {
                    sb.append("</html>");
                    return sb.toString();
                }

                double baseDailyPnL =
                    InstrumentState.toBase(
                        dailyPnL, contract);

                if (StringUtils.isValid(baseDailyPnL)) {
                    String baseCcy =
                        globalState()
                            .accountSettings().baseCurrency();

                    // A missing base currency prints as nothing after the amount.
                    if (baseCcy == null) baseCcy = "";

                    sb.append("<i>")
                        .append(Tags.DAILY_PNL_BASE.text())
                        .append(" ").append(formatPnL(baseDailyPnL))
                        .append(" ").append(baseCcy)
                        .append("</i>").append("<br>");
                }
            }

            sb.append("</html>");
            return sb.toString();
        }

        // The fallback is reached only when nothing has been stored.
        if (Contract2.isUndefined(contract))
            return null;

        if (!contract.isCombo())
            return null;

        if (!globalState().config()
                .displayConfig().showComboTooltip())
        {
            return null;
        }

        return buildComboTooltip();
    }


    /**
     * Reads the combo position with BACKOUT aggregation in the TRADES view. A position that is not
     * a ComboPosition yields StringUtils.UNAVAILABLE in place of HTML.
     */
    private String buildComboTooltip() {
        ComboPositionAggregation variant =
            ComboPositionAggregation.BACKOUT;

        PortfolioPosition ppos =
            globalState().portfolioServices()
                .comboPositions().getPosition(
                    contract, variant, PositionView.TRADES);

        if (!(ppos instanceof ComboPosition))
            return StringUtils.UNAVAILABLE;

        AveragePriceCalc avgPriceInfo = new AveragePriceCalc();
        ComboPosition cpos = (ComboPosition)ppos;
        // The combo size is shown as a whole count.
        int size = Quantity.toInt(cpos.size(variant));

        StringBuilder result = new StringBuilder();
        result.append("<html>");
        result.append(Tags.COMBO_SIZE.text())
            .append(" ").append(Tags.COMBO_SIZE_DETAIL.text())
            .append("<br>")
                .append("<b>").append("&nbsp;")
                    .append(StringUtils.formatCount(size))
                    .append(" ").append(contract.symbol())
                .append("</b>")
                .append("&nbsp;").append("&nbsp;");
        result.append("<br>");

        result.append("<br>")
            .append(Tags.LEGS_HEADER);
        result.append("<br>");

        // appendLegs writes the leg rows into result, feeds avgPriceInfo, and returns the total
        // size change after commission.
        Double totalSizeChangeAfterCommission =
            cpos.appendLegs(result, avgPriceInfo, this);
        result.append(Tags.LEGS_FOOTER);

        result.append("<br>")
            .append("&nbsp;").append("-")
            .append(" ").append(Tags.COMBO_SIZE.text()).append(":")
            .append("&nbsp;");

        Object displTotalSizeChangeAfterCommission;

        // A total that is not a valid int is shown as "?".
        if(!StringUtils.isValidInt(
                totalSizeChangeAfterCommission.intValue()))
        {
            displTotalSizeChangeAfterCommission = "?";
        }
        else {
            displTotalSizeChangeAfterCommission =
                totalSizeChangeAfterCommission.intValue();
        }

        result.append(displTotalSizeChangeAfterCommission)
            .append("<br>");

        result.append("<br>")
            .append(Tags.AVERAGE_PRICE.text());

        // The average-price summary appears only when the calculator produced a result; otherwise
        // just the heading is shown.
        if (avgPriceInfo.result() != null) {
            result.append("<br>");
            result.append(avgPriceInfo.summary());
        }

        result.append("</html>");

        return result.toString();
    }


    /**
     * Uses the P&L column header under exchange trading days, otherwise a title formatted around
     * the P&L group column title.
     */
    public static String getColumnTitle() {
        return globalState().useExchangeTradingDay()
            ? PAndLColumn.headerTitle()
            : Tags.PNL_COLUMN_TITLE.format(
                new String[] { PnlGroupColumn.title() });
    }


    /**
     * result stays null until a branch fills it; null at the end selects the daily-reset-zone
     * text.
     */
    public String getPeriodDescription() {
        String result = null;

        if (globalState()
                .useExchangeTradingDay())
        {
            // When trading hours are not loaded yet, a SessionQuery is sent with a callback on
            // this tooltip, and this call falls through to the daily-reset text.
            TradingHours tradingHours =
                globalState().portfolioServices()
                    .tradingHours().get(this.contract);

            // not loaded yet: request the trading hours for this contract
            if (tradingHours == null)
                new SessionQuery(
                    new TradingHoursCallback(this))
                    .forContract(contract)
                    .send();

            if (tradingHours != null) {

                // the period starts five minutes before the session open,
                // in the exchange time zone

                TimeZone tz = TimeZoneUtils.toTimeZone(tradingHours.timeZoneId());
                // now carries the exchange time zone for the comparisons below.
                CalendarDate now = new CalendarDate();
                now.setTimeZone(tz);

                // z[1] is the start of today and z[0] the start of yesterday, both in the exchange
                // zone.
                CalendarDate[] z =
                    { null, CalendarDate
                        .now(tz)
                        .startOfDay() };

                z[0] = z[1].copy();
                z[0].add(Calendar.DAY_OF_YEAR, -1);

                // Each open time is its day start minus five minutes, so with today at 00:00,
                // openTimes[1] is yesterday 23:55.
                CalendarDate[] openTimes =
                    { z[0].copy(), z[1].copy() };

                for (CalendarDate cd : openTimes)
                    cd.add(Calendar.MINUTE, -5);

                // Asks whether trading is open at each of the two open times, passing 5 as the
                // second argument.
                boolean[] mOpen =
                    { tradingHours.isOpen(
                            openTimes[0], 5 ),
                      tradingHours.isOpen(
                            openTimes[1], 5 ) };

                // sessionIndexAt gives a tuple of (day index, session index) for today's start,
                // used to fetch today's session.
                Tuple sessionIndex =
                    tradingHours.sessionIndexAt(
                        z[1].getTimeInMillis() );

                TimeRange todaySession = sessionIndex == null
                    ? null
                    : tradingHours
                          .day(( Integer )sessionIndex.get(0))
                          .session(( Integer )sessionIndex.get(1));

                TimeRange range;
                // range is the first session of the current day, or null when there is no current
                // day or it has no sessions.
                DayRange dayRange = tradingHours.currentDay();
                if (dayRange != null  && dayRange.sessionCount() != 0) {
                    range =
                        dayRange.session(0);
                }
                else {
                    range = null;
                }

                TimeRange[] targetRanges =
                    { range, todaySession };

                // Chooses today's candidates (1) or yesterday's (0). When trading is open at
                // openTimes[1], index 1 is used only if today's session starts no more than 300000
                // ms (five minutes) after now. Example: a 09:30 start with now at 09:27 gives
                // 09:25 <= 09:27, so 1. Otherwise index 1 is used once now has reached
                // openTimes[1].
                int idx =
                    mOpen[1]
                    ? ( targetRanges[1] != null &&
                        targetRanges[1].startTime()-300_000 <=
                        now.getTimeInMillis()
                        ? 1 : 0 )
                    : now.compareTo(openTimes[1]) >= 0
                          ? 1 : 0;

                long utcTime;
                // When the chosen session applies, the period starts five minutes before that
                // session; otherwise it starts at the chosen day's open time.
                boolean useLastRange =
                    mOpen[idx]
                    && targetRanges[idx] != null
                    && targetRanges[idx].startTime()-300_000 <=
                        now.getTimeInMillis();

                if (useLastRange)
                    utcTime = targetRanges[ idx].startTime() - 300_000;
                else
                    utcTime = openTimes  [ idx].getTimeInMillis();

                CalendarDate from =
                    new CalendarDate(utcTime);

                // The start is shown in the exchange zone, and the zone ID is added to both texts.
                from.setTimeZone(tz);
                String isoTime = from.toIsoString();
                String formattedTime =
                    DateFormatType.DEFAULT.lookup().formatIsoDate(
                        isoTime);

                if (useLastRange) {
                    String tradingDayTag =
                        from.toTimeString();
                    result =
                        Tags.PERIOD_SINCE_SESSION.format(
                            new String[] { tradingDayTag, formattedTime, tz.getID() });
                }
                else {
                    String since = Tags.SINCE.text();
                    result = Tags.PERIOD_SINCE_TIME.format(
                        new String[] { since, formattedTime, tz.getID() });
                }
            }
        }

        // Uses the configured daily reset zone; an empty value or "(rolling)" falls back to the
        // JVM default zone.
        if (result == null) {

            String dayBoundaryZone =
                globalState()
                    .dailyResetTimeZone(false);

            TimeZone tzone;

            if (StringUtils.isNotEmpty(dayBoundaryZone)) {
                String rolling = "(rolling)";
                tzone =
                    rolling.equals(
                        dayBoundaryZone)
                        ? null
                        : TimeZone.getTimeZone(
                            dayBoundaryZone);
            }
            else {
                tzone = null;
            }

            tzone = tzone != null ? tzone : TimeZone.getDefault();
            String zoneID = tzone.getID();

            // The period start is now minus one day in that zone, so 14:00 today gives 14:00
            // yesterday.
            CalendarDate from = new CalendarDate();
            from.setTimeZone(tzone);
            from.add(Calendar.DAY_OF_YEAR, -1);

            String isoTime = from.toIsoString();
            String formattedTime =
                DateFormatType.DEFAULT.lookup().formatIsoDate(isoTime);

            result = Tags.PERIOD_SINCE_DATE.format(
                new String[] { formattedTime, zoneID });
        }

        return result;
    }


    /**
     * Shows the stored timestamp as a display string, or the not-updated text when it is zero.
     */
    private String getLastUpdatedText() {
        if ( timestamp != 0 ) {
            CalendarDate cdate = new CalendarDate();
            cdate.setTimeInMillis(timestamp);
            return Tags.LAST_UPDATED.format(
                new String[] { cdate.toDisplayString() });
        }

        return Tags.NOT_UPDATED.text();
    }



    // PRIVATE


    private String formatPrice(double price) {
        // Uses the mark-price column format for valid prices of a defined contract. An empty
        // result, or any Throwable (which is logged), falls back to plain formatting.
        try {
            if (StringUtils.isValid(price) && !Contract2.isUndefined(contract)) {
                String p = MarkPriceColumn.format(
                    price, contract, true, false);

                if (StringUtils.isNotEmpty(p))
                    return p;
            }
        }
        catch (Throwable t) {
            StringUtils.log(t);
        }

        return formatPlain(price);
    }


    private String formatPlain(double value) {
        return formatDouble(value, plainFormat);
    }


    /**
     * Invalid values become the status text in place of a number.
     */
    private String formatDouble(double price, DecimalFormat dformat) {
        return StringUtils.isValid(price)
            ? dformat.format(price)
            : getStatusText();
    }

    private String formatPosition(Quantity position) {
        return formatPositionWith(position, groupedFormat);
    }

    /**
     * Invalid quantities become the status text. Contracts that format quantities use
     * Quantity.format; others use the given DecimalFormat on the raw value.
     */
    private String formatPositionWith(
        Quantity v, DecimalFormat dformat)
    {
        return !Quantity.isValid(v)
            ? getStatusText()
            : contract.formatsQuantity()
                ? Quantity.format(v)
                : dformat.format(v.value());
    }

    /**
     * Shows the no-data text after a timeout, and "?" for any other status, including null.
     */
    private String getStatusText() {
        return priceStatus == PriceAtMidnightStatus.TIMED_OUT
                ? Tags.NO_DATA.text()
                : "?";
    }

    /**
     * Valid amounts use StringUtils.formatAmount. Otherwise the awaiting or timed-out text is
     * shown by status, and "?" for anything else.
     */
    private String formatPnL(double value) {
        return StringUtils.isValid(value)
            ? StringUtils.formatAmount(value)
            : priceStatus == PriceAtMidnightStatus.AWAITING
                ? Tags.AWAITING.text()
                : priceStatus == PriceAtMidnightStatus.TIMED_OUT
                    ? Tags.TIMED_OUT.text()
                    : "?";
    }


    /**
     * A non-empty stored price wins. Otherwise AWAITING shows "?", and every other status,
     * including null, shows the no-data text.
     */
    public final String getMarketPriceText() {
        if (StringUtils.isNotEmpty(marketPriceMidnight)) {
            return marketPriceMidnight;
        }

        return
            priceStatus == PriceAtMidnightStatus.AWAITING
            ? "?"
            : priceStatus == PriceAtMidnightStatus.TIMED_OUT
            ? Tags.NO_DATA.text()
            : Tags.NO_DATA.text();
    }


    /**
     * Debug text; prints conid 0 when the contract is null.
     */
    @Override
    public String toString() {
        return
            String.format(
                "DailyPnLTooltipWrapper: " +
                "conid=%s, " +
                "PositionNow=%s, MarketPriceNow=%s, " +
                "PositionMidnight=%s, MarketPriceMidnight=%s, " +
                "netTradedSinceMidnight=%s, dailyPnL=%s",

                contract == null
                    ? 0 : contract.conid(),

                position, marketPriceNow,
                positionMidnight, marketPriceMidnight,
                netTradedSinceMidnight, dailyPnL
            );
    }


}
