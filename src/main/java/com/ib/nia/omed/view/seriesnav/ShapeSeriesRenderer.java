package com.ib.nia.omed.view.seriesnav;

import com.ib.nia.omed.view.volcurve.ShapeFactory;
import com.ib.nia.omed.view.volcurve.ShapeFactory.ShapeType;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Draws the points of a series with one kind of shape, optionally joined by lines.
 */
class ShapeSeriesRenderer extends XYLineAndShapeRenderer {

	private final ShapeType shapeType;

	/**
	 * @param shapeType the shape of the points
	 * @param tooltip the tooltips of the points
	 * @param lines whether the points are joined by lines
	 * @param shapes whether the points are drawn
	 */
	ShapeSeriesRenderer(ShapeType shapeType, XYToolTipGenerator tooltip, boolean lines, boolean shapes) {
		super(lines, shapes);
		this.shapeType = shapeType;
		setBaseShape(ShapeFactory.create(shapeType));
		setAutoPopulateSeriesShape(false);
		setBaseToolTipGenerator(tooltip);
	}

	public ShapeType getShapeType() {
		return shapeType;
	}
}
