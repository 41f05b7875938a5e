package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Layout of a window tab's content: a border layout without gaps, the content in the centre and
 * editors or toolbars at the edges. The centre fills the room left in each direction unless
 * told not to; then it keeps its preferred size there, at the top left.
 */
public class WintabLayout extends BorderLayout {

   private static final long serialVersionUID = 1L;

   private boolean horizontalFill = true;
   private boolean verticalFill = true;

   public WintabLayout() {
      super(0, 0);
   }

   public void setHorizontalFill(boolean fill) {
      horizontalFill = fill;
   }

   public void setVerticalFill(boolean fill) {
      verticalFill = fill;
   }

   @Override
   public void layoutContainer(Container target) {
      super.layoutContainer(target);
      if (horizontalFill && verticalFill) {
         return;
      }
      synchronized (target.getTreeLock()) {
         Component center = getLayoutComponent(CENTER);
         if (center == null || !center.isVisible()) {
            return;
         }
         Dimension pref = center.getPreferredSize();
         int width = horizontalFill ? center.getWidth() : Math.min(pref.width, center.getWidth());
         int height = verticalFill ? center.getHeight() : Math.min(pref.height, center.getHeight());
         center.setBounds(center.getX(), center.getY(), width, height);
      }
   }
}
