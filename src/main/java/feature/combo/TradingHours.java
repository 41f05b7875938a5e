package feature.combo;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

import jclient.ClientContext;

import jutils.CalendarDate;
import jutils.pattern.Tuple;

/**
 * The trading and liquid sessions of an exchange, one DayRange per day in date order. The first
 * {@code pastDays} days lie before today in the exchange's zone; the next one is today.
 */
public class TradingHours implements Cloneable {
    /** Result of a schedule request that failed or was cancelled: no zone and no days. */
    public static final TradingHours NONE =
        new TradingHours(null, null, new DayRange[0], new DayRange[0], null, 0);
    /** Hours to use when none could be loaded: the local zone and no days. */
    public static final TradingHours DEFAULT =
        new TradingHours(TimeZone.getDefault(), null, new DayRange[0], new DayRange[0], null, 0);

    /** Set to stop the schedule code of this package; null in normal running. */
    private static volatile String[] halted;

    private final TimeZone timeZone;
    private final String zoneCode;
    private DayRange[] tradingDays;
    private DayRange[] liquidDays;
    private final ClientContext context;
    private final int pastDays;
    private final LocalDate builtOn;
    private Function<TimeZone, CalendarDate> dateSource = CalendarDate::now;

    public TradingHours(TimeZone timeZone, String zoneCode, DayRange[] tradingDays, DayRange[] liquidDays,
                        ClientContext context, int pastDays) {
        this.timeZone = timeZone;
        this.zoneCode = zoneCode;
        this.tradingDays = tradingDays == null ? new DayRange[0] : tradingDays;
        this.liquidDays = liquidDays == null ? new DayRange[0] : liquidDays;
        this.context = context;
        this.pastDays = pastDays;
        this.builtOn = timeZone == null ? null : CalendarDate.now(timeZone).toLocalDate();
    }

    static String[] guard() {
        return halted;
    }

    static String[] state() {
        return halted;
    }

    /** Uses the given source of the current date, by zone; null keeps the clock. */
    public TradingHours withDateSource(Function<TimeZone, CalendarDate> source) {
        if (source != null) {
            this.dateSource = source;
        }
        return this;
    }

