package com.ib.chart.renderer;

import java.awt.Shape;

import org.jfree.chart.entity.XYAnnotationEntity;

/**
 * The entity of an annotation whose label must not overlap the labels of other such annotations.
 * {@link EntityCollectionWithNonCollidingItems} keeps these entities apart so their labels can be
 * laid out against each other.
 */
public class ChartEntity2 extends XYAnnotationEntity {

	private static final long serialVersionUID = 1L;

	public ChartEntity2(Shape hotspot, int rendererIndex, String toolTipText, String urlText) {
		super(hotspot, rendererIndex, toolTipText, urlText);
	}
}
