package jtable.basic;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

/** Paints a border around a run of cells of a table, such as the selected ones. */
public interface BorderPainter
{
  /** Whether the left edge of the run is drawn. */
  void setShowLeft(boolean showLeft);

  void setShowRight(boolean showRight);

  void paintBorder(JTable table, Graphics2D g2d, Rectangle rect);
}
