package syvivio;

import jfix.ColumnFilter;

/**
 * Questions about kinds of instruments.
 */
public final class SecTypes {

    private SecTypes() {
    }

    /** Whether algo orders can be placed for the kind; false for none. */
    public static boolean isAlgoSupported(ColumnFilter secType) {
        return secType != null && secType.isAlgoSupported();
    }
}
