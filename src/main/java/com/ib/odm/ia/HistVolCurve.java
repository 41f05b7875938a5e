package com.ib.odm.ia;

import java.util.Locale;

/**
 * Historical volatility curves of a contract, stored per day and per source.
 */
public final class HistVolCurve {

    /** Where a historical curve comes from; its code is the constant's name. */
    public enum Source {
        UNDEFINED,
        /** Implied from the midpoint prices. */
        MPIV,
        /** The volatility ticker's curve. */
        VOLTICKER,
        /** The curve the margin calculation uses. */
        MARGIN;

        /** The source with the code, ignoring case; UNDEFINED for an unknown or missing code. */
        public static Source valueOfCode(String code) {
            if (code != null) {
                String c = code.trim().toUpperCase(Locale.ROOT);
                for (Source s : values()) {
                    if (s.name().equals(c)) {
                        return s;
                    }
                }
            }
            return UNDEFINED;
        }

        /** The code the source is stored under. */
        public String toStringCode() {
            return name();
        }
    }

    private HistVolCurve() {
    }
}
