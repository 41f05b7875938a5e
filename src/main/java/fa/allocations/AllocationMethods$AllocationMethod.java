/*
 * Maps allocation method names to enum constants, each carrying a one-character FIX code, a
 * display string and a tag. getByFullName and getByFix scan values() in declaration order.
 * EqualQuantity picks one of the two equal-quantity constants by whether percentage allocation is
 * enabled.
 */
package fa.allocations;

import java.util.Arrays;

import jutils.StringUtils;

public enum AllocationMethods$AllocationMethod {
    PCT_CHANGE('P', "PctChange", trader.common.tag.Tags.PCT_CHANGE),
    PCT_ROLL('P', "PctRoll", trader.common.tag.Tags.PCT_ROLL),
    AVAILABLE_EQUITY('A', "AvailableEquity", trader.common.tag.Tags.AVAILABLE_EQUITY),
    NET_LIQ('N', "NetLiq", trader.common.tag.Tags.NET_LIQ),
    EQUAL_QUANTITY_NEW('E', "Equal", trader.common.tag.Tags.EQUAL),
    EQUAL_QUANTITY_ORG('E', "EqualQuantity", trader.common.tag.Tags.EQUAL_QUANTITY);

    private final char m_fixVersion;
    private final String m_stringrepresentation;
    private final trader.common.tag.Tag m_tag;

    AllocationMethods$AllocationMethod(char fixVersion, final String stringRepresentation,
            trader.common.tag.Tag tag) {
        m_fixVersion = fixVersion;
        m_stringrepresentation = stringRepresentation;
        m_tag = tag;
    }

    public char fixVersion() {
        return m_fixVersion;
    }

    public String stringRepresentation() {
        return m_stringrepresentation;
    }

    public trader.common.tag.Tag tag() {
        return m_tag;
    }

    /**
     * Exact, case-sensitive match on the string representation; unknown names and null give null,
     * since String.equals(null) is false.
     */
    public static AllocationMethods$AllocationMethod getByFullName(String fullName) {
        for (final AllocationMethods$AllocationMethod item : values()) {
            if (item.m_stringrepresentation.equals(fullName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Codes are shared, so the first constant in declaration order wins: "P" yields PCT_CHANGE,
     * never PCT_ROLL, and "E" yields EQUAL_QUANTITY_NEW. Any other string, such as "PC", gives
     * null.
     */
    public static AllocationMethods$AllocationMethod getByFix(String fix) {
        return Arrays.stream(values()).filter(el -> StringUtils.areEqual(fix,new Character(el.fixVersion()).toString())).findFirst().orElse(null);
    }

    public static AllocationMethods$AllocationMethod EqualQuantity() {
        return AllocationBoxFiller.isPctEnabled() ? EQUAL_QUANTITY_NEW : EQUAL_QUANTITY_ORG;
    }
}
