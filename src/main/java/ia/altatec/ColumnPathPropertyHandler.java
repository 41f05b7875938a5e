package ia.altatec;

import feature.volatilitylab.base.CustomDate;

/**
 * Checks the chart days of the option model view before data is requested for them.
 */
public final class ColumnPathPropertyHandler {

    private ColumnPathPropertyHandler() {
    }

    /** A day data can be requested for: set and resolving to a date. */
    public static boolean isValidDate(CustomDate date) {
        return date != null && date.isValid() && date.getDate() != null;
    }
}
