package feature.calendars.content.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * Period type, two types at the moment
 * 
 * Implement it as a flyweight instead of an enum
 */
public class PeriodType2 {
    /**
     * Must be declared before the constants. Static fields initialize in order, and the
     * constructor registers each instance here.
     */
    private final static Map<String, PeriodType2> BY_NAME = new HashMap<>();

    public final static PeriodType2 QUARTER = new PeriodType2("Quarter");
    public final static PeriodType2 YEAR = new PeriodType2("Year");
    private final String name;

    public String getName() {
        return name;
    }

    private PeriodType2(String name) {
        this.name = name;
        BY_NAME.put(name.toUpperCase(), this);
    }

    /**
     * Lookup ignores case; an unknown name returns null.
     */
    public static PeriodType2 fromName(String name) {
        return BY_NAME.get(StringUtils.clean(name).toUpperCase());
    }

    @Override
    public String toString() {
        return name;
    }
}
