/*
 * A fixed set of six quarter instances, Q1 to Q6, each found through one shared map by its label
 * or its number. fromName cleans and upper-cases the key, so "q2" and "2" both give Q2. normalize
 * and adjustForPeriod together step a quarter and its year back by one quarter.
 */
package feature.calendars.content.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * Quarter as a flyweight, looked up by label or by number
 */
public class Quarter {
    /**
     * Must stay declared before the constants: static fields initialize in text order and each
     * constructor registers itself here, so placed below them the map would still be null.
     */
    private final static Map<String, Quarter> BY_KEY = new HashMap<>();

    public final static Quarter Q1 = new Quarter("Q1", 1);
    public final static Quarter Q2 = new Quarter("Q2", 2);
    public final static Quarter Q3 = new Quarter("Q3", 3);
    public final static Quarter Q4 = new Quarter("Q4", 4);
    public final static Quarter Q5 = new Quarter("Q5", 5);
    public final static Quarter Q6 = new Quarter("Q6", 6);

    private final String label;
    private final int number;

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }

    public boolean isQ5() {
        return number == 5;
    }

    public boolean isQ6() {
        return number == 6;
    }

    private Quarter(String label, int number) {
        this.label = label;
        this.number = number;
        BY_KEY.put(label.toUpperCase(), this);
        BY_KEY.put(String.valueOf(number), this);
    }

    public static Quarter fromName(String name) {
        return BY_KEY.get(StringUtils.clean(name).toUpperCase());
    }

    /**
     * Quarter before the given one; Q1 wraps to Q4, Q5 and Q6 stay as they are
     */
    public static Quarter normalize(Quarter q) {
        switch (q.getNumber()) {
        case 1:
            return Q4;
        case 2:
            return Q1;
        case 3:
            return Q2;
        case 4:
            return Q3;
        case 5:
            return Q5;
        case 6:
            return Q6;
        default:
            // Not reached, since the private constructor is used only for numbers 1 to 6.
            return null;
        }

    }

    /**
     * Year one less for Q1, else the given year
     */
    public static int adjustForPeriod(Quarter q, int periodYear) {
        switch (q.getNumber()) {
        case 1:
            // Matches normalize across the year boundary: Q1 of 2010 steps back to Q4 of 2009,
            // while Q3 of 2010 gives Q2 and keeps 2010.
            return periodYear - 1;
        default:
            return periodYear;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
