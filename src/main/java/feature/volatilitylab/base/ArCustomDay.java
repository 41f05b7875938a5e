package feature.volatilitylab.base;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of custom dates, as views save their chosen days in settings.
 */
public class ArCustomDay extends ArrayList<CustomDate> {
    private static final long serialVersionUID = 1L;

    public ArCustomDay() {
    }

    public ArCustomDay(Collection<CustomDate> days) {
        super(days == null ? new ArrayList<>() : days);
    }

    /** Whether the list holds today, the live day. */
    public boolean hasToday() {
        return contains(CustomDate.today);
    }
}
