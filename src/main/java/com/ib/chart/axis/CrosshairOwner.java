package com.ib.chart.axis;

import java.util.function.Supplier;

/**
 * An axis that keeps the crosshair position on its own scale.
 */
public interface CrosshairOwner {
    /** @return the source of the current crosshair value, which gives null while there is none */
    Supplier<?> crosshair();
}
