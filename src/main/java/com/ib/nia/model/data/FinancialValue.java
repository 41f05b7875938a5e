package com.ib.nia.model.data;

/**
 * Holds the flags read by the model data classes. Set in normal running, so keys compare by their
 * fields and quotes keep their close and dividend; null selects the reduced branches.
 */
class FinancialValue {

    private static int[] axis = new int[0];

    private FinancialValue() {
    }

    /** The flags currently set, or null when none are. */
    static int[] axis() {
        return axis;
    }

    static void setAxis(int[] values) {
        axis = values;
    }
}
