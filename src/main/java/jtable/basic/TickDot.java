package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Decoration drawn on a cell after its value: the small up or down tick dot of price cells,
 * or any styling a column adds. Each hook hands on to the next, so a styler overrides the one
 * it cares about.
 */
public interface TickDot
{
  /** Client property a renderer reads to decide whether to draw the dot. */
  String TICK_DOT_KEY = "jtable.tickDot";

  /** Draws no dot and clears one left by an earlier cell. */
  TickDot NONE = new TickDot()
  {
    @Override
    public void paintCell(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
    {
      if (cell instanceof JComponent)
      {
        ((JComponent) cell).putClientProperty(TICK_DOT_KEY, null);
      }
    }
  };

  /** Asks the renderer to draw the dot, except in selected cells. */
  TickDot DEFAULT = new TickDot()
  {
    @Override
    public void paintCell(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
    {
      if (cell instanceof JComponent)
      {
        ((JComponent) cell).putClientProperty(TICK_DOT_KEY, selected ? null : Boolean.TRUE);
      }
    }
  };

  default void render(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
  {
    style(context, row, cell, column, selected);
  }

  default void style(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
  {
    prepareRenderer(context, row, cell, column, selected);
  }

  default void prepareRenderer(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
  {
    paintCell(context, row, cell, column, selected);
  }

  /** Paints the decoration; a styler that works in an earlier hook leaves this as is. */
  default void paintCell(CellContext<?> context, Object row, Component cell, IColumn<?, ?> column, boolean selected)
  {
  }

  default String getTooltip(CellContext<?> context, Object row, MouseEvent e, IColumn<?, ?> column)
  {
    return getToolTip(context, row, e, column);
  }

  /** Tooltip over the decoration; null when it has none. */
  default String getToolTip(CellContext<?> context, Object row, MouseEvent e, IColumn<?, ?> column)
  {
    return null;
  }
}
