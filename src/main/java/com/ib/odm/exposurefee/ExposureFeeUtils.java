package com.ib.odm.exposurefee;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the exposure fees of a what-if request into per sector changes. The report of such a
 * request holds two portfolios: the current one under the account id and the what-if one under
 * the account id followed by {@link #WHAT_IF_SUFFIX}.
 */
public final class ExposureFeeUtils {

    /** Marks an amount that could not be computed. */
    public static final Double INVALID_VALUE = Double.valueOf(Double.NaN);

    /** Ends the key of the what-if portfolio in a what-if report. */
    public static final String WHAT_IF_SUFFIX = ".whatif";

    private ExposureFeeUtils() {
    }

    /** The fee of a sector before and after the order, and the difference. */
    public static final class ChangeBean {

        private final Double original;
        private final Double updated;

        public ChangeBean(Double original, Double updated) {
            this.original = original == null ? INVALID_VALUE : original;
            this.updated = updated == null ? INVALID_VALUE : updated;
        }

        /** The fee with the current portfolio. */
        public Double original() {
            return original;
        }

        /** The fee with the order added. */
        public Double updated() {
            return updated;
        }

        /** updated - original; INVALID_VALUE when either is. */
        public Double change() {
            if (INVALID_VALUE.equals(original) || INVALID_VALUE.equals(updated)) {
                return INVALID_VALUE;
            }
            return Double.valueOf(updated.doubleValue() - original.doubleValue());
        }

        @Override
        public String toString() {
            return original + " -> " + updated;
        }
    }

    /**
     * The change of each sector between the current and the what-if portfolio of a what-if
     * report, given as portfolio key to sector to fee. A sector missing from one of the two
     * portfolios counts 0 there; when a whole portfolio is missing its side is INVALID_VALUE.
     */
    public static Map<String, ChangeBean> getExposureFeeChanges(Map<String, Map<String, Double>> feesByPortfolio) {
        Map<String, Double> current = null;
        Map<String, Double> whatIf = null;
        if (feesByPortfolio != null) {
            for (Map.Entry<String, Map<String, Double>> e : feesByPortfolio.entrySet()) {
                if (e.getKey() != null && e.getKey().endsWith(WHAT_IF_SUFFIX)) {
                    whatIf = e.getValue();
                } else {
                    current = e.getValue();
                }
            }
        }
        Map<String, ChangeBean> changes = new LinkedHashMap<>();
        if (current != null) {
            for (String sector : current.keySet()) {
                changes.put(sector, null);
            }
        }
        if (whatIf != null) {
            for (String sector : whatIf.keySet()) {
                changes.put(sector, null);
            }
        }
        for (Map.Entry<String, ChangeBean> e : changes.entrySet()) {
            e.setValue(new ChangeBean(feeOf(current, e.getKey()), feeOf(whatIf, e.getKey())));
        }
        return changes;
    }

    private static Double feeOf(Map<String, Double> fees, String sector) {
        if (fees == null) {
            return INVALID_VALUE;
        }
        Double fee = fees.get(sector);
        return fee == null ? Double.valueOf(0) : fee;
    }
}
