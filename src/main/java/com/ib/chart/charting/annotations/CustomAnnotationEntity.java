package com.ib.chart.charting.annotations;

import java.awt.Shape;

import org.jfree.chart.entity.XYAnnotationEntity;

/**
 * The hotspot of an annotation that asks for its own entity type ({@code isCustomEntity}), so
 * lookups in the chart's entity collection can tell it from the plain annotation entities.
 */
class CustomAnnotationEntity extends XYAnnotationEntity {

  private static final long serialVersionUID = 1L;

  /**
   * @param hotspot       the area the annotation covers
   * @param rendererIndex index of the renderer the annotation belongs to
   * @param toolTipText   tooltip of the annotation, may be null
   * @param urlText       URL for HTML image maps, may be null
   */
  CustomAnnotationEntity(Shape hotspot, int rendererIndex, String toolTipText, String urlText) {
    super(hotspot, rendererIndex, toolTipText, urlText);
  }
}
