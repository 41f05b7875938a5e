package com.ib.chart.charting.axis;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/**
 * Draws the tick labels of a {@link RenderedLabelAxis} axis, the same way as
 * {@link AxisTickRenderer} does for a labeled axis.
 */
public class PortfolioObserver extends AxisTickRenderer
{
    private final RenderedLabelAxis selector;

    /** The axis must be a value axis. */
    public PortfolioObserver(RenderedLabelAxis axis, AxisListener listener)
    {
        super((ValueAxis) axis, null, listener);
        this.selector = axis;
    }

    @Override
    protected NumberFormat labelFormat()
    {
        return selector.effectiveFormat();
    }

    @Override
    protected float[] anchorOf(ValueTick tick, double cursor, Rectangle2D area, RectangleEdge edge)
    {
        return selector.calculateAnchorPoint(tick, cursor, area, edge);
    }
}
