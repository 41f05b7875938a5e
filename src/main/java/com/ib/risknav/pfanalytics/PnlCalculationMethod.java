package com.ib.risknav.pfanalytics;

import java.util.Objects;

/**
 * The P&L calculation method a portfolio analytics response was computed with, as named by the
 * server in the portfolio's {@code pnlcalc} attribute. The name is kept as sent (trimmed and
 * upper-cased) so that methods the client does not know still round-trip.
 */
public final class PnlCalculationMethod {

    private final String code;

    private PnlCalculationMethod(String code) {
        this.code = code;
    }

    /** The method named by {@code text}, or null when the text is null or blank (no method given). */
    public static PnlCalculationMethod parse(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.isEmpty()) {
            return null;
        }
        return new PnlCalculationMethod(t.toUpperCase(java.util.Locale.ROOT));
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PnlCalculationMethod && code.equals(((PnlCalculationMethod) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return code;
    }
}
