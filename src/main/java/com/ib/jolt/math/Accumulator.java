package com.ib.jolt.math;

/**
 * A running sum that lambdas can add to (a local variable cannot be changed from a lambda).
 * Not thread safe; use one per thread.
 */
public final class Accumulator {

    private Accumulator() {
    }

    /** A sum of doubles starting at the value. */
    public static Double doubles(double start) {
        return new Double(start);
    }

    /** A running sum of doubles. */
    public static final class Double {
        private double sum;

        Double(double start) {
            this.sum = start;
        }

        /** Adds the value to the sum. */
        public void add(double value) {
            sum += value;
        }

        /** The sum so far. */
        public double get() {
            return sum;
        }

        @Override
        public String toString() {
            return java.lang.Double.toString(sum);
        }
    }
}
