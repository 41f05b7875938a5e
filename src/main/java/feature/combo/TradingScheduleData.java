package feature.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The fields of a trading schedule filled while its message is read; complete() turns the
 * sessions into sorted schedule entries once all of them arrived.
 */
public class TradingScheduleData {

    private String symbol;
    private TimeZone timeZone;
    private String timeZoneName;
    private long time;
    private Object source;
    private final List<ScheduleSession> sessions = new ArrayList<>();
    private final List<ScheduleEntry> entries = new ArrayList<>();

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    /** The time the schedule was made at, as the server sent it. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The message the schedule was read from. */
    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void addSession(ScheduleSession session) {
        sessions.add(session);
    }

    public List<ScheduleSession> getSessions() {
        return Collections.unmodifiableList(sessions);
    }

    /** The complete sessions as entries in schedule order; filled by complete(). */
    public List<ScheduleEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /** Makes the entries of the sessions whose open and close both arrived, in schedule order. */
    public void complete() {
        entries.clear();
        for (ScheduleSession session : sessions) {
            if (session.isComplete()) {
                entries.add(session.toEntry());
            }
        }
        Collections.sort(entries, new ScheduleEntryComparator());
    }

    @Override
    public String toString() {
        return "symbol=" + symbol + ", zone=" + timeZoneName + ", sessions=" + sessions;
    }
}
