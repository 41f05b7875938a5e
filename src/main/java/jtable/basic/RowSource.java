package jtable.basic;

import java.awt.Color;

/** A model whose rows can be painted with alternating highlight. */
public interface RowSource
{
  /** The colour of a highlighted row over the base colour: a little darker, or lighter on dark themes. */
  default Color highlight(Color base)
  {
    if (base == null)
    {
      return null;
    }
    int step = (base.getRed() + base.getGreen() + base.getBlue()) / 3 < 128 ? 10 : -10;
    return new Color(Math.max(0, Math.min(255, base.getRed() + step)), Math.max(0, Math.min(255, base.getGreen() + step)),
        Math.max(0, Math.min(255, base.getBlue() + step)), base.getAlpha());
  }
}
