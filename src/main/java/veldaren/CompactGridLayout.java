/*
 * Places a container's children in a grid through SpringLayout constraints, with child index row *
 * cols + col as cell (row, col). makeGrid installs a SpringLayout when one is missing, while
 * arrange and makeCompactGrid expect one to be there already. Each column takes the widest width
 * spring of its cells and each row the tallest height spring, laid end to end with the given
 * padding. The container's East and South edges are tied to the totals, so its size follows the
 * grid. Cells past the last child are skipped, which allows a short last row.
 */
package veldaren;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class CompactGridLayout {
   /**
    * Lays out the first rows * cols components of the container as a grid in which each column is as wide
    * as its widest component and each row as tall as its tallest component.
    */
   /**
    * Gives the container a spring layout and lays it out as a compact grid.
    */
   public static void makeGrid(Container container, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
      // An existing SpringLayout is kept, so constraints already set on the children stay in
      // place.
      if (!(container.getLayout() instanceof SpringLayout)) {
         container.setLayout(new SpringLayout());
      }
      makeCompactGrid(container, rows, cols, initialX, initialY, xPad, yPad);
   }

   /** Arranges the container's children as a compact grid; same as makeCompactGrid. */
   public static void arrange(Container container, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
      makeCompactGrid(container, rows, cols, initialX, initialY, xPad, yPad);
   }

   public static void makeCompactGrid(Container container, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
      // The column and row passes below run in full only when getLayoutFlag returns nonzero.
      int layoutFlag = ModernDialog.getLayoutFlag();

      SpringLayout layout;
      // If the layout is not a SpringLayout, an error message goes to standard error and the
      // container is left unchanged.
      try {
         layout = (SpringLayout)container.getLayout();
      } catch (ClassCastException e) {
         System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
         return;
      }

      // x starts at initialX and grows by each column's width plus xPad. For example, column
      // widths 40 and 60 with initialX 5 and xPad 3 put the columns at x 5 and 48, and East ends
      // at 111, trailing pad included.
      Spring xSpring = Spring.constant(initialX);
      int col = 0;
      columns:
      while(true) {
         int columnCursor = col;
         int yStart;
         columnCheck:
         while(true) {
            if (columnCursor < cols) {
               Spring xTentative = Spring.constant(0);
               yStart = 0;
               if (layoutFlag == 0) {
                  break;
               }

               int row = yStart;
               int firstRow;
               while(true) {
                  if (row < rows) {
                     widthCheck: {
                        try {
                           // Empty cells take no part in the width, so a short last row does not
                           // narrow or widen a column.
                           firstRow = hasComponentAt(row, col, container, cols) ? 1 : 0;
                           if (layoutFlag == 0) {
                              break;
                           }

                           if (firstRow == 0) {
                              break widthCheck;
                           }
                        } catch (ClassCastException e) {
                           throw rethrow(e);
                        }

                        // Spring.max keeps the width as a live spring, so the column widens if any
                        // cell's width spring grows later.
                        xTentative = Spring.max(xTentative, getConstraintsAt(row, col, container, cols).getWidth());
                     }

                     ++row;
                     if (layoutFlag != 0) {
                        continue;
                     }
                  }

                  firstRow = 0;
                  break;
               }

               int placeRow = firstRow;
               while(placeRow < rows) {
                  columnCursor = hasComponentAt(placeRow, col, container, cols) ? 1 : 0;
                  if (layoutFlag == 0) {
                     continue columnCheck;
                  }

                  placeWidth: {
                     try {
                        if (layoutFlag != 0) {
                           if (columnCursor == 0) {
                              break placeWidth;
                           }

                           columnCursor = placeRow;
                        }
                     } catch (ClassCastException e) {
                        throw rethrow(e);
                     }

                     // Every present cell in the column gets the same x spring and the same width
                     // spring, so narrower components are stretched to the column width.
                     SpringLayout.Constraints constraints = getConstraintsAt(columnCursor, col, container, cols);
                     constraints.setX(xSpring);
                     constraints.setWidth(xTentative);
                  }

                  ++placeRow;
                  if (layoutFlag == 0) {
                     break;
                  }
               }

               xSpring = Spring.sum(xSpring, Spring.sum(xTentative, Spring.constant(xPad)));
               ++col;
               if (layoutFlag != 0) {
                  continue columns;
               }
            }

            // Rows start at initialY. The row pass mirrors the column pass, using heights, y and
            // yPad, and every present cell in a row shares the row's y and tallest height spring.
            yStart = initialY;
            break;
         }

         Spring ySpring = Spring.constant(yStart);
         int row = 0;
         rowsLoop:
         while(true) {
            int rowCursor = row;
            rowCheck:
            while(rowCursor < rows) {
               Spring heightTentative = Spring.constant(0);
               int scanCol = 0;
               while(true) {
                  int firstCol;
                  heightScan: {
                     if (scanCol < cols) {
                        heightCheck: {
                           try {
                              firstCol = hasComponentAt(row, scanCol, container, cols) ? 1 : 0;
                              if (layoutFlag == 0) {
                                 break heightScan;
                              }

                              if (firstCol == 0) {
                                 break heightCheck;
                              }
                           } catch (ClassCastException e) {
                              throw rethrow(e);
                           }

                           heightTentative = Spring.max(heightTentative, getConstraintsAt(row, scanCol, container, cols).getHeight());
                        }

                        ++scanCol;
                        if (layoutFlag != 0) {
                           continue;
                        }
                     }

                     firstCol = 0;
                  }

                  int placeCol = firstCol;
                  while(placeCol < cols) {
                     rowCursor = hasComponentAt(row, placeCol, container, cols) ? 1 : 0;
                     if (layoutFlag == 0) {
                        continue rowCheck;
                     }

                     placeHeight: {
                        try {
                           if (layoutFlag != 0) {
                              if (rowCursor == 0) {
                                 break placeHeight;
                              }

                              rowCursor = row;
                           }
                        } catch (ClassCastException e) {
                           throw rethrow(e);
                        }

                        SpringLayout.Constraints constraints = getConstraintsAt(rowCursor, placeCol, container, cols);
                        constraints.setY(ySpring);
                        constraints.setHeight(heightTentative);
                     }

                     ++placeCol;
                     if (layoutFlag == 0) {
                        break;
                     }
                  }

                  ySpring = Spring.sum(ySpring, Spring.sum(heightTentative, Spring.constant(yPad)));
                  ++row;
                  if (layoutFlag == 0) {
                     break;
                  }

                  continue rowsLoop;
               }

               break;
            }

            // Tying the container's South and East edges to the running springs makes its size
            // cover the whole grid plus one trailing pad on each axis.
            SpringLayout.Constraints constraints = layout.getConstraints(container);
            constraints.setConstraint("South", ySpring);
            constraints.setConstraint("East", xSpring);
            return;
         }
      }
   }

   private static boolean hasComponentAt(int row, int col, Container container, int cols) {
      // With a zero font scale, a cell exists when its index row * cols + col is not negative and
      // is below the component count. For example, 5 children in 2 columns make cell (2, 1), index
      // 5, empty. With any other scale the answer is whether the index is odd.
      int fontScale = ModernDialog.getFontScale();
      int index = row * cols + col;
      int componentCount = container.getComponentCount();
      int result;
      try {
         result = index;
         if (fontScale == 0) {
            if (result < 0) {
               result = 0;
               return (result & 1) != 0;
            }

            result = index;
         }
      } catch (ClassCastException e) {
         throw rethrow(e);
      }

      ClassCastException exception;
      try {
         if (fontScale != 0) {
            return (result & 1) != 0;
         }

         if (result >= componentCount) {
            result = 0;
            return (result & 1) != 0;
         }
      } catch (ClassCastException e) {
         try {
            throw rethrow(e);
         } catch (ClassCastException rethrown) {
            exception = rethrown;
            throw rethrow(exception);
         }
      }

      try {
         return true;
      } catch (ClassCastException e) {
         exception = e;
      }

      throw rethrow(exception);
   }

   private static SpringLayout.Constraints getConstraintsAt(int row, int col, Container container, int cols) {
      // The index is not range-checked here. The callers ask for it only after hasComponentAt
      // reports the cell present, and an index past the last child would make getComponent throw.
      SpringLayout layout = (SpringLayout)container.getLayout();
      return layout.getConstraints(container.getComponent(row * cols + col));
   }

   // Returns the given exception unchanged so that callers can throw it.
   private static ClassCastException rethrow(ClassCastException e) {
      return e;
   }
}
