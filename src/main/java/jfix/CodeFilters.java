package jfix;

import jutils.StringFilter;

/**
 * Classifies account codes by their prefix letters. A leading "D" marks the demo form of a
 * code and is accepted wherever the plain prefix is.
 */
final class CodeFilters {

    /** Group member codes ("FG...") */
    static final StringFilter memberFilter = new FgPrefixFilter();
    /** Linked broker group codes ("IG...") */
    static final StringFilter linkFilter = new IgPrefixFilter();
    /** Internal codes ("UL...") */
    static final StringFilter internalFilter = new UlPrefixFilter();
    /** Held codes ("US...") */
    static final StringFilter holdFilter = new UsPrefixFilter();

    private static final StringFilter advisorFilter = new FPrefixFilter();
    private static final StringFilter brokerFilter = new IPrefixFilter();
    private static final StringFilter legacyFilter = new APrefixFilter();
    private static final StringFilter bundleFilter = new EdgeAFilter();

    private CodeFilters() {
    }

    private static boolean isBlank(String code) {
        return code == null || code.isEmpty();
    }

    /** Master codes: advisors ("F...") and brokers ("I...") that are not group codes. */
    static boolean isPrimaryCode(String code) {
        return !isBlank(code) && (advisorFilter.accept(code) || brokerFilter.accept(code))
                && !memberFilter.accept(code) && !linkFilter.accept(code);
    }

    /** Client codes ("U...") that are neither internal nor held. */
    static boolean isSecondaryCode(String code) {
        return !isBlank(code) && (code.startsWith("U") || code.startsWith("DU"))
                && !internalFilter.accept(code) && !holdFilter.accept(code);
    }

    /** Letters followed by digits only, such as "U1234567". */
    static boolean isBasicCode(String code) {
        return !isBlank(code) && code.matches("[A-Z]+[0-9]+");
    }

    static boolean isLegacyCode(String code) {
        return !isBlank(code) && legacyFilter.accept(code);
    }

    static boolean isBundleCode(String code) {
        return !isBlank(code) && bundleFilter.accept(code) && !legacyFilter.accept(code);
    }

    static boolean isNormalCode(String code) {
        return !isBlank(code) && !isLegacyCode(code) && !isBundleCode(code);
    }
}
