package com.ib.chart.charting.annotations;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * An annotation that tells where each of its parts is drawn, for hit tests and layout.
 */
public interface ElementBoundsProvider {

    /** The area the part takes when drawn with these arguments, or null when it has none. */
    Rectangle2D getElementBounds(XAxisArrowAnnotation.AnnotationElement element, Graphics2D g2, XYPlot plot,
            Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex,
            PlotRenderingInfo info);
}
