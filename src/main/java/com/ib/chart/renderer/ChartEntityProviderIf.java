package com.ib.chart.renderer;

import java.awt.geom.Rectangle2D;

import org.jfree.chart.entity.ChartEntity;

/**
 * Something drawn on a chart, such as a marker, that makes its own entity for tooltips and
 * mouse clicks over the area it covers.
 */
public interface ChartEntityProviderIf {
  ChartEntity createEntity(Rectangle2D entityArea);
}
