package jclient;

import java.util.EnumMap;
import java.util.Map;

/**
 * The company calendar of a contract: the latest past and the next coming earnings release,
 * analyst meeting and other event, each as the text shown and the time it takes place.
 * Times are milliseconds since the epoch; Long.MIN_VALUE marks an event that is not known.
 */
public class CompanyEvents {

    /** The kinds of event the calendar holds. */
    public enum Kind { EARNINGS, ANALYST_MEETING, MISC }

    private static final long NO_TIME = Long.MIN_VALUE;

    private final Map<Kind, String> recentTexts = new EnumMap<>( Kind.class);
    private final Map<Kind, Long> recentTimes = new EnumMap<>( Kind.class);
    private final Map<Kind, String> upcomingTexts = new EnumMap<>( Kind.class);
    private final Map<Kind, Long> upcomingTimes = new EnumMap<>( Kind.class);

    /** Records the latest past event of the kind. */
    public synchronized void setRecent( Kind kind, String text, long time) {
        recentTexts.put( kind, text);
        recentTimes.put( kind, time);
    }

    /** Records the next coming event of the kind. */
    public synchronized void setUpcoming( Kind kind, String text, long time) {
        upcomingTexts.put( kind, text);
        upcomingTimes.put( kind, time);
    }

    private synchronized String recent( Kind kind) { return recentTexts.get( kind); }
    private synchronized long recentTime( Kind kind) { return recentTimes.getOrDefault( kind, NO_TIME); }
    private synchronized String upcoming( Kind kind) { return upcomingTexts.get( kind); }
    private synchronized long upcomingTime( Kind kind) { return upcomingTimes.getOrDefault( kind, NO_TIME); }

    public String recentEarnings() { return recent( Kind.EARNINGS); }
    public long recentEarningsTime() { return recentTime( Kind.EARNINGS); }
    public String recentAnalystMeeting() { return recent( Kind.ANALYST_MEETING); }
    public long recentAnalystMeetingTime() { return recentTime( Kind.ANALYST_MEETING); }
    public String recentMiscEvent() { return recent( Kind.MISC); }
    public long recentMiscEventTime() { return recentTime( Kind.MISC); }

    public String upcomingEarnings() { return upcoming( Kind.EARNINGS); }
    public long upcomingEarningsTime() { return upcomingTime( Kind.EARNINGS); }
    public String upcomingAnalystMeeting() { return upcoming( Kind.ANALYST_MEETING); }
    public long upcomingAnalystMeetingTime() { return upcomingTime( Kind.ANALYST_MEETING); }
    public String upcomingMiscEvent() { return upcoming( Kind.MISC); }
    public long upcomingMiscEventTime() { return upcomingTime( Kind.MISC); }

    /** The kind of the next coming event, whichever comes first; null when none is known. */
    public synchronized Kind nextKind() {
        Kind next = null;
        for ( Map.Entry<Kind, Long> e : upcomingTimes.entrySet()) {
            if ( e.getValue() != NO_TIME && ( next == null || e.getValue() < upcomingTimes.get( next))) {
                next = e.getKey();
            }
        }
        return next;
    }

    /** The text of the next coming event of any kind. */
    public String upcomingEvent() {
        Kind next = nextKind();
        return next == null ? null : upcoming( next);
    }

    /** The date of the next coming event of any kind, as shown. */
    public String upcomingEventDate() {
        long time = upcomingEventDateTime();
        return time == NO_TIME ? null : java.time.Instant.ofEpochMilli( time).atZone( java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    public long upcomingEventDateTime() {
        Kind next = nextKind();
        return next == null ? NO_TIME : upcomingTime( next);
    }
}
