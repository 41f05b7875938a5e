/*
 * Renders a transparent image of dashed lines at the column and row positions of the desktop's
 * grid. The image is cached until the grid is marked dirty. getImage re-renders only when
 * canRender finds a grid with column and row arrays, and either no cached image or a dirty grid;
 * it then clears the dirty flag. Otherwise it returns the cached image, which is null before the
 * first successful render or after clearCache. The image is taller than the bounds by bounds.y and
 * rows are shifted by bounds.y, so it is meant to be drawn at y = -bounds.y.
 */
package feature.desktop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import jutils.StringUtils;

public class GridBackground implements BackgroundImageSource {
   /**
    * The stroke is 1 pixel wide with square caps (2) and miter joins (0), dashed as 5 pixels on
    * and 5 off, with the pattern starting at phase 0.
    */
   public static final BasicStroke dashStroke = new BasicStroke(1.0F, 2, 0, 10.0F, new float[]{5.0F, 5.0F}, 0.0F);
   private BufferedImage cachedImage;
   private FrameTarget desktop;

   public GridBackground(FrameTarget desktop) {
      this.desktop = desktop;
   }

   @Override
   public BufferedImage getImage(JComponent component, Rectangle bounds) {
      StringUtils[] flags = DockableWindow.getFlags();
      GridBackground background = this;
      if(flags != null) {
         if(background.canRender()) {
            new Rectangle(bounds);
            this.cachedImage = this.renderGrid(component, bounds);
            // Clearing the dirty flag after rendering means later calls reuse this image until the
            // grid changes again.
            this.desktop.getGrid().setDirty(false);
         }

         background = this;
      }

      return background.cachedImage;
   }

   @Override
   public void clearCache() {
      this.cachedImage = null;
      new Rectangle();
   }

   private BufferedImage renderGrid(JComponent component, Rectangle bounds) {
      // Type 3 is TYPE_INT_ARGB, so pixels without a line stay transparent. The height includes
      // the offset above the component; for example, bounds.y = 20 and height 300 give an image
      // 320 high.
      BufferedImage image = new BufferedImage(bounds.width, bounds.y + bounds.height, 3);
      StringUtils[] flags = DockableWindow.getFlags();
      Graphics2D graphics = image.createGraphics();
      graphics.setStroke(dashStroke);
      int value = this.desktop.getGrid().getColumns().length;
      columns: {
         if(flags != null) {
            if(value > 0) {
               // Drawing starts at index 1 and stops before the last index, so the outer edge
               // positions get no line. For example, five columns draw lines only at indices 1, 2
               // and 3, and index 3 is the white one.
               int index = 1;
               do {
                  if(index >= this.desktop.getGrid().getColumns().length - 1) {
                     break;
                  }

                  value = index % 3;
                  if(flags == null) {
                     break columns;
                  }

                  // every third line is drawn white, the rest gray
                  graphics.setColor(value == 0 ? Color.WHITE : Color.GRAY);
                  // Column lines span from bounds.y to bounds.y + bounds.height at the raw column
                  // x, without any bounds.x offset.
                  graphics.draw(new Line2D.Float((float)this.desktop.getGrid().getColumns()[index], (float)bounds.y, (float)this.desktop.getGrid().getColumns()[index], (float)(bounds.y + bounds.height)));
                  ++index;
               } while(flags != null);
            }

            value = this.desktop.getGrid().getRows().length;
         }
      }

      if(flags != null) {
         // An empty row array ends the render after the column lines.
         if(value <= 0) {
            graphics.dispose();
            return image;
         }

         value = 1;
      }

      int row = value;
      while(row < this.desktop.getGrid().getRows().length - 1) {
         if(flags == null) {
            return image;
         }

         graphics.setColor(row % 3 == 0 ? Color.WHITE : Color.GRAY);
         // Row lines run across the full bounds width, with each row position shifted down by
         // bounds.y to match the taller image.
         graphics.draw(new Line2D.Float((float)bounds.x, (float)(this.desktop.getGrid().getRows()[row] + bounds.y), (float)(bounds.x + bounds.width), (float)(this.desktop.getGrid().getRows()[row] + bounds.y)));
         ++row;
         if(flags == null) {
            break;
         }
      }

      graphics.dispose();
      return image;
   }

   /**
    * Returns false when there is no grid, when a cached image exists and the grid isn't dirty, or
    * when either the column or the row array is null.
    */
   private boolean canRender() {
      StringUtils[] flags = DockableWindow.getFlags();
      GridBackground background = this;
      if(flags != null) {
         if(background.desktop.getGrid() == null) {
            return false;
         }

         background = this;
      }

      AccessPredicate grid;
      if(flags != null) {
         if(background.cachedImage != null) {
            grid = this.desktop.getGrid();
            if(flags != null) {
               if(!grid.isDirty()) {
                  return false;
               }

               background = this;
               grid = background.desktop.getGrid();
            }
         } else {
            background = this;
            grid = background.desktop.getGrid();
         }
      } else {
         grid = background.desktop.getGrid();
      }

      int[] lines = grid.getColumns();
      if(flags != null) {
         if(lines == null) {
            return false;
         }

         lines = this.desktop.getGrid().getRows();
      }

      return lines != null;
   }
}
