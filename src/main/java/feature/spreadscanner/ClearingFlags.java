package feature.spreadscanner;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JTable;

import jtable.basic.SelectionRenderer;

/**
 * Draws the selected row of a spread scanner table as an outline of the given width, set the given
 * number of pixels inside the cells, in the table's selection colour. A hidden side is left open.
 */
class ClearingFlags implements SelectionRenderer {
   private final int lineWidth;
   private final int inset;
   private boolean showLeft = true;
   private boolean showRight = true;

   ClearingFlags(int lineWidth, int inset) {
      this.lineWidth = Math.max(1, lineWidth);
      this.inset = Math.max(0, inset);
   }

   @Override
   public void setShowLeft(boolean showLeft) {
      this.showLeft = showLeft;
   }

   @Override
   public void setShowRight(boolean showRight) {
      this.showRight = showRight;
   }

   @Override
   public void paintBorder(JTable table, Graphics2D g2d, Rectangle rect) {
      int half = lineWidth / 2;
      int left = rect.x + inset + half;
      int right = rect.x + rect.width - inset - half - 1;
      int top = rect.y + inset + half;
      int bottom = rect.y + rect.height - inset - half - 1;
      if (right < left || bottom < top) {
         return;
      }
      Stroke stroke = g2d.getStroke();
      g2d.setColor(getSelectionColor(table));
      g2d.setStroke(new BasicStroke(lineWidth));
      g2d.drawLine(left, top, right, top);
      g2d.drawLine(left, bottom, right, bottom);
      if (showLeft) {
         g2d.drawLine(left, top, left, bottom);
      }
      if (showRight) {
         g2d.drawLine(right, top, right, bottom);
      }
      g2d.setStroke(stroke);
   }
}
