/*
 * Wraps a container's components into rows and positions them, like the standard flow layout.
 * preferredLayoutSize measures the rows against the fixed width given to the constructor.
 * layoutContainer wraps against the container's current width instead. For each finished row it
 * calls layoutRow, which shifts the row for the alignment and places each component vertically. A
 * visible component whose preferred width is zero ends the current row, so the next component
 * starts a new one. Both entry points hold the container's tree lock while they read the
 * components.
 */
package feature.spreadscanner.filter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Flow layout that wraps rows at a fixed width and never reports a preferred
 * width smaller than the widest one it has computed before.
 */
class AlignedFlowLayout extends FlowLayout {
   /**
    * Width used only when measuring the preferred size; layoutContainer wraps against the
    * container's actual width.
    */
   private final int width;
   /**
    * Widest row seen by any earlier preferredLayoutSize call; it only grows, so removing or
    * shrinking components never narrows the reported width.
    */
   private int maxRowWidth = 0;

   public AlignedFlowLayout(int width, int align, int hgap, int vgap) {
      super(align, hgap, vgap);
      this.width = width;
   }

   /**
    * Packs the visible components into rows using their preferred sizes; for example, with width
    * 400, insets 5 and 5 and hgap 4, widths 200, 150 and 100 give rows of 354 and 100.
    */
   @Override
   public Dimension preferredLayoutSize(Container container) {
      String guard = ScannerFilter.guard();
      synchronized (container.getTreeLock()) {
         Insets insets = container.getInsets();
         int maxWidth = 0;
         int rowHeight = 0;
         int rowWidth = 0;
         int totalHeight = 0;
         // Wrapping compares against this, with the hgap added to each candidate, so a row of 354
         // plus 100 plus 4 is 458, exceeds 390 and wraps.
         int availableWidth = width - insets.left - insets.right;
         boolean previousEmpty = false;
         int index = 0;
         int height;
         while (true) {
            if (index < container.getComponentCount()) {
               Component component = container.getComponent(index);
               if (guard == null) {
                  if (component.isVisible()) {
                     Dimension preferredSize = component.getPreferredSize();
                     // a zero-width component or a full row starts a new row
                     if (rowWidth != 0
                           && (previousEmpty || rowWidth + preferredSize.width + getHgap() > availableWidth)) {
                        rowWidth = preferredSize.width;
                        // The finished row contributes its height plus one vgap; rows of height 20
                        // then 30 with vgap 5 give 25 here and 60 at the end.
                        totalHeight = totalHeight + (getVgap() + rowHeight);
                        rowHeight = preferredSize.height;
                     } else {
                        if (rowWidth > 0) {
                           rowWidth += getHgap();
                        }
                        rowHeight = Math.max(rowHeight, preferredSize.height);
                        rowWidth = rowWidth + preferredSize.width;
                     }
                     maxWidth = Math.max(maxWidth, rowWidth);
                     previousEmpty = preferredSize.width == 0;
                  }
                  index++;
               }
               if (guard == null) {
                  continue;
               }
            }
            // The last open row is added with a trailing vgap, so an empty container still reports
            // one vgap of height.
            height = totalHeight + (rowHeight + getVgap());
            break;
         }
         // The width is only ever raised, giving the monotonic preferred width the class promises.
         maxRowWidth = Math.max(maxRowWidth, maxWidth);
         // Example: maxRowWidth 300, insets 5 and 5, hgap 4 gives a width of 318.
         return new Dimension(maxRowWidth + insets.left + insets.right + getHgap() * 2,
               height + insets.top + insets.bottom);
      }
   }

