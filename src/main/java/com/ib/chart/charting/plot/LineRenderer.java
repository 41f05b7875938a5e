package com.ib.chart.charting.plot;

import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Renderer of a chart's baseline dataset: lines and shapes as asked, with the value of each item
 * written beside it.
 */
class LineRenderer extends XYLineAndShapeRenderer {

    private static final long serialVersionUID = 1L;

    LineRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
        setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
        setBaseItemLabelsVisible(true, false);
    }
}
