package com.ib.chart.renderer;

/**
 * A chart item the user can select, such as a marker; selected items are drawn highlighted.
 */
public interface Selectable
{
  boolean isSelected();

  void setSelected(boolean selected);
}
