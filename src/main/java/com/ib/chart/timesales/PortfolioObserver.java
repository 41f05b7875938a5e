package com.ib.chart.timesales;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache of rows that are added to the model's table when the cache is applied: rows the model
 * already holds are updated, the others added.
 */
class PortfolioObserver extends ClearingHandler {

    private final boolean unique;
    private final List<Row> rows = new ArrayList<Row>();

    /**
     * @param unique whether a row held already is not stored again
     */
    PortfolioObserver(boolean unique) {
        this.unique = unique;
    }

    /**
     * Stores a row.
     *
     * @param replaced a row of the cache the new one takes the place of; null for none
     */
    synchronized void onRow(ControlFlags model, Row row, Row replaced) {
        if (replaced != null) {
            int index = rows.indexOf(replaced);
            if (index >= 0) {
                rows.set(index, row);
                return;
            }
        }
        if (unique && rows.contains(row)) {
            return;
        }
        rows.add(row);
    }

    @Override
    synchronized void apply(ControlFlags model, boolean notify) {
        for (Row row : rows) {
            if (model.indexOfRow(row) >= 0) {
                if (updatesHeldRows()) {
                    model.updateRow(row, notify);
                }
            }
            else {
                model.addRow(row, notify);
            }
            setRow(row);
        }
    }

    /** Whether applying the cache updates the rows the model holds already. */
    protected boolean updatesHeldRows() {
        return true;
    }

    synchronized void clear() {
        rows.clear();
    }

    synchronized int size() {
        return rows.size();
    }
}
