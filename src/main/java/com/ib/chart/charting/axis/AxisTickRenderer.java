package com.ib.chart.charting.axis;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import jclient.Contract2;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * Draws the tick labels of a {@link LabeledAxis}. A label takes the axis's label format; without
 * one, a price of the listener's contract is formatted by the contract's market rules, and a plain
 * number keeps the text the axis gave its tick.
 */
public class AxisTickRenderer
{
    private final ValueAxis axis;
    private final LabeledAxis labeledAxis;
    private final AxisListener listener;

    /** The axis must be a value axis. */
    public AxisTickRenderer(LabeledAxis axis, AxisListener listener)
    {
        this((ValueAxis) axis, axis, listener);
    }

    AxisTickRenderer(ValueAxis axis, LabeledAxis labeledAxis, AxisListener listener)
    {
        this.axis = axis;
        this.labeledAxis = labeledAxis;
        this.listener = listener;
    }

    /** The format the labels are drawn with; null keeps the tick texts. */
    protected NumberFormat labelFormat()
    {
        return labeledAxis.getLabelFormat();
    }

    /** Where the label of the tick is anchored. */
    protected float[] anchorOf(ValueTick tick, double cursor, Rectangle2D area, RectangleEdge edge)
    {
        return labeledAxis.calculateAnchorPoint(tick, cursor, area, edge);
    }

    /** Draws the labels of the axis's current ticks at the cursor along the edge. */
    public void draw(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge)
    {
        if (!axis.isTickLabelsVisible())
        {
            return;
        }
        List<?> ticks = axis.refreshTicks(g2, new AxisState(cursor), plotArea, edge);
        NumberFormat format = labelFormat();
        Contract2 contract = listener == null ? null : listener.getContract();
        g2.setFont(axis.getTickLabelFont());
        g2.setPaint(axis.getTickLabelPaint());
        for (Object o : ticks)
        {
            ValueTick tick = (ValueTick) o;
            String text = labelOf(tick, format, contract);
            // Ticks without text, such as minor ticks, get no label.
            if (text == null || text.isEmpty())
            {
                continue;
            }
            float[] anchor = anchorOf(tick, cursor, plotArea, edge);
            TextUtilities.drawRotatedString(text, g2, anchor[0], anchor[1], tick.getTextAnchor(),
                    tick.getAngle(), tick.getRotationAnchor());
        }
    }

    private static String labelOf(ValueTick tick, NumberFormat format, Contract2 contract)
    {
        if (tick.getText() == null || tick.getText().isEmpty())
        {
            return null;
        }
        if (format != null)
        {
            return format.format(tick.getValue());
        }
        if (contract != null && !Contract2.isInvalid(contract) && contract.getMarketRules() != null)
        {
            return contract.getMarketRules().formatPrice(tick.getValue(), contract);
        }
        return tick.getText();
    }
}
