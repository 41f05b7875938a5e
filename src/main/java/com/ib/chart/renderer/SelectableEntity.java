package com.ib.chart.renderer;

import java.awt.Shape;

import org.jfree.chart.entity.ChartEntity;

/**
 * The entity of a selectable chart item, so a click on its area can find the item and select it.
 */
public class SelectableEntity extends ChartEntity
{
  private final transient Selectable selectable;

  public SelectableEntity(Selectable selectable, Shape area, String toolTipText)
  {
    super(area, toolTipText);
    this.selectable = selectable;
  }

  /** The item this entity stands for. */
  public Selectable getSelectable()
  {
    return selectable;
  }
}
