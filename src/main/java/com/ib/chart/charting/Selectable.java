package com.ib.chart.charting;

/**
 * A chart annotation the user may select with the mouse and, when allowed, drag.
 */
public interface Selectable {
    boolean isSelectable();

    boolean isDraggable();
}
