package jalrorio;

import jfix.ColumnFilter;

/** What the combo support knows about security types. */
public final class ComboSupport {

    private ComboSupport() {
    }

    /**
     * A type that trades as a spread of other contracts: any combination, and the exchange for
     * physical, which pairs a future with its cash leg.
     */
    public static boolean isSpreadType(ColumnFilter secType) {
        return secType != null && (secType.isCombo() || secType == ColumnFilter.EFP);
    }
}