    public ClientContext getContext() {
        return context;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public TimeZone timeZone() {
        return timeZone;
    }

    public String getTimeZoneId() {
        return timeZone == null ? null : timeZone.getID();
    }

    public String timeZoneId() {
        return getTimeZoneId();
    }

    /** Short name of the zone, daylight name when daylight time is in force now. */
    public String getTimeZoneName() {
        if (timeZone == null) {
            return "";
        }
        boolean daylight = timeZone.inDaylightTime(getDate().getTime());
        return timeZone.getDisplayName(daylight, TimeZone.SHORT, Locale.getDefault());
    }

    public String timeZoneName() {
        return getTimeZoneName();
    }

    /** The id of the zone named by the exchange's zone code, or of the zone itself when the code names none. */
    public String getZoneCode() {
        if (zoneCode != null) {
            try {
                return ZoneId.of(zoneCode, ZoneId.SHORT_IDS).getId();
            } catch (RuntimeException e) {
                // not a zone name: fall back to the zone
            }
        }
        return timeZone == null ? null : timeZone.getID();
    }

    /** Now, in the exchange's zone. */
    public CalendarDate getDate() {
        return dateSource.apply(timeZone == null ? TimeZone.getDefault() : timeZone);
    }

    /** The trading days, or null when none were received. */
    public DayRange[] getHours() {
        return tradingDays.length == 0 ? null : tradingDays.clone();
    }

    /** True when no day holds a session. */
    public boolean isEmpty() {
        for (DayRange day : tradingDays) {
            if (!day.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** True when the hours were built on an earlier day than today in the exchange's zone. */
    public boolean isStale() {
        return builtOn != null && getDate().toLocalDate().isAfter(builtOn);
    }

    /** True when the hours hold sessions and are of today. */
    public boolean isActive() {
        return !isEmpty() && !isStale();
    }

    /**
     * The days in date order: with {@code includeFuture} every day, otherwise the days up to and
     * including today. {@code liquid} picks the liquid sessions instead of the trading ones.
     */
    public List<DayRange> getDays(boolean includeFuture, boolean liquid) {
        DayRange[] days = liquid ? liquidDays : tradingDays;
        int count = includeFuture ? days.length : Math.min(days.length, pastDays + 1);
        return Collections.unmodifiableList(Arrays.asList(days).subList(0, count));
    }

    /** Trading sessions of the day at the index. */
    public DayRange day(Integer index) {
        return index == null || index < 0 || index >= tradingDays.length ? null : tradingDays[index];
    }

    /** Today's trading sessions, or null when today is not covered. */
    public DayRange currentDay() {
        return day(pastDays);
    }

    /** Today's liquid sessions, or an empty day when today is not covered. */
    public DayRange getToday() {
        if (pastDays >= 0 && pastDays < liquidDays.length) {
            return liquidDays[pastDays];
        }
        return new DayRange(getDate().startOfDay());
    }

    /** The trading sessions by day, from pastDays days back. */
    public DayRange[] tradingHours() {
        return tradingDays.clone();
    }

    /** The liquid sessions by day, from pastDays days back. */
    public DayRange[] ralroLia() {
        return liquidDays.clone();
    }

    /** Reads today's day and its sessions out of the days of these hours. */
    public ScheduleDays schedule() {
        return new ScheduleDays(this, pastDays);
    }

    /** True when today has no liquid session. */
    public boolean isClosed() {
        return getToday().isClosed();
    }

    /** Day and session index of the trading session holding the time, or null when closed then. */
    public Tuple<Integer> sessionIndexAt(long time) {
        for (int d = 0; d < tradingDays.length; d++) {
            DayRange day = tradingDays[d];
            for (int s = 0; s < day.sessionCount(); s++) {
                if (day.session(s).contains(time)) {
                    return new Tuple<>(d, s);
                }
            }
        }
        return null;
    }

    /** True when a trading session covers some of the given minutes from the time on. */
    public boolean isOpen(CalendarDate at, int minutes) {
        long from = at.getTimeInMillis();
        long to = from + Math.max(1, minutes) * 60_000L;
        for (DayRange day : tradingDays) {
            for (TimeRange session : day) {
                if (session.overlaps(from, to)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the other hours' sessions to the days of the same date here; days this one lacks are
     * added in date order. With {@code replace} a day of the other hours replaces the one here.
     */
    public void merge(TradingHours other, boolean replace) {
        if (other == null) {
            return;
        }
        tradingDays = mergeDays(tradingDays, other.tradingDays, replace);
        liquidDays = mergeDays(liquidDays, other.liquidDays, replace);
    }

    /** Keeps only the times the other hours are open too, day by day; a day the other lacks is closed. */
    public void intersect(TradingHours other) {
        if (other == null) {
            return;
        }
        tradingDays = intersectDays(tradingDays, other.tradingDays);
        liquidDays = intersectDays(liquidDays, other.liquidDays);
    }

    private static DayRange[] intersectDays(DayRange[] mine, DayRange[] theirs) {
        DayRange[] result = new DayRange[mine.length];
        for (int i = 0; i < mine.length; i++) {
            DayRange kept = new DayRange(mine[i].getDate());
            for (DayRange match : theirs) {
                if (!match.getDateString().equals(mine[i].getDateString())) {
                    continue;
                }
                for (TimeRange a : mine[i]) {
                    for (TimeRange b : match) {
                        long start = Math.max(a.getStart(), b.getStart());
                        long end = Math.min(a.getEnd(), b.getEnd());
                        if (start < end) {
                            kept.add(new TimeRange(a.getZone(), new CalendarDate(start), new CalendarDate(end)));
                        }
                    }
                }
            }
            result[i] = kept;
        }
        return result;
    }

    private static DayRange[] mergeDays(DayRange[] mine, DayRange[] theirs, boolean replace) {
        List<DayRange> result = new ArrayList<>(Arrays.asList(mine));
        for (DayRange day : theirs) {
            String key = day.getDateString();
            int at = -1;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getDateString().equals(key)) {
                    at = i;
                    break;
                }
            }
            if (at < 0) {
                result.add(day.copy());
            } else if (replace) {
                result.set(at, day.copy());
            } else {
                for (TimeRange session : day) {
                    if (!containsSession(result.get(at), session)) {
                        result.get(at).add(session);
                    }
                }
            }
        }
        result.sort((a, b) -> a.getDateString().compareTo(b.getDateString()));
        return result.toArray(new DayRange[0]);
    }

    private static boolean containsSession(DayRange day, TimeRange session) {
        for (TimeRange existing : day) {
            if (existing.contains(session)) {
                return true;
            }
        }
        return false;
    }

    /** A copy whose days can be merged into without changing this one. */
    @Override
    public TradingHours clone() {
        try {
            TradingHours copy = (TradingHours) super.clone();
            copy.tradingDays = copyDays(tradingDays);
            copy.liquidDays = copyDays(liquidDays);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DayRange[] copyDays(DayRange[] days) {
        DayRange[] copy = new DayRange[days.length];
        for (int i = 0; i < days.length; i++) {
            copy[i] = days[i].copy();
        }
        return copy;
    }

    @Override
    public String toString() {
        return "TradingHours[" + getTimeZoneId() + " " + Arrays.toString(tradingDays) + "]";
    }
}
