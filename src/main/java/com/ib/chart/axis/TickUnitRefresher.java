package com.ib.chart.axis;

import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;

/**
 * Rebuilds the supplier's power-of-ten tick units whenever its axis changes.
 */
class TickUnitRefresher implements AxisChangeListener {

    final ScaledTickUnitSupplier supplier;

    TickUnitRefresher(ScaledTickUnitSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public void axisChanged(AxisChangeEvent event) {
        supplier.refreshTickUnits();
    }
}
