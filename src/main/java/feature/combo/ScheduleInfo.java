package feature.combo;

import java.util.List;
import java.util.TimeZone;

/**
 * The trading schedule of one exchange as the server sent it.
 */
public interface ScheduleInfo {
    String getName();

    TimeZone getTimeZone();

    /** The exchange's zone code. */
    String getCode();

    /** The sessions, one entry each. */
    List<ScheduleEntry> getEntries();
}
