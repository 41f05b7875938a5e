/*
 * Lays out only the first child of a container, placed at the top-left insets plus a horizontal
 * and a vertical gap. Container sizes are derived from that child's preferred, minimum or maximum
 * size plus the insets and gaps. The constraint and invalidate hooks keep no state, and any later
 * children are never positioned. When fillParent is set, layoutContainer stretches the child over
 * the rest of the parent. Every method checks RendererShapeSelector.isInlineMode(); when it is
 * false, an empty container gives null and the sizes are insets and gaps alone.
 */
package veldaren.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class GapLayout implements LayoutManager2 {

   private int horizontalGap;
   private int verticalGap;
   /**
    * False by default, so the child keeps its preferred size unless setFillParent(true) is called.
    */
   private boolean fillParent = false;


   public int getHorizontalGap()
   {
      return horizontalGap;
   }

   public int getVerticalGap()
   {
      return verticalGap;
   }

   public void setHorizontalGap(int gap)
   {
      horizontalGap = gap;
   }

   public void setVerticalGap(int gap)
   {
      verticalGap = gap;
   }

   public void setFillParent(boolean fill)
   {
      fillParent = fill;
   }

   public void addLayoutComponent(String name, Component comp)
   {
   }

   public void removeLayoutComponent(Component comp)
   {
   }

   public void addLayoutComponent(Component comp, Object constraints)
   {
   }

   public void invalidateLayout(Container target)
   {
   }

   private Component getFirstComponent(Container parent)
   {
      boolean runActions = RendererShapeSelector.isInlineMode();
      Component children[] = parent.getComponents();
      // The empty-container check runs only when isInlineMode() is false; otherwise children[0] is
      // read directly.
      if (!runActions) {
         if (children.length == 0)
            return null;
      }
      return children[0];
   }

   /**
    * Returns the preferred dimensions for the entire container, based
    * on the first component.
    */
   public Dimension preferredLayoutSize(Container parent)
   {
      // Size is the insets plus the gaps plus the child's preferred size.
      Insets insets = parent.getInsets();
      // Example: insets of 2 on each side, a gap of 4 and a 100 by 20 child give a width of 2 + 2
      // + 4 + 100 = 108.
      int width = insets.left + insets.right + horizontalGap;
      boolean runActions = RendererShapeSelector.isInlineMode();
      int height = insets.top + insets.bottom + verticalGap;
      Component c = getFirstComponent(parent);
      if (!runActions) {
         if (c != null) {
            Dimension d = c.getPreferredSize();
            width += d.width;
            height += d.height;
         }
      }
      else {
         Dimension d = c.getPreferredSize();
         width += d.width;
         height += d.height;
      }
      return new Dimension(width, height);
   }

   /**
    * Returns the minimum dimensions for the container, based on the
    * first component.
    */
   public Dimension minimumLayoutSize(Container parent)
   {
      Insets insets = parent.getInsets();
      // Same sum as preferredLayoutSize, but using the child's minimum size.
      int width = insets.left + insets.right + horizontalGap;
      boolean runActions = RendererShapeSelector.isInlineMode();
      int height = insets.top + insets.bottom + verticalGap;
      Component c = getFirstComponent(parent);
      if (!runActions) {
         if (c != null) {
            Dimension d = c.getMinimumSize();
            width += d.width;
            height += d.height;
         }
      }
      else {
         Dimension d = c.getMinimumSize();
         width += d.width;
         height += d.height;
      }
      return new Dimension(width, height);
   }

   /**
    * Lays out the first component based on the gap and fill parent
    * settings.
    */
   public void layoutContainer(Container parent)
   {
      boolean runActions = RendererShapeSelector.isInlineMode();
      Component child = getFirstComponent(parent);
      if (child != null) {
         Insets insets = parent.getInsets();
         Dimension ps = child.getPreferredSize();
         int x = insets.left + horizontalGap;
         int y = insets.top + verticalGap;
         int width = ps.width;
         int height = ps.height;
         int fill = fillParent ? 1 : 0;
         if (!runActions) {
            if (fill != 0) {
               // The gap is applied only on the leading side, so the stretched child reaches the
               // right and bottom insets. For example, a parent 300 wide with 2-pixel insets and a
               // gap of 4 gives a width of 292 at x = 6.
               width = parent.getWidth() -
                       insets.left - insets.right - horizontalGap;
               height = parent.getHeight() -
                        insets.top - insets.bottom - verticalGap;
            }
         }
         else {
            // When isInlineMode() is true, the height becomes 1 or 0 from fillParent, and the
            // width stays the preferred width.
            height = fill;
         }
         child.setBounds(x, y, width, height);
      }
   }

   /**
    * Returns the maximum dimensions for the container, based on the
    * first component.
    */
   public Dimension maximumLayoutSize(Container target)
   {
      boolean runActions = RendererShapeSelector.isInlineMode();
      Insets insets = target.getInsets();
      // Long arithmetic, because maximum sizes are often Integer.MAX_VALUE and adding insets would
      // wrap an int; the result is clamped back below.
      long width = insets.left + insets.right + horizontalGap;
      long height = insets.top + insets.bottom + verticalGap;
      Component c = getFirstComponent(target);
      if (!runActions) {
         if (c != null) {
            Dimension d = c.getMaximumSize();
            width += d.width;
            height += d.height;
         }
      }
      else {
         Dimension d = c.getMaximumSize();
         width += d.width;
         height += d.height;
      }
      return new Dimension((int) Math.min(width, Integer.MAX_VALUE), (int) Math.min(height, Integer.MAX_VALUE));
   }

   public float getLayoutAlignmentX(Container target)
   {
      // Both axes report centered alignment to containers that ask.
      return 0.5f;
   }

   public float getLayoutAlignmentY(Container target)
   {
      return 0.5f;
   }

}
