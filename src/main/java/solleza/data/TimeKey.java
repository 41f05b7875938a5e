/*
 * Anything that carries a long time, with a comparator by time and a factory that wraps a bare
 * time.
 */
package solleza.data;

import java.util.Comparator;

public interface TimeKey {

    static Comparator<TimeKey> BY_TIME = Comparator.comparingLong(TimeKey::getTime);
    public long getTime();

    static TimeKey of(long time)
    {
        // The lambda keeps identity equals, so two keys with the same time match only when
        // compared through BY_TIME.
        return () ->identity(time);
    }

    private static long identity(long time)
    {
        return time;
    }
}
