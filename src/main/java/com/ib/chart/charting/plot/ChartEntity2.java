package com.ib.chart.charting.plot;

import java.awt.Shape;

import org.jfree.chart.entity.ChartEntity;

/**
 * Entity of a plot tool (a button or icon drawn on the plot): its area and tooltip. Entity lookups
 * prefer data items over it.
 */
public class ChartEntity2 extends ChartEntity {

    private static final long serialVersionUID = 1L;

    public ChartEntity2(Shape area, String toolTipText) {
        super(area, toolTipText);
    }
}
