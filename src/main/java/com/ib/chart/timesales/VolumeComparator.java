/*
 * Scores a row 1 when its size meets the model's signed threshold and 3 otherwise; r2 is ignored.
 */
package com.ib.chart.timesales;

import jutils.Quantity;

/**
 * Checks the row's size against the model's signed threshold
 */
class VolumeComparator implements RowComparator {

    final TimeSalesModel model;

    VolumeComparator(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    public int compare(Row r1, Row r2) {
        Quantity s1 = r1.getSize();
        // A positive threshold requires a size of at least that value. Zero or a negative one,
        // e.g. -5, requires a size of at most 5.
        if (model.columnIndex > 0) {
            if (s1.isAtLeast(model.columnIndex)) {
                return 1;
            }
        }
        else if (s1.isAtMost(-model.columnIndex)) {
            return 1;
        }
        return 3;
    }
}
