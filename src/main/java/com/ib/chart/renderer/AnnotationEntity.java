package com.ib.chart.renderer;

import java.awt.Shape;

import org.jfree.chart.entity.XYAnnotationEntity;

/**
 * The hotspot of a series label annotation in a chart's entity collection; it carries the label's
 * tooltip and URL so mouse lookups on the chart find the label.
 */
class AnnotationEntity extends XYAnnotationEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * @param hotspot       the area the label covers
	 * @param rendererIndex index of the renderer that drew the label
	 * @param toolTipText   tooltip of the label, may be null
	 * @param urlText       URL for HTML image maps, may be null
	 */
	AnnotationEntity(Shape hotspot, int rendererIndex, String toolTipText, String urlText) {
		super(hotspot, rendererIndex, toolTipText, urlText);
	}
}
