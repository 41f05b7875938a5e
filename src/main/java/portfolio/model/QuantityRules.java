package portfolio.model;

import talnozo.Fraction;

/**
 * How transfer quantities are shown.
 */
final class QuantityRules {

    private QuantityRules() {
    }

    /** Amounts shown as fractions rather than through the size formatter. */
    static final class ExerciseRules {

        private ExerciseRules() {
        }

        /** A set amount with a fractional part that has no exact decimal form, e.g. 1/3. */
        static boolean accepts(Fraction amount) {
            if (amount == null || !amount.isFractional()) {
                return false;
            }
            long denominator = Math.abs(amount.getDenominator());
            while (denominator % 2 == 0) {
                denominator /= 2;
            }
            while (denominator % 5 == 0) {
                denominator /= 5;
            }
            return denominator != 1;
        }
    }
}
