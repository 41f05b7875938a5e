/*
 * Fixed set of calendar date modes, each a shared constant pairing an int key from -1 to 4 with a
 * name. Lookups by int key or by the key's decimal string resolve to these same constants, and
 * restored instances are swapped for them as well.
 */
package feature.calendars.unified;

import jfix.TwsEnum;

import mivalia.INative;
import mivalia.IReadResolvable;

public class CalendarDateMode extends TwsEnum implements IReadResolvable, INative {

    public static final CalendarDateMode NONE				= new CalendarDateMode(-1, "none");
    public static final CalendarDateMode DAY				= new CalendarDateMode(0, "day");
    public static final CalendarDateMode WEEK				= new CalendarDateMode(1, "week");
    public static final CalendarDateMode MONTH				= new CalendarDateMode(2, "month");
    public static final CalendarDateMode YEAR				= new CalendarDateMode(3, "year");
    public static final CalendarDateMode WEEK_MONTH			= new CalendarDateMode(4, "week_month");


    private static CalendarDateMode[] VALUES = {NONE
            , DAY
            , WEEK
            , MONTH
            , YEAR
            , WEEK_MONTH};

    /**
     * Any key outside -1..4 maps to NONE.
     */
    public static CalendarDateMode fromKey(int key) {
        return lookup(VALUES, NONE, key);
    }

    private CalendarDateMode(int key, String name) {
        super(key, name);
    }

    @Override
    public Object readResolve() {
        // Returns the shared constant for the stored key, so a restored object is replaced by the
        // matching constant.
        return fromKey(getKey());
    }

    @Override
    public String toKeyString() {
        // Decimal form of the key; for example, WEEK gives "1", which findByKey turns back into
        // WEEK.
        return ""+ getKey();
    }

    public static CalendarDateMode findByKey(String value) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, while a
        // number that is not a key gives NONE.
        return fromKey(Integer.parseInt(value));
    }
}
