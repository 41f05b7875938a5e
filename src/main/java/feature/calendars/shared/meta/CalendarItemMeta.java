package feature.calendars.shared.meta;

import java.util.Arrays;

/**
 * One filter entry of a calendar request: the filter key and the value sent for it. Contract list
 * filters (watchlist, portfolio, competitors) carry their conids; the value then is the conid list.
 */
public class CalendarItemMeta {
    private final String key;
    private final Object value;
    private final int[] conids;
    private final boolean refreshable;

    public CalendarItemMeta(String key, Object value, boolean refreshable) {
        this(key, value, null, refreshable);
    }

    private CalendarItemMeta(String key, Object value, int[] conids, boolean refreshable) {
        this.key = key;
        this.value = value;
        this.conids = conids;
        this.refreshable = refreshable;
    }

    public String getKey() {
        return key;
    }

    /** The value written under the key in the request's filters. */
    public Object getValue() {
        return value;
    }

    /** Conids of a contract list filter, null for other filters. */
    public int[] getConids() {
        return conids;
    }

    /** Whether the conids are rebuilt from the client's contracts before a request is sent. */
    public boolean isRefreshable() {
        return refreshable;
    }

    /** A copy of this item that sends the given conids, comma separated, as its value. */
    public CalendarItemMeta withConids(int[] newConids) {
        StringBuilder sb = new StringBuilder();
        for (int conid : newConids) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(conid);
        }
        return new CalendarItemMeta(key, sb.toString(), newConids, refreshable);
    }

    /** A copy of this item with another value. */
    public CalendarItemMeta withValue(Object newValue) {
        return new CalendarItemMeta(key, newValue, conids, refreshable);
    }

    @Override
    public String toString() {
        return key + "=" + (conids != null ? Arrays.toString(conids) : value);
    }
}
