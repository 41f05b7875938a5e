package feature.evrule;

import ia.BondKind;

/** Which bonds have their costs adjusted by the bond factor service. */
public final class AdjustmentRules {

    private AdjustmentRules() {
    }

    /** Plain bonds, and bonds of unknown kind, keep their cost as traded. */
    public static boolean isExcluded(BondKind kind) {
        return kind == null || kind == BondKind.PLAIN;
    }
}
