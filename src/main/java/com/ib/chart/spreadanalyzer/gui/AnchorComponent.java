package com.ib.chart.spreadanalyzer.gui;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.ui.RectangleEdge;

/**
 * Number axis of an analyzer chart anchored in a component: its tick labels take the font of the
 * component's font type, and no ticks are built while the component is not showing.
 */
public abstract class AnchorComponent extends NumberAxis {

  private static final long serialVersionUID = 1L;

  private final transient Component anchor;

  protected AnchorComponent(Component anchor) {
    this.anchor = anchor;
  }

  /** The font type the tick labels follow. */
  protected abstract FontType fontType();

  @Override
  public Font getTickLabelFont() {
    FontType type = anchor == null ? null : fontType();
    return type == null ? super.getTickLabelFont() : type.getFont();
  }

  @Override
  @SuppressWarnings("rawtypes")
  public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
    if (anchor != null && !anchor.isShowing()) {
      return new ArrayList<>();
    }
    return super.refreshTicks(g2, state, dataArea, edge);
  }
}
