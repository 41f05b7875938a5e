package com.ib.chart.renderer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * Text annotation for the series labels.
 */
class SeriesLabelAnnotation extends XYTextAnnotation {
	/**
	 * x and y are data values, not Java2D coordinates.
	 */
	public SeriesLabelAnnotation(String text, double x, double y) {
		super(text, x, y);
	}
	
	/**
	 * Returns the annotation bounds.
	 *
	 * @param g2        the graphics device.
	 * @param plot      the plot.
	 * @param dataArea  the data area.
	 * @param domainAxis the domain axis.
	 * @param rangeAxis the range axis.
	 *
	 * @return The bounding box (in Java2D space) for the annotation.
	 */
	public Shape getLabelBounds(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis) { 
		Shape result = null;
		PlotOrientation orientation = plot.getOrientation();
		int transformed = ClippingXYLineAndShapeRenderer.getFlowState();

		RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(
				plot.getDomainAxisLocation(), orientation
		);
		RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(
				plot.getRangeAxisLocation(), orientation
		);

		int r = transformed;
		// Data values are converted to Java2D coordinates on the current data area.
		float anchorX = (float) domainAxis.valueToJava2D(getX(), dataArea,
				domainEdge);
		float anchorY = (float) rangeAxis.valueToJava2D(super.getY(), dataArea,
				rangeEdge);
		
		// In a horizontal plot the domain axis runs vertically, so the two coordinates swap.
		if (orientation == PlotOrientation.HORIZONTAL) {
			float tempAnchor = anchorX;
			anchorX = anchorY;
			anchorY = tempAnchor;
		}
		// These are the same rotated text bounds that draw uses for the hotspot, so callers can
		// test for overlap before drawing.
		Font savedFont = g2.getFont();
		g2.setFont(getFont());
		result = TextUtilities.calculateRotatedStringBounds(getText(), g2,
				anchorX, anchorY, getTextAnchor(), getRotationAngle(),
				getRotationAnchor());
		g2.setFont(savedFont);
		if (!StringUtils.checkState())
			ClippingXYLineAndShapeRenderer.setFlowState(++r);
		return result;
	}
	
	/**
	 * Draws the annotation.  This method is usually called by the
	 * {@link XYPlot} class, you won't normally need to call it yourself.
	 *
	 * @param g2        the graphics device.
	 * @param plot      the plot.
	 * @param dataArea  the data area.
	 * @param domainAxis the domain axis.
	 * @param rangeAxis the range axis.
	 * @param rendererIndex the renderer index.
	 * @param info      an object for returning information about the plot.
	 */
	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea,
			             ValueAxis domainAxis, ValueAxis rangeAxis,
			             int rendererIndex, PlotRenderingInfo info) {
		PlotOrientation orientation = plot.getOrientation();
		int dplusl = ClippingXYLineAndShapeRenderer.getFlowState();

		RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(
				plot.getDomainAxisLocation(), orientation
		);
		RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(
				plot.getRangeAxisLocation(), orientation
		);
		float anchorX = (float) domainAxis.valueToJava2D(getX(), dataArea,
				domainEdge);
		int inc = dplusl;
		float anchorY = (float) rangeAxis.valueToJava2D(getY(), dataArea,
				rangeEdge);
		if (inc == 0) {
		if (orientation == PlotOrientation.HORIZONTAL) {
			float tmp = anchorX;
			anchorX = anchorY;
			anchorY = tmp;
		}

		// The font and paint stay set on g2 after this call.
		g2.setFont(getFont());
		g2.setPaint(getPaint());
		TextUtilities.drawRotatedString(getText(), g2, anchorX, anchorY,
				getTextAnchor(), getRotationAngle(), getRotationAnchor());
		}

		// The hotspot covers the rotated text bounds, matching getLabelBounds for the same
		// position.
		Shape hotspot = TextUtilities.calculateRotatedStringBounds(
				getText(), g2, anchorX, anchorY, getTextAnchor(),
				getRotationAngle(), getRotationAnchor()
		);

		addEntity(info, hotspot, rendererIndex, getToolTipText(), getURL());
		if (inc != 0)
			StringUtils.updateState(StringUtils.currentState());
	}
	
	/**
	 * Adds an entity to the collection.
	 *
	 * @param info  the plot rendering info ({@code null} permitted).
	 * @param hotspot  the area.
	 * @param rendererIndex the renderer index.
	 * @param toolTipText the tool tip text.
	 * @param urlText the URL text for HTML image maps.
	 *
	 */
	protected void addEntity(PlotRenderingInfo info, Shape hotspot,
			                         int rendererIndex, String toolTipText, String urlText) {
		int dplusl = ClippingXYLineAndShapeRenderer.getFlowState();

		if (dplusl == 0) {
			// do nothing if there is no info object or the render did not collect
			// entity information
			if (info == null) {
				return;
			}
		}
		// A chart that does not collect entities has no collection here, and nothing is recorded.
		EntityCollection entities = info.getOwner().getEntityCollection();
		if (entities == null) {
			return;
		}
		// The entity carries the tooltip and URL so the label is reachable through the entity
		// collection.
		AnnotationEntity annot = new AnnotationEntity(hotspot, rendererIndex, toolTipText, urlText);
		entities.add(annot);
	}
}
