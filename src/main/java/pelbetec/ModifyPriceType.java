/*
 * Fixed set of price modification choices, each carrying a numeric id, a price instruction value
 * and translated full and short names. readResolve swaps a deserialized object for the constant
 * with the same id, so the transient names come from that constant. getPriceInstruction and
 * getShortName expose the per-constant values.
 */
package pelbetec;

import ji18n.Language;

import mivalia.DontObfuscate;
import mivalia.IReadResolvable;

import jutils.StringUtils;

public class ModifyPriceType implements DontObfuscate, IReadResolvable {

    private static final int UNDEFINED = -1;
    public static final ModifyPriceType CLOSE = new ModifyPriceType(1, "Close", null, 5);
    public static final ModifyPriceType LAST = new ModifyPriceType(2, "Last", null, 4);
    public static final ModifyPriceType MID_RELATIVE = new ModifyPriceType(3, "Mid_Relative", "Mid", 3);
    public static final ModifyPriceType ASK = new ModifyPriceType(4, "Ask", null, 2);
    public static final ModifyPriceType BID = new ModifyPriceType(5, "Bid", null, 1);
    /**
     * The four relative moves from here down carry a price instruction of -1, while the absolute
     * references above use 1 to 5.
     */
    public static final ModifyPriceType LESS_AGGRESSIVE = new ModifyPriceType(6, "Less_aggressive", "Less_aggr", -1);
    public static final ModifyPriceType MORE_AGGRESSIVE = new ModifyPriceType(7, "More_aggressive", "More_aggr", -1);
    public static final ModifyPriceType DOWN = new ModifyPriceType(8, "Down", null, -1);
    public static final ModifyPriceType UP = new ModifyPriceType(9, "Up", null, -1);
    
    private final int m_id;
    private final int m_priceInsctruction;
    private final transient String displayName;
    private final transient String shortName;
    
    @Override
    public int getPriceInstruction() {
        return m_priceInsctruction;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    private ModifyPriceType() {
        // Id -1 matches no constant, so resolving such an instance reports an error and yields
        // LAST.
        this(-1, null, null, -1);
    }

    private ModifyPriceType(int id, String displayName, String shortName, int priceInsctruction) {
        m_id = id;
        m_priceInsctruction = priceInsctruction;
        this.displayName = (displayName == null) ? null : Language.translate(displayName);
        // A null short name falls back to the translated display name. For example, CLOSE gets
        // translated "Close" as its short name, while MID_RELATIVE gets translated "Mid".
        this.shortName = (shortName == null) ? this.displayName : Language.translate(shortName);
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public Object readResolve() {
        return fromId(m_id);
    }

    private static ModifyPriceType fromId(int id) {
        // LAST is the fallback. A matching id such as 3 gives MID_RELATIVE, while an unmatched id
        // such as 42 reports an error and still returns LAST.
        ModifyPriceType type = LAST;
        if (BID.m_id == id) {
            type = BID;
        } else if (ASK.m_id == id) {
            type = ASK;
        } else if (MID_RELATIVE.m_id == id) {
            type = MID_RELATIVE;
        } else if (LAST.m_id == id) {
            type = LAST;
        } else if (CLOSE.m_id == id) {
            type = CLOSE;
        } else if (UP.m_id == id) {
            type = UP;
        } else if (DOWN.m_id == id) {
            type = DOWN;
        } else if (MORE_AGGRESSIVE.m_id == id) {
            type = MORE_AGGRESSIVE;
        } else if (LESS_AGGRESSIVE.m_id == id) {
            type = LESS_AGGRESSIVE;
        } else {
            StringUtils.reportError("unrecognized modify price action type id [" + id + "]");
        }
        return type;
    }
}
