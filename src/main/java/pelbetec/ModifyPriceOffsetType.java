/*
 * Fixed set of two offset units, each with a numeric id and a translated display name. readResolve
 * maps a deserialized object's stored id back to the matching constant.
 */
package pelbetec;

import ji18n.Language;

import mivalia.DontObfuscate;
import mivalia.IReadResolvable;

import jutils.StringUtils;

public class ModifyPriceOffsetType implements DontObfuscate, IReadResolvable {

    public static final ModifyPriceOffsetType TICKS = new ModifyPriceOffsetType(1, "Ticks");
    public static final ModifyPriceOffsetType AMOUNT = new ModifyPriceOffsetType(2, "Amount");
    
    private final int m_id;
    /**
     * Transient, so it is not written out; readResolve supplies it again by returning the
     * constant.
     */
    private final transient String displayName;

    private ModifyPriceOffsetType() {
        this(-1, null);
    }

    private ModifyPriceOffsetType(int id, String displayName) {
        m_id = id;
        this.displayName = (displayName == null) ? null : Language.translate(displayName);
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public Object readResolve() {
        return fromId(m_id);
    }

    private static ModifyPriceOffsetType fromId(int id) {
        // Unknown ids report an error and fall back to AMOUNT. This includes -1 from the
        // no-argument constructor.
        ModifyPriceOffsetType type = AMOUNT;
        if ((AMOUNT.m_id == id)) {
            type = AMOUNT;
        } else if (TICKS.m_id == id) {
            type = TICKS;
        } else {
            StringUtils.reportError("unrecognized modify price action offset type id [" + id + "]");
        }
        return type;
    }
    
}