   /**
    * Lays out components rowStart up to rowEnd as one row starting at x and y, where extraWidth is
    * the leftover width of that row. It returns the row height, which baseline alignment can make
    * larger than the rowHeight passed in.
    */
   private int layoutRow(Container container, int x, int y, int extraWidth, int rowHeight, int rowStart, int rowEnd,
         boolean leftToRight, boolean useBaseline, int[] ascents, int[] descents) {
      int alignment = getAlignment();
      String guard = ScannerFilter.guard();
      int maxAscent = alignment;
      if (guard == null) {
         // The slack is used as offset; with extraWidth 60, CENTER shifts by 30, while LEFT and
         // RIGHT swap their offset when the orientation is right to left because x is mirrored
         // later.
         switch (alignment) {
            case LEFT:
               x += leftToRight ? 0 : extraWidth;
               break;
            case CENTER:
               x += extraWidth / 2;
               break;
            case RIGHT:
               x += leftToRight ? extraWidth : 0;
               break;
            case LEADING:
               break;
            case TRAILING:
               x += extraWidth;
               break;
            default:
               break;
         }
         maxAscent = 0;
      }
      int maxHeight = 0;
      int baselineOffset = 0;
      int index = useBaseline ? 1 : 0;
      if (guard == null) {
         // Components with a baseline are stacked around a shared baseline, and the others only
         // raise the height; ascents 12 and 8, descents 4 and 6 and a height-24 component give
         // rowHeight 24 and offset 3.
         if (useBaseline) {
            int maxDescent = 0;
            for (int i = rowStart; i < rowEnd; i++) {
               Component component = container.getComponent(i);
               if (component.isVisible()) {
                  if (ascents[i] >= 0) {
                     maxAscent = Math.max(maxAscent, ascents[i]);
                     maxDescent = Math.max(maxDescent, descents[i]);
                  } else {
                     maxHeight = Math.max(component.getHeight(), maxHeight);
                  }
               }
            }
            rowHeight = Math.max(maxAscent + maxDescent, maxHeight);
            baselineOffset = (rowHeight - maxAscent - maxDescent) / 2;
         }
         index = rowStart;
      }
      while (index < rowEnd) {
         Component component = container.getComponent(index);
         if (guard == null) {
            if (component.isVisible()) {
               int componentY;
               if (useBaseline) {
                  if (ascents[index] >= 0) {
                     // Lines up baselines; in that example the components land at y+3 and y+7.
                     componentY = y + baselineOffset + maxAscent - ascents[index];
                  } else {
                     componentY = y + (rowHeight - component.getHeight()) / 2;
                  }
               } else {
                  componentY = y + (rowHeight - component.getHeight()) / 2;
               }
               if (leftToRight) {
                  component.setLocation(x, componentY);
               } else {
                  // Right to left mirrors the position against the container width, so x still
                  // counts from the leading edge.
                  component.setLocation(container.getWidth() - x - component.getWidth(), componentY);
               }
               x += component.getWidth() + getHgap();
            }
            index++;
         }
         if (guard != null) {
            break;
         }
      }
      return rowHeight;
   }

   /**
    * Sizes every visible component to its preferred size, groups them into rows that fit the
    * container's width, and hands each row to layoutRow. Each row starts at the left inset plus
    * one hgap.
    */
   @Override
   public void layoutContainer(Container container) {
      String guard = ScannerFilter.guard();
      synchronized (container.getTreeLock()) {
         Insets insets = container.getInsets();
         int hgap = getHgap();
         int vgap = getVgap();
         // Usable width leaves one hgap on each side, matching the two hgaps preferredLayoutSize
         // adds to its width.
         int maxWidth = container.getWidth() - (insets.left + insets.right + hgap * 2);
         int componentCount = container.getComponentCount();
         int x = 0;
         // Starts one vgap below the top inset, the same vgap preferredLayoutSize counts for the
         // last row.
         int y = insets.top + vgap;
         int rowHeight = 0;
         int rowStart = 0;
         boolean leftToRight = container.getComponentOrientation().isLeftToRight();
         boolean useBaseline = getAlignOnBaseline();
         int[] ascents = null;
         int[] descents = null;
         if (guard == null) {
            if (useBaseline) {
               ascents = new int[componentCount];
               descents = new int[componentCount];
            }
         } else {
            ascents = new int[useBaseline ? 1 : 0];
            descents = new int[componentCount];
         }
         boolean previousEmpty = false;
         int index = 0;
         while (index < componentCount) {
            Component component = container.getComponent(index);
            if (guard == null) {
               if (component.isVisible()) {
                  Dimension preferredSize = component.getPreferredSize();
                  // Each component is sized before it is measured, because layoutRow reads
                  // getWidth and getHeight rather than the preferred size.
                  component.setSize(preferredSize.width, preferredSize.height);
                  if (preferredSize.width == 0) {
                     // the next component goes onto a new row
                     previousEmpty = true;
                  } else {
                     if (useBaseline) {
                        int baseline = component.getBaseline(preferredSize.width, preferredSize.height);
                        if (baseline < 0) {
                           // A negative ascent tells layoutRow to center this component instead of
                           // aligning it on the baseline.
                           ascents[index] = -1;
                        } else {
                           ascents[index] = baseline;
                           descents[index] = preferredSize.height - baseline;
                        }
                     }
                     if (x != 0 && (previousEmpty || x + preferredSize.width > maxWidth)) {
                        // The components before index form the finished row; maxWidth minus x is
                        // its slack, and the returned height advances y.
                        int height = layoutRow(container, insets.left + hgap, y, maxWidth - x, rowHeight, rowStart,
                              index, leftToRight, useBaseline, ascents, descents);
                        x = preferredSize.width;
                        y = y + (vgap + height);
                        rowHeight = preferredSize.height;
                        rowStart = index;
                     } else {
                        if (x > 0) {
                           x += hgap;
                        }
                        x += preferredSize.width;
                        rowHeight = Math.max(rowHeight, preferredSize.height);
                     }
                     previousEmpty = false;
                  }
               }
               index++;
            }
            if (guard != null) {
               break;
            }
         }
         // Places the row still open when the loop ends, which covers the only row and also an
         // empty container.
         layoutRow(container, insets.left + hgap, y, maxWidth - x, rowHeight, rowStart, componentCount, leftToRight,
               useBaseline, ascents, descents);
      }
   }
}
