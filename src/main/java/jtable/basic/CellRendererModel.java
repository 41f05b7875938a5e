package jtable.basic;

import java.awt.Component;
import javax.swing.JTable;

/**
 * A table model that draws its cells into the renderer components of its table.
 */
public interface CellRendererModel
{
  /** Lets the model fill the renderer for the cell at the view row and model column. */
  void applyRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean focused);
}
