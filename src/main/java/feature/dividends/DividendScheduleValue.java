package feature.dividends;

import java.util.Collections;
import java.util.List;

/**
 * The schedules loaded for one contract; an empty list when it loaded without schedules.
 */
public final class DividendScheduleValue {
    private final List<DerivedSchedule> schedules;

    public DividendScheduleValue(List<DerivedSchedule> schedules) {
        this.schedules = schedules == null ? Collections.<DerivedSchedule>emptyList() : schedules;
    }

    /** The first schedule, or null when none was loaded. */
    public DerivedSchedule getSchedule() {
        return schedules.isEmpty() ? null : schedules.get(0);
    }

    public List<DerivedSchedule> getSchedules() {
        return schedules;
    }
}
