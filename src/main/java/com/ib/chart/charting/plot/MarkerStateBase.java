/*
 * Holds the display state shared by markers: hover and highlight flags, an index, the last drawn
 * bounds and two colours. selectColor reads the flag fields directly, so subclasses that override
 * isHovered or isHighlighted do not change which colour it returns.
 */
package com.ib.chart.charting.plot;

import java.awt.geom.Rectangle2D;

import cybezo.settings.AdjustableChartColor;

abstract class MarkerStateBase {
    private final AdjustableChartColor primaryColor;
    private final AdjustableChartColor secondaryColor;

    private boolean hovered;
    private boolean highlighted;
    private int index;

    /**
     * Transient, so the bounds are not kept when the object is serialized.
     */
    private transient Rectangle2D bounds;

    public boolean isHovered() {
        return this.hovered;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public int getIndex() {
        return this.index;
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    MarkerStateBase(AdjustableChartColor primaryColor, AdjustableChartColor secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    /**
     * Returns the secondary colour when the marker is hovered or highlighted, or when there are no
     * control flags, and the primary colour otherwise.
     */
    public AdjustableChartColor selectColor() {
        String[] logs = ControlFlags.get();
        if (logs == null || this.hovered || this.highlighted) {
            return this.secondaryColor;
        }

        return this.primaryColor;
    }
}
