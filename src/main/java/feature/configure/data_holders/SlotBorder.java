/*
 * Border for grid cells that reads each cell's row and column through SizeProvider and thickens
 * edges around two marked cells, a shadow cell and a highlight cell. In the shadow cell's column
 * up to its row, and in its row up to its column, edges are three pixels thick in the shadow
 * colour; the highlight cell gets the same treatment in gray. getBorderInsets widens the insets of
 * the shadow cell and of some cells on its row and column.
 */
package feature.configure.data_holders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

final class SlotBorder implements Border {

      /**
       * Shared Insets objects that are returned by reference on every call, so a caller that
       * changes one changes it for all cells.
       */
      private final Insets plainInsets = new Insets(1, 1, 1, 1);
      private final Insets rightInsets = new Insets(1, 1, 1, 2);
      private final Insets bottomInsets = new Insets(1, 1, 2, 1);
      private final Insets cornerInsets = new Insets(1, 1, 2, 2);
      /**
       * The shadow and highlight rows and columns are all 0 until setShadow or setHighlight is
       * called.
       */
      private int shadowRow;
      private int shadowColumn;
      private int highlightColumn;
      private int highlightRow;
      /**
       * Stays null until setShadow is called.
       */
      private Color shadowColor;


      public void setShadow(int row, int column, Color color) {
         this.shadowRow = row;
         this.shadowColumn = column;
         this.shadowColor = color;
      }

      /**
       * Takes no colour: highlight edges are always drawn in gray.
       */
      public void setHighlight(int row, int column) {
         this.highlightRow = row;
         this.highlightColumn = column;
      }

      public SlotBorder() {}

      @Override
      public Insets getBorderInsets(Component component) {
         int[] flags = RssSourcesPanel.getFlags();
         // The component must implement SizeProvider; any other component makes this cast throw
         // ClassCastException.
         SizeProvider cell = (SizeProvider)component;
         int value = cell.getRow();
         int limit = this.shadowRow;
         // When getFlags() returns null, the shadow cell itself gets cornerInsets, cells to its
         // left on its row get rightInsets, cells above it in its column get bottomInsets and all
         // others get plainInsets; with the shadow at row 2, column 3, cell (2,1) gets
         // rightInsets, (0,3) bottomInsets and (4,3) plainInsets.
         if(flags == null) {
            if(value == limit) {
               value = cell.getColumn();
               limit = this.shadowColumn;
               if(flags == null) {
                  if(value == limit) {
                     return this.cornerInsets;
                  }

                  value = cell.getRow();
                  limit = this.shadowRow;
               }
            } else {
               value = cell.getRow();
               limit = this.shadowRow;
            }
         }

         if(flags == null) {
            if(value == limit) {
               value = cell.getColumn();
               limit = this.shadowColumn;
               if(flags == null) {
                  if(value < limit) {
                     return this.rightInsets;
                  }

                  value = cell.getColumn();
                  limit = this.shadowColumn;
               }
            } else {
               value = cell.getColumn();
               limit = this.shadowColumn;
            }
         }

         if(flags == null) {
            if(value != limit) {
               return this.plainInsets;
            }

            value = cell.getRow();
            limit = this.shadowRow;
         }

         if(value < limit) {
            return this.bottomInsets;
         }

         return this.plainInsets;
      }

      @Override
      public boolean isBorderOpaque() {
         return true;
      }

      @Override
      public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
         SizeProvider cell = (SizeProvider)component;
         int[] flags = RssSourcesPanel.getFlags();
         Graphics2D g2 = (Graphics2D)graphics;
         g2.setColor(Color.GRAY);
         // drawRect includes both end coordinates, so the outline covers width + 1 by height + 1
         // pixels, and its right and bottom sides lie at x + width and y + height, where the thick
         // edges below also start.
         g2.drawRect(x, y, width, height);
         int value = cell.getColumn();
         int limit = this.shadowColumn;
         // thick right edge in the shadow colour
         if(flags == null) {
            // Applies to a cell in the shadow column at or above the shadow row, for example rows
            // 0 to 2 when shadowRow is 2; it gets lines at x + width, x + width - 1 and x + width
            // - 2.
            if(value == limit) {
               value = cell.getRow();
               limit = this.shadowRow;
               if(flags == null) {
                  if(value <= limit) {
                     graphics.setColor(this.shadowColor);
                     graphics.drawLine(x + width, y, x + width, y + height);
                     graphics.drawLine(x + width - 1, y, x + width - 1, y + height);
                     graphics.drawLine(x + width - 2, y, x + width - 2, y + height);
                  }

                  value = cell.getRow();
                  limit = this.shadowRow;
               }
            } else {
               value = cell.getRow();
               limit = this.shadowRow;
            }
         }

         // thick bottom edge in the shadow colour
         if(flags == null) {
            // The bottom edge follows the same rule along the shadow row, for columns up to and
            // including the shadow column.
            if(value == limit) {
               value = cell.getColumn();
               limit = this.shadowColumn;
               if(flags == null) {
                  if(value <= limit) {
                     graphics.setColor(this.shadowColor);
                     graphics.drawLine(x, y + height, x + width, y + height);
                     graphics.drawLine(x, y + height - 1, x + width, y + height - 1);
                     graphics.drawLine(x, y + height - 2, x + width, y + height - 2);
                  }

                  value = cell.getColumn();
                  limit = this.highlightColumn;
               }
            } else {
               value = cell.getColumn();
               limit = this.highlightColumn;
            }
         }

         // thick right edge in gray
         if(flags == null) {
            // Highlight edges are painted after the shadow edges, so a cell matched by both ends
            // up with gray edges.
            if(value == limit) {
               value = cell.getRow();
               limit = this.highlightRow;
               if(flags == null) {
                  if(value <= limit) {
                     graphics.setColor(Color.GRAY);
                     graphics.drawLine(x + width, y, x + width, y + height);
                     graphics.drawLine(x + width - 1, y, x + width - 1, y + height);
                     graphics.drawLine(x + width - 2, y, x + width - 2, y + height);
                  }

                  value = cell.getRow();
                  limit = this.highlightRow;
               }
            } else {
               value = cell.getRow();
               limit = this.highlightRow;
            }
         }

         // thick bottom edge in gray
         if(flags == null) {
            // A cell outside the highlight row returns here without a gray bottom edge.
            if(value != limit) {
               return;
            }

            value = cell.getColumn();
            limit = this.highlightColumn;
         }

         if(value <= limit) {
            graphics.setColor(Color.GRAY);
            graphics.drawLine(x, y + height, x + width, y + height);
            graphics.drawLine(x, y + height - 1, x + width, y + height - 1);
            graphics.drawLine(x, y + height - 2, x + width, y + height - 2);
         }
      }
   }
